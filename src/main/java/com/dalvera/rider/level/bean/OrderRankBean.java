/*
 * Holds one ranking result in three parts: a single entry in mine, paging details in pagination,
 * and the ranked entries in rank. Every field is public, and each accessor only reads or writes
 * one field with no checks. Values therefore arrive and leave exactly as set. Nothing here builds,
 * sorts or validates the ranking, so the order and numbering of entries are whatever was stored.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

public class OrderRankBean {

    /**
     * Null until set. It is a MineBean, which has no provider_id, so it cannot be placed in the
     * rank list as it stands.
     */
    public MineBean mine;
    public PaginationBean pagination;
    /**
     * Stored as given. getRank returns this same reference and not a copy, so changes made through
     * either one are seen by both. It stays null until set.
     */
    public List<RankBean> rank;

    public MineBean getMine() {
        return mine;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public List<RankBean> getRank() {
        return rank;
    }

    public void setMine(MineBean mine) {
        this.mine = mine;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public void setRank(List<RankBean> rank) {
        this.rank = rank;
    }

    /**
     * Entry shape for the single mine field. rank is an int and reads 0 when never set. order_num
     * and level are Strings, so any numeric use needs parsing by the caller.
     */
    public static class MineBean {

        public int rank;
        public String shops_name;
        public String level;
        public String shops_photo;
        public String order_num;

        public int getRank() {
            return rank;
        }

        public String getShops_name() {
            return shops_name;
        }

        public String getLevel() {
            return level;
        }

        public String getShops_photo() {
            return shops_photo;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setShops_name(String shops_name) {
            this.shops_name = shops_name;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setShops_photo(String shops_photo) {
            this.shops_photo = shops_photo;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }
    }

    /**
     * page and totalCount are Strings, while pageSize and pageCount are ints. Comparing page with
     * pageCount therefore means parsing page first, for example "2" becomes 2 before the test 2 <
     * pageCount. Unset ints read 0 and unset Strings read null.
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
     * One element of the rank list. It has the same fields as MineBean plus provider_id.
     */
    public static class RankBean {

        /**
         * Kept as an int, so an entry that never had rank set reads 0 rather than null.
         */
        public int rank;
        public String shops_name;
        public String provider_id;
        public String level;
        public String shops_photo;
        public String order_num;

        public int getRank() {
            return rank;
        }

        public String getShops_name() {
            return shops_name;
        }

        public String getProvider_id() {
            return provider_id;
        }

        public String getLevel() {
            return level;
        }

        public String getShops_photo() {
            return shops_photo;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setShops_name(String shops_name) {
            this.shops_name = shops_name;
        }

        public void setProvider_id(String provider_id) {
            this.provider_id = provider_id;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setShops_photo(String shops_photo) {
            this.shops_photo = shops_photo;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }
    }
}
