/*
 * Holds four order refresh flags that are fixed at construction and read through one getter each;
 * there are no setters.
 */
package com.dalvera.rider.eventbus;

public class FragmentRefreshEvent {
    private boolean newOrder;
    private boolean unfinishOrder;
    private boolean finishOrder;
    private boolean cancelOrder;


    /**
     * Arguments run new, unfinished, finished, cancelled, which differs from the order the getters
     * are declared in.
     */
    public FragmentRefreshEvent(boolean newOrder, boolean unfinishOrder, boolean finishOrder, boolean cancelOrder) {
        this.newOrder = newOrder;
        this.unfinishOrder = unfinishOrder;
        this.finishOrder = finishOrder;
        this.cancelOrder = cancelOrder;
    }

    public boolean getFragmentOrderNewRefreshState() {
        return newOrder;
    }

    public boolean getFragmentOrderCancelRefreshState() {
        return cancelOrder;
    }


    public boolean getFragmentOrderUnfinishRefreshState() {
        return unfinishOrder;
    }

    public boolean getFragmentOrderFinishRefreshState() {
        return finishOrder;
    }
}
