/*
 * Plain data for the mileage ranking. mine_rank and each element of list share the ListBean shape,
 * so the caller's own entry and the ranked rows can be drawn by the same code.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

/**
 * Mileage ranking: the current shop's entry and one page of ranked rows.
 */
public class MileageRankBean {

    /**
     * Null until set, so a screen must check it before reading the rank or distance. The list
     * beside it is likewise null until set.
     */
    public ListBean mine_rank;
    public List<ListBean> list;

    public ListBean getMine_rank() {
        return mine_rank;
    }

    public void setMine_rank(ListBean mine_rank) {
        this.mine_rank = mine_rank;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * rank is an int and reads 0 when never set. distance_total is text paired with
         * distance_unit, so compare two rows' distances only after parsing both and checking that
         * their units match.
         */
        public int rank;
        public String shops_name;
        public String shops_photo;
        public String level;
        public String distance_total;
        public String distance_unit;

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

        public String getDistance_total() {
            return distance_total;
        }

        public void setDistance_total(String distance_total) {
            this.distance_total = distance_total;
        }

        public String getDistance_unit() {
            return distance_unit;
        }

        public void setDistance_unit(String distance_unit) {
            this.distance_unit = distance_unit;
        }
    }
}
