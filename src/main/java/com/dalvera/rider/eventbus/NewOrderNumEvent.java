/*
 * The value is fixed at construction with no setter, so every change is posted as a fresh event.
 */
package com.dalvera.rider.eventbus;

/**
 * Carries a count of orders (新订单数) for the badge on the home tabs, exposed as getNumber.
 */
public class NewOrderNumEvent {

    private int number;

    public NewOrderNumEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
