/*
 * Every field is set by the only constructor, and there is no default constructor. The fields are
 * public, so they can still be reassigned later.
 */
package com.dalvera.rider.level.bean;

/**
 * One banner item: the image address, an optional title and its view type.
 */
public class DataBean {

    public String imageUrl;
    public String title;
    public int viewType;

    public DataBean(String imageUrl, String title, int viewType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.viewType = viewType;
    }
}
