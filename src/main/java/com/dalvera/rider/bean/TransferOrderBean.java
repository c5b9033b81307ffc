/*
 * Wraps the transfer candidates in list, which starts null, so callers must check it before
 * iterating; each entry is a ListBean made only of strings.
 */
package com.dalvera.rider.bean;

import java.util.List;

/**
 * Riders an order can be transferred to.
 */
public class TransferOrderBean {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One rider: id, name, mobile and the distance text shown beside them.
     */
    public static class ListBean {

        /**
         * provider_id is a string, not a number, so it is passed on as text.
         */
        public String provider_id;
        public String name;
        public String mobile;
        /**
         * distance_text is already formatted for display; no numeric distance is kept, so entries
         * cannot be sorted by distance from this bean alone.
         */
        public String distance_text;

        public String getProvider_id() {
            return provider_id;
        }

        public void setProvider_id(String provider_id) {
            this.provider_id = provider_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getDistance_text() {
            return distance_text;
        }

        public void setDistance_text(String distance_text) {
            this.distance_text = distance_text;
        }
    }
}
