/*
 * Plain holder with no logic.
 */
package com.dalvera.rider.bean.mall;

/**
 * A created mall order: its number and amount to pay.
 */
public class GoodsCreateBean {

    public String order_sn;
    /**
     * A double here but a String in the order detail and list beans, so moving it between them
     * needs conversion.
     */
    public double order_amount;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }
}
