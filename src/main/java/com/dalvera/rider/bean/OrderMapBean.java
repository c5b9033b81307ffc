/*
 * Holds a list of orders as plain mutable records, each order carrying a start point, an end
 * point, a SurplusTime value and a list of images. OrderMapBean wraps the list, OrderMap carries
 * the per-order values, and StartDot, EndDot, SurplusTime and OrderImgs are static nested types
 * that OrderMap holds by reference. Every field is public and also has a getter and setter that
 * read or write that same field with no checks, copies or derived values. A String or object field
 * therefore stays null, and an int field stays 0, until something assigns it.
 */
package com.dalvera.rider.bean;

import java.util.List;

public class OrderMapBean {

    /**
     * setList stores the reference it is given and getList returns that same reference. A caller
     * that changes the returned list changes what this bean holds, and a list that was never set
     * is null, not empty.
     */
    public List<OrderMap> list;

    public List<OrderMap> getList() {
        return list;
    }

    public void setList(List<OrderMap> list) {
        this.list = list;
    }

    /**
     * Static nested, so an OrderMap can be created without an OrderMapBean instance and keeps no
     * link back to the list that contains it.
     */
    public static class OrderMap {

        public String errand_status;
        public String order_text;
        public String order_no;
        public String order_distance_desc;
        public String cate_id;
        /**
         * start_dot and end_dot hold whatever object was passed to their setters. Changes made to
         * that object later show through getStart_dot and getEnd_dot.
         */
        public StartDot start_dot;
        public EndDot end_dot;
        public String cate_name;
        /**
         * order_distance and order_distance_desc are stored independently, and so are
         * errand_status and errand_status_desc. Nothing here keeps a value and its description in
         * step when only one of them is set.
         */
        public String order_distance;
        /**
         * is_biz is the only primitive scalar in OrderMap, so when it is never set it reads as 0
         * rather than null.
         */
        public int is_biz;
        public String biz_name;
        public SurplusTime surplus_time;
        public String errand_status_desc;
        /**
         * Null until setOrder_imgs runs. The getter hands back the stored list itself.
         */
        public List<OrderImgs> order_imgs;

        public String getBiz_name() {
            return biz_name;
        }

        public String getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public EndDot getEnd_dot() {
            return end_dot;
        }

        public String getErrand_status() {
            return errand_status;
        }

        public String getErrand_status_desc() {
            return errand_status_desc;
        }

        public int getIs_biz() {
            return is_biz;
        }

        public String getOrder_distance() {
            return order_distance;
        }

        public String getOrder_distance_desc() {
            return order_distance_desc;
        }

