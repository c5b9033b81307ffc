/*
 * Immutable once built: the count comes only from the constructor, and a later count needs a new
 * event.
 */
package com.dalvera.rider.eventbus;

/**
 * Carries a count of orders (未完成订单数) for the badge on the home tabs, exposed as getNumber.
 */
public class UnfinshOrderNumEvent {

    private int number;

    public UnfinshOrderNumEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
