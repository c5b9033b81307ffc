/*
 * Plain holder of one order with no logic: top-level order fields, a nested GoodsInfoBean for the
 * product and a nested AddressInfoBean for delivery, each reached through a getter/setter pair on
 * the public field. Every value, counts and amounts included, is a String, so nothing here parses,
 * checks or formats it. The nested objects are null until set, so readers must check them before
 * reaching inside.
 */
package com.dalvera.rider.bean.mall;

/**
 * One mall order: status, product, amount, address, shipping and exchange code.
 */
public class GoodsOrderDetail {

    /**
     * Same name and String type as GoodsCreateBean.order_sn, so the number of a created order can
     * be stored here unchanged.
     */
    public String order_sn;
    public String create_time;
    public String order_status_text;
    /**
     * A String here but a double in GoodsCreateBean, so carrying the amount across needs
     * conversion.
     */
    public String order_amount;
    /**
     * shipping_name, shipping_code and exchange_code are independent Strings; nothing here ties
     * them to order_status_text, and any of them may be null.
     */
    public String shipping_name;
    public String shipping_code;
    public String exchange_code;
    public GoodsInfoBean goods_info;
    public AddressInfoBean address_info;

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

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public GoodsInfoBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfoBean goods_info) {
        this.goods_info = goods_info;
    }

    public AddressInfoBean getAddress_info() {
        return address_info;
    }

    public void setAddress_info(AddressInfoBean address_info) {
        this.address_info = address_info;
    }

    /**
     * Has the same fields as GoodsOrderListBean.ListBean.GoodsInfoBean in another order, but it is
     * a distinct type, so values must be copied field by field between them.
     */
    public static class GoodsInfoBean {

        public String goods_name;
        public String price;
        public String goods_spec;
        /**
         * goods_num is a String, so any quantity arithmetic needs parsing first.
         */
        public String goods_num;
        public String image_url;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGoods_spec() {
            return goods_spec;
        }

        public void setGoods_spec(String goods_spec) {
            this.goods_spec = goods_spec;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }

    /**
     * All five fields are Strings with no format checks; city_info and address are kept as
     * separate values and are not joined or split here.
     */
    public static class AddressInfoBean {

        public String linkman;
        public String mobile;
        public String city_info;
        public String address;
        public String user_note;

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCity_info() {
            return city_info;
        }

        public void setCity_info(String city_info) {
            this.city_info = city_info;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getUser_note() {
            return user_note;
        }

        public void setUser_note(String user_note) {
            this.user_note = user_note;
        }
    }
}
