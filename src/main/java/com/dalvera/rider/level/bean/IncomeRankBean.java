/*
 * Plain data for the income ranking. mine and each element of rank share the RankBean shape, so
 * one row layout can draw both the caller's own entry and the page's rows.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

/**
 * Income ranking: the current shop's entry and one page of ranked rows.
 */
public class IncomeRankBean {

    /**
     * Null until set, since no default object is created, so a screen that shows it has to check
     * first.
     */
    public RankBean mine;
    public List<RankBean> rank;

    public RankBean getMine() {
        return mine;
    }

    public void setMine(RankBean mine) {
        this.mine = mine;
    }

    public List<RankBean> getRank() {
        return rank;
    }

    public void setRank(List<RankBean> rank) {
        this.rank = rank;
    }

    public static class RankBean {

        /**
         * rank is an int and reads 0 when never set, while level and money_total next to it are
         * text.
         */
        public int rank;
        public String shops_name;
        public String shops_photo;
        public String level;
        public String money_total;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getShops_name() {
            return shops_name;
        }

        public void setShops_name(String shops_name) {
            this.shops_name = shops_name;
        }

        public String getShops_photo() {
            return shops_photo;
        }

        public void setShops_photo(String shops_photo) {
            this.shops_photo = shops_photo;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMoney_total() {
            return money_total;
        }

        public void setMoney_total(String money_total) {
            this.money_total = money_total;
        }
    }
}
