/*
 * Wraps one boolean flag, which is false until setOrderSet(true) is called.
 */
package com.dalvera.rider.bean;

public class OrderSetBean {

    public boolean orderSet;

    public boolean isOrderSet() {
        return orderSet;
    }

    public void setOrderSet(boolean orderSet) {
        this.orderSet = orderSet;
    }
}
