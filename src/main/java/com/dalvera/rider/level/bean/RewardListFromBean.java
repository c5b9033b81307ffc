/*
 * Plain holder of two text fields with accessors. Both are null until set, so a filter list built
 * from these must allow for that.
 */
package com.dalvera.rider.level.bean;

/**
 * One source type of a list filter: its title and type value.
 */
public class RewardListFromBean {

    public String title;
    public String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
