/*
 * Pairs a running total with a list of per-day History entries; the fields are public with
 * getter/setter pairs and carry no logic.
 */
package com.dalvera.rider.bean.reward;

import java.util.List;

/**
 * The shop's daily results in one activity and the money taken so far.
 */
public class ActivityHistoryBean {

    /**
     * The total is a String and is not summed from the history rows here.
     */
    public String taked_money;
    /**
     * Null until set; the setter keeps the list it is given.
     */
    public List<History> history;

    public String getTaked_money() {
        return taked_money;
    }

    public void setTaked_money(String taked_money) {
        this.taked_money = taked_money;
    }

    public List<History> getHistory() {
        return history;
    }

    public void setHistory(List<History> history) {
        this.history = history;
    }

    /**
     * One day: order count, reward, whether it is today and its claim status.
     */
    public static class History {

        /**
         * All values are Strings except is_today, an int that reads 0 until set; status is text,
         * so any check on it compares strings.
         */
        public String id;
        public String short_date;
        /**
         * order_num and reward_money are Strings, so totals across days need parsing.
         */
        public String order_num;
        public String reward_money;
        public String status;
        public int is_today;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShort_date() {
            return short_date;
        }

        public void setShort_date(String short_date) {
            this.short_date = short_date;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getReward_money() {
            return reward_money;
        }

        public void setReward_money(String reward_money) {
            this.reward_money = reward_money;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getIs_today() {
            return is_today;
        }

        public void setIs_today(int is_today) {
            this.is_today = is_today;
        }
    }
}
