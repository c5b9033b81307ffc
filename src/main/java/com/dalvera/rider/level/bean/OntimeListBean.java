/*
 * Plain data for one page of finished orders. Each ListBean holds an order number, a finish time
 * and a tip as text, and the list is null until set.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

/**
 * One page of finished orders with their on-time tip.
 */
public class OntimeListBean {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        public String order_no;
        public String finish_time;
        /**
         * The tip is free text shown as is. No field here holds on-time or late as a value that a
         * caller could branch on.
         */
        public String tips;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
