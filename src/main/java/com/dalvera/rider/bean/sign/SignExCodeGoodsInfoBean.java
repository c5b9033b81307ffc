/*
 * Holds a product's id, price, picture and specs plus a nested ExchangeCodeInfo that carries the
 * code string; plain fields with getter/setter pairs and no logic.
 */
package com.dalvera.rider.bean.sign;

/**
 * The product an exchange code is for: price, picture, specs and the code.
 */
public class SignExCodeGoodsInfoBean {

    /**
     * An int like GoodsDetailBean.goods_id, but this bean is not Serializable.
     */
    public int goods_id;
    public String price;
    public String image_url;
    /**
     * The getter hands back the stored array itself, so writes to it show here.
     */
    public String[] spec_info;
    /**
     * Null until set, so reaching the code needs a null check first.
     */
    public ExchangeCodeInfo exchange_code_info;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String[] getSpec_info() {
        return spec_info;
    }

    public void setSpec_info(String[] spec_info) {
        this.spec_info = spec_info;
    }

    public ExchangeCodeInfo getExchange_code_info() {
        return exchange_code_info;
    }

    public void setExchange_code_info(ExchangeCodeInfo exchange_code_info) {
        this.exchange_code_info = exchange_code_info;
    }

    public static class ExchangeCodeInfo {

        public String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
