/*
 * Holds one page of reward records: a pagination block and a list of ListBean rows, each made of
 * String fields. The accessors only read or write one field. No paging, filtering or status
 * handling happens here.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

public class RewardListBean {

    /**
     * Null until set.
     */
    public PaginationBean pagination;

    public PaginationBean getPagination() {
        return pagination;
    }

    /**
     * Returns the stored list itself and not a copy, so edits through the result change this
     * object.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Declared after the accessors. Since it has no initializer, its position has no effect and it
     * starts null.
     */
    public List<ListBean> list;

    /**
     * A class of its own, separate from the other pagination types. Here page is an int, whereas
     * the other pagination classes hold it as a String, so moving values between them needs
     * conversion.
     */
    public static class PaginationBean {

        public int page;
        public int pageSize;
        public String totalCount;
        public int pageCount;

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }
    }

    /**
     * One reward row, all Strings. status and status_desc are set independently, so nothing here
     * keeps them consistent. money and the time fields are text and need parsing for arithmetic or
     * ordering.
     */
    public static class ListBean {

        public String create_time;
        public String order_no;
        public String bonus_type;
        public String money;
        public String status;
        public String status_desc;
        public String bonus_day;
        public String expire_time;

        public String getCreate_time() {
            return create_time;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getBonus_type() {
            return bonus_type;
        }

        public String getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_desc() {
            return status_desc;
        }

        public String getBonus_day() {
            return bonus_day;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setBonus_type(String bonus_type) {
            this.bonus_type = bonus_type;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatus_desc(String status_desc) {
            this.status_desc = status_desc;
        }

        public void setBonus_day(String bonus_day) {
            this.bonus_day = bonus_day;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }
    }
}
