/*
 * Plain holder with public fields and matching accessors.
 */
package com.dalvera.rider.bean;

/**
 * One nearby place in the arrival-address list: its name, its address line and whether it is the
 * chosen one.
 */
public class AddressArriveBean {
    public String title;
    public String snippet;
    public boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changes only this item; clearing select on the other items of a list is left to the caller.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
