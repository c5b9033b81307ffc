/*
 * A list of id/name pairs with plain accessors; every level uses the same shape, so nothing in the
 * object tells which level a list holds.
 */
package com.dalvera.rider.bean.mall;

import java.util.List;

/**
 * A list of regions (provinces, the cities of a province or the areas of a city).
 */
public class RegionBean {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One region: its id and name.
     */
    public static class ListBean {

        /**
         * The id is a String, like GoodsCreateOrderInfo's region_id.
         */
        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
