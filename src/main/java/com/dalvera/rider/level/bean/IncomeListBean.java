/*
 * Plain data for one page of income records. The list is null until set, and each ListBean holds a
 * title, an amount, a time and a tip as unparsed text.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

/**
 * One page of income records.
 */
public class IncomeListBean {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        public String title;
        /**
         * The amount is text, so any sign or symbol in it passes through unchanged, and sorting or
         * summing needs a parse.
         */
        public String money;
        public String time;
        public String tips;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
