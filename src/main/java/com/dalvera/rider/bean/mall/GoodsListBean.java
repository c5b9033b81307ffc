/*
 * Wraps one list of Product entries, with plain accessors and no paging fields; the list is null
 * until set.
 */
package com.dalvera.rider.bean.mall;

import java.util.List;

/**
 * One page of products of a category.
 */
public class GoodsListBean {

    public List<Product> list;

    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    /**
     * Not Serializable, unlike GoodsDetailBean, so it cannot be passed as is where a Serializable
     * is required.
     */
    public static class Product {

        /**
         * An int id of the same type as GoodsDetailBean.goods_id.
         */
        public int goods_id;
        public String goods_name;
        public String image_url;
        /**
         * A String like GoodsDetailBean.price, so it can be shown as given but needs parsing
         * before any sum.
         */
        public String price;
        public String goods_nature;

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGoods_nature() {
            return goods_nature;
        }

        public void setGoods_nature(String goods_nature) {
            this.goods_nature = goods_nature;
        }
    }
}
