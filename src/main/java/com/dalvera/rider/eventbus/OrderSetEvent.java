/*
 * Carries one OrderSetBean given to the constructor; its getter and setter read and replace that
 * same reference.
 */
package com.dalvera.rider.eventbus;

import com.dalvera.rider.bean.OrderSetBean;

public class OrderSetEvent {
    private OrderSetBean orderSetBean;

    public OrderSetEvent(OrderSetBean orderSetBean) {
        this.orderSetBean = orderSetBean;
    }

    public OrderSetBean getOrderSetBeanEventEvent() {
        return orderSetBean;
    }

    public void setOrderSetBeanEventEvent(OrderSetBean orderSetBean) {
        this.orderSetBean = orderSetBean;
    }
}
