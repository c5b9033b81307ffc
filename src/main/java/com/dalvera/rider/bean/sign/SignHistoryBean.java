/*
 * Holds a list of sign-in prize entries as plain data with no logic of its own. Each entry is a
 * ListBean whose public fields can be read directly or through the matching getter and setter, and
 * both reach the same field.
 */
package com.dalvera.rider.bean.sign;

import java.util.List;

/**
 * The prizes of the shop's sign-ins.
 */
public class SignHistoryBean {

    /**
     * Null until set, because nothing here creates an empty list, so callers that iterate it must
     * check for null first.
     */
    public List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public void setData(List<ListBean> data) {
        this.data = data;
    }

    /**
     * One prize: the month it belongs to, title, date, type, and whether it was received (with its exchange code).
     */
    public static class ListBean {

        /**
         * Every String field in an entry stays null when it is never set, so display code has to
         * allow for null as well as empty text.
         */
        public String month;
        public String title;
        public String date;
        public String prize;
        public String status;
        public String type;
        /**
         * single_day and is_received are ints, unlike the text fields around them. A value that is
         * never set reads 0 rather than null, so 0 cannot be told apart from an absent value.
         */
        public int single_day;
        public int is_received;
        public String code;
        public String order_sn;
        public String order_id;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getSingle_day() {
            return single_day;
        }

        public void setSingle_day(int single_day) {
            this.single_day = single_day;
        }

        public int getIs_received() {
            return is_received;
        }

        public void setIs_received(int is_received) {
            this.is_received = is_received;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
