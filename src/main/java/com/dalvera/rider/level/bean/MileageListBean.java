/*
 * Plain data for one page of orders with their distance. Each ListBean holds an order number, a
 * distance, its unit and a time, all as text, and the list is null until set.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

/**
 * One page of orders with their distance.
 */
public class MileageListBean {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        public String order_no;
        public String order_distance;
        /**
         * Each row carries its own unit, so rows on one page may differ. Show the unit beside each
         * number rather than summing the numbers directly.
         */
        public String distance_unit;
        public String robbed_time;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOrder_distance() {
            return order_distance;
        }

        public void setOrder_distance(String order_distance) {
            this.order_distance = order_distance;
        }

        public String getDistance_unit() {
            return distance_unit;
        }

        public void setDistance_unit(String distance_unit) {
            this.distance_unit = distance_unit;
        }

        public String getRobbed_time() {
            return robbed_time;
        }

        public void setRobbed_time(String robbed_time) {
            this.robbed_time = robbed_time;
        }
    }
}
