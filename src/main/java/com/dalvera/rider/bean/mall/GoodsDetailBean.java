/*
 * Serializable holder of one product with no logic; every field is a String, an int or a String
 * array, all serializable, so the whole object can be written as is. No serialVersionUID is
 * declared, so the JVM derives one from the class shape, and changing the fields changes it.
 */
package com.dalvera.rider.bean.mall;

import java.io.Serializable;

/**
 * One product: name, price, stock, picture, HTML content and its specs.
 */
public class GoodsDetailBean implements Serializable {

    /**
     * An int, the same type as GoodsListBean.Product.goods_id, so ids from the list compare
     * directly.
     */
    public int goods_id;
    public String goods_name;
    /**
     * Kept as a String, so arithmetic on it needs parsing first.
     */
    public String price;
    /**
     * Numeric stock, 0 when unset; inventory_text is a separate String and is not derived from it
     * here.
     */
    public int inventory;
    public String inventory_text;
    public String image_url;
    public String content;
    /**
     * The getter returns the very array the setter got, so writes to it change this bean.
     */
    public String[] spec_info;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getInventory_text() {
        return inventory_text;
    }

    public void setInventory_text(String inventory_text) {
        this.inventory_text = inventory_text;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getSpec_info() {
        return spec_info;
    }

    public void setSpec_info(String[] spec_info) {
        this.spec_info = spec_info;
    }
}
