/*
 * Wraps one string, exposed as the state, which the constructor sets and setState replaces.
 */
package com.dalvera.rider.eventbus;

public class CancelOrderEvent {

    private  String string;

    public CancelOrderEvent(String string) {
        this.string  = string;
    }

    public String getState() {
        return string;
    }

    public void setState(String string) {
        this.string = string;
    }
}