        public List<OrderImgs> getOrder_imgs() {
            return order_imgs;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_text() {
            return order_text;
        }

        public StartDot getStart_dot() {
            return start_dot;
        }

        public SurplusTime getSurplus_time() {
            return surplus_time;
        }

        public void setBiz_name(String biz_name) {
            this.biz_name = biz_name;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setEnd_dot(EndDot end_dot) {
            this.end_dot = end_dot;
        }

        public void setErrand_status(String errand_status) {
            this.errand_status = errand_status;
        }

        public void setErrand_status_desc(String errand_status_desc) {
            this.errand_status_desc = errand_status_desc;
        }

        public void setIs_biz(int is_biz) {
            this.is_biz = is_biz;
        }

        public void setOrder_distance(String order_distance) {
            this.order_distance = order_distance;
        }

        public void setOrder_distance_desc(String order_distance_desc) {
            this.order_distance_desc = order_distance_desc;
        }

        public void setOrder_imgs(List<OrderImgs> order_imgs) {
            this.order_imgs = order_imgs;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setOrder_text(String order_text) {
            this.order_text = order_text;
        }

        public void setStart_dot(StartDot start_dot) {
            this.start_dot = start_dot;
        }

        public void setSurplus_time(SurplusTime surplus_time) {
            this.surplus_time = surplus_time;
        }

        /**
         * Has the same six-field layout as EndDot, with start_ and p2s_ in place of end_ and p2e_.
         * It is a separate type, so a StartDot cannot be passed where an EndDot is expected.
         */
        public static class StartDot {

            public String start_mobile;
            public String start_location;
            /**
             * p2s_distance, sn and is_arrived are primitive ints and read as 0 until set. The
             * three String fields stay null.
             */
            public int p2s_distance;
            public String start_address;
            public int sn;
            public int is_arrived;

            public int getIs_arrived() {
                return is_arrived;
            }

            public int getP2s_distance() {
                return p2s_distance;
            }

            public int getSn() {
                return sn;
            }

            public String getStart_address() {
                return start_address;
            }

            public String getStart_location() {
                return start_location;
            }

            public String getStart_mobile() {
                return start_mobile;
            }

            public void setIs_arrived(int is_arrived) {
                this.is_arrived = is_arrived;
            }

            public void setP2s_distance(int p2s_distance) {
                this.p2s_distance = p2s_distance;
            }

            public void setSn(int sn) {
                this.sn = sn;
            }

            public void setStart_address(String start_address) {
                this.start_address = start_address;
            }

            public void setStart_location(String start_location) {
                this.start_location = start_location;
            }

            public void setStart_mobile(String start_mobile) {
                this.start_mobile = start_mobile;
            }

            /**
             * Prints all six fields in an order different from their declaration. String
             * concatenation turns a null field into the text null, so an unset address prints as
             * start_address='null'.
             */
            @Override
            public String toString() {
                return "StartDot{" +
                        "start_location='" + start_location + '\'' +
                        ", p2s_distance=" + p2s_distance +
                        ", start_address='" + start_address + '\'' +
                        ", sn=" + sn +
                        ", start_mobile='" + start_mobile + '\'' +
                        ", is_arrived=" + is_arrived +
                        '}';
            }
        }

        /**
         * Counterpart of StartDot for the end point, with an identical field layout under end_ and
         * p2e_ names.
         */
        public static class EndDot {

            public String end_mobile;
            public String end_location;
            public int p2e_distance;
            public String end_address;
            public int sn;
            public int is_arrived;

            public String getEnd_address() {
                return end_address;
            }

            public String getEnd_location() {
                return end_location;
            }

            public String getEnd_mobile() {
                return end_mobile;
            }

            public int getIs_arrived() {
                return is_arrived;
            }

            public int getP2e_distance() {
                return p2e_distance;
            }

            public int getSn() {
                return sn;
            }

            public void setEnd_address(String end_address) {
                this.end_address = end_address;
            }

            public void setEnd_location(String end_location) {
                this.end_location = end_location;
            }

            public void setEnd_mobile(String end_mobile) {
                this.end_mobile = end_mobile;
            }

            public void setIs_arrived(int is_arrived) {
                this.is_arrived = is_arrived;
            }

            public void setP2e_distance(int p2e_distance) {
                this.p2e_distance = p2e_distance;
            }

            public void setSn(int sn) {
                this.sn = sn;
            }

            /**
             * Example: an EndDot with only sn set to 2 prints as EndDot{end_location='null',
             * p2e_distance=0, end_address='null', sn=2, end_mobile='null', is_arrived=0}.
             */
            @Override
            public String toString() {
                return "EndDot{" +
                        "end_location='" + end_location + '\'' +
                        ", p2e_distance=" + p2e_distance +
                        ", end_address='" + end_address + '\'' +
                        ", sn=" + sn +
                        ", end_mobile='" + end_mobile + '\'' +
                        ", is_arrived=" + is_arrived +
                        '}';
            }
        }

        /**
         * Pairs an int surplus with a String desc, and neither is computed from the other. There
         * is no toString override, so printing one shows only the default Object form of class
         * name and hash.
         */
        public static class SurplusTime {

            public int surplus;
            public String desc;

            public String getDesc() {
                return desc;
            }

            public int getSurplus() {
                return surplus;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setSurplus(int surplus) {
                this.surplus = surplus;
            }
        }

        /**
         * Holds url and id as Strings. equals is not overridden, so two OrderImgs with the same
         * values are still unequal and compare by identity.
         */
        public static class OrderImgs {

            public String url;
            public String id;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
