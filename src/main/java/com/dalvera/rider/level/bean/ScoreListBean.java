/*
 * Holds one page of score entries: a pagination block and a list of ListBean rows holding star_id,
 * star_desc, eva_content, orderid and create_time. Each accessor reads or writes one field with no
 * checks, so rows keep whatever order and values they were given.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

public class ScoreListBean {

    public PaginationBean pagination;
    /**
     * getList returns this same reference and not a copy, so changes through either one are
     * shared. It is null until set.
     */
    public List<ListBean> list;

    public PaginationBean getPagination() {
        return pagination;
    }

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
     * page and totalCount are Strings, and pageSize and pageCount are ints. For example, checking
     * for the last page means parsing page "3" to 3 and comparing it with pageCount.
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
     * All fields are Strings set one by one, so this class does not keep star_id and star_desc in
     * step.
     */
    public static class ListBean {

        public String star_id;
        public String star_desc;
        public String eva_content;
        public String orderid;
        /**
         * Stored as text. Nothing here parses it or orders rows by it.
         */
        public String create_time;

        public String getStar_id() {
            return star_id;
        }

        public String getStar_desc() {
            return star_desc;
        }

        public String getEva_content() {
            return eva_content;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setStar_id(String star_id) {
            this.star_id = star_id;
        }

        public void setStar_desc(String star_desc) {
            this.star_desc = star_desc;
        }

        public void setEva_content(String eva_content) {
            this.eva_content = eva_content;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
