/*
 * The number is given once to the constructor and cannot change afterwards, so a newer count means
 * a new instance.
 */
package com.dalvera.rider.eventbus;

/**
 * Carries a count of orders (待取货订单数) for the badge on the home tabs, exposed as getNumber.
 */
public class PickupOrderNumEvent {

    private int number;

    public PickupOrderNumEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
