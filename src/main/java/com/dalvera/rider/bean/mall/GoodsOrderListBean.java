/*
 * Holds a list of ListBean order summaries, each with the order's number, time, status text and
 * amount plus a nested GoodsInfoBean for its product. All are plain public fields with
 * getter/setter pairs and no logic, and every value is a String.
 */
package com.dalvera.rider.bean.mall;

import java.util.List;

/**
 * One page of mall orders.
 */
public class GoodsOrderListBean {

    /**
     * Null until set; the setter stores the given list itself, so a caller that keeps the list and
     * changes it changes this bean.
     */
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Holds a subset of GoodsOrderDetail's top-level fields under the same names, but it is a
     * different type, and nothing in this class converts between the two.
     */
    public static class ListBean {

        public String order_sn;
        public String create_time;
        public String order_status_text;
        /**
         * A String, as in GoodsOrderDetail, unlike GoodsCreateBean's double.
         */
        public String order_amount;
        public GoodsInfoBean goods_info;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOrder_status_text() {
            return order_status_text;
        }

        public void setOrder_status_text(String order_status_text) {
            this.order_status_text = order_status_text;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public GoodsInfoBean getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(GoodsInfoBean goods_info) {
            this.goods_info = goods_info;
        }

        /**
         * Same five fields as GoodsOrderDetail.GoodsInfoBean declared in another order; the two
         * types are not interchangeable.
         */
        public static class GoodsInfoBean {

            public String goods_name;
            public String goods_spec;
            public String image_url;
            /**
             * goods_num and price are both Strings; no line total is computed from them here.
             */
            public String goods_num;
            public String price;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_spec() {
                return goods_spec;
            }

            public void setGoods_spec(String goods_spec) {
                this.goods_spec = goods_spec;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
