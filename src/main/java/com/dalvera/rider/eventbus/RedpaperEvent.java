/*
 * The order id is fixed at construction and has no setter; nothing here checks it, so it is null
 * if the sender passes null.
 */
package com.dalvera.rider.eventbus;

/**
 * Carries the order id of a delivered order, for which the home screen opens the red packet.
 */
public class RedpaperEvent {

    private String orderId;

    public RedpaperEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
