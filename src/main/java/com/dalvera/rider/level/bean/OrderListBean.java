/*
 * Plain data for one page of orders. Each ListBean holds the order number, a status description
 * and a time, all as text, and the list is null until set.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

/**
 * One page of orders with their status.
 */
public class OrderListBean {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        public String order_no;
        /**
         * The status is a description string, not a code, so branching on it ties the caller to
         * its exact wording.
         */
        public String order_status_desc;
        public String robbed_time;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOrder_status_desc() {
            return order_status_desc;
        }

        public void setOrder_status_desc(String order_status_desc) {
            this.order_status_desc = order_status_desc;
        }

        public String getRobbed_time() {
            return robbed_time;
        }

        public void setRobbed_time(String robbed_time) {
            this.robbed_time = robbed_time;
        }
    }
}
