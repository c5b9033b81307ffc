/*
 * The count is set only in the constructor and there is no setter, so each new count needs a new
 * event.
 */
package com.dalvera.rider.eventbus;

/**
 * Carries a count of orders (配送中订单数) for the badge on the home tabs, exposed as getNumber.
 */
public class DistributionOrderNumEvent {

    private int number;

    public DistributionOrderNumEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
