/*
 * Holds a reward ranking: one MineRankBean in mine_rank, paging data, and a list of RankListBean
 * rows. The two entry classes look alike but differ in bonus_money type: it is an int in
 * MineRankBean and a String in RankListBean. Only list rows carry provider_id. The accessors just
 * read or write single fields, so the order and numbering of rows are whatever was stored.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

public class RewardRankBean {

    /**
     * Null until set. It is kept apart from rank_list and is not one of its elements.
     */
    public MineRankBean mine_rank;
    public PaginationBean pagination;
    /**
     * getRank_list returns this same reference, so edits through the result change this object. It
     * is null until set.
     */
    public List<RankListBean> rank_list;

    public MineRankBean getMine_rank() {
        return mine_rank;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public List<RankListBean> getRank_list() {
        return rank_list;
    }

    public void setMine_rank(MineRankBean mine_rank) {
        this.mine_rank = mine_rank;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public void setRank_list(List<RankListBean> rank_list) {
        this.rank_list = rank_list;
    }

    /**
     * bonus_money is an int here, so an unset value reads 0 and fractional amounts cannot be held.
     * RankListBean keeps the same field as a String.
     */
    public static class MineRankBean {

        public int rank;
        /**
         * Showing this next to a RankListBean value means converting one side, for example the int
         * 12 to the String "12".
         */
        public int bonus_money;
        public String shops_name;
        public String shops_photo;
        public String level;

        public int getRank() {
            return rank;
        }

        public int getBonus_money() {
            return bonus_money;
        }

        public String getShops_name() {
            return shops_name;
        }

        public String getShops_photo() {
            return shops_photo;
        }

        public String getLevel() {
            return level;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setBonus_money(int bonus_money) {
            this.bonus_money = bonus_money;
        }

        public void setShops_name(String shops_name) {
            this.shops_name = shops_name;
        }

        public void setShops_photo(String shops_photo) {
            this.shops_photo = shops_photo;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }

    /**
     * Same field names and types as the pagination classes in OrderRankBean and ScoreListBean, but
     * a distinct class, so instances are not interchangeable. page is a String that needs parsing
     * before it can be compared with pageCount.
     */
    public static class PaginationBean {

        public String page;
        public int pageSize;
        public String totalCount;
        public int pageCount;

        public String getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }
    }

    /**
     * One row of rank_list. It adds provider_id to MineRankBean's fields and holds bonus_money as
     * text.
     */
    public static class RankListBean {

        /**
         * An int, so a row whose rank was never set reads 0.
         */
        public int rank;
        public String bonus_money;
        public String shops_name;
        public String provider_id;
        public String shops_photo;
        public String level;

        public int getRank() {
            return rank;
        }

        public String getBonus_money() {
            return bonus_money;
        }

        public String getShops_name() {
            return shops_name;
        }

        public String getProvider_id() {
            return provider_id;
        }

        public String getShops_photo() {
            return shops_photo;
        }

        public String getLevel() {
            return level;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setBonus_money(String bonus_money) {
            this.bonus_money = bonus_money;
        }

        public void setShops_name(String shops_name) {
            this.shops_name = shops_name;
        }

        public void setProvider_id(String provider_id) {
            this.provider_id = provider_id;
        }

        public void setShops_photo(String shops_photo) {
            this.shops_photo = shops_photo;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
