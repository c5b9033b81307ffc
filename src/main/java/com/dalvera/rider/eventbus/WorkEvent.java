/*
 * Holds one working flag, set by the constructor, read with getState and replaced with setState.
 */
package com.dalvera.rider.eventbus;

public class WorkEvent {

    private  boolean  isWorking ;

    public WorkEvent(boolean isWorking) {
        this.isWorking  = isWorking;
    }

    public boolean getState() {
        return isWorking;
    }

    public void setState(boolean isWorking) {
        this.isWorking = isWorking;
    }
}
