/*
 * Holds one popup entry: a link, a picture URL and a title as Strings, plus two int values,
 * special_link and show, each with a direct getter and setter.
 */
package com.dalvera.rider.bean;

public class PopupAdBean {

    public String open_link;
    public String pic_url;
    public String title;
    /**
     * special_link and show are ints, not booleans, and read 0 until set. Nothing here limits them
     * to 0 or 1.
     */
    public int special_link;
    public int show;

    public String getOpen_link() {
        return open_link;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getShow() {
        return show;
    }

    public int getSpecial_link() {
        return special_link;
    }

    public String getTitle() {
        return title;
    }

    public void setOpen_link(String open_link) {
        this.open_link = open_link;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setSpecial_link(int special_link) {
        this.special_link = special_link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
