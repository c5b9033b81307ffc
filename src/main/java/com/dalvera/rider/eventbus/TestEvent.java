/*
 * Holds a single string as its state, set by the constructor and replaced through setState.
 */
package com.dalvera.rider.eventbus;

/**
 * 测试
 */
@Deprecated
public class TestEvent {

    private  String string;

    public TestEvent(String string) {
        this.string  = string;
    }

    public String getState() {
        return string;
    }

    public void setState(String string) {
        this.string = string;
    }
}
