/*
 * Describes a splash-screen advert: title, image path, an open type and a link, settable field by
 * field or all at once.
 */
package com.dalvera.rider.bean;

public class SplashAdBean {

    //标题
    public String title;

    //图片路径
    public String pic_url;

    //打开类型：0无(默认为无)，1跳网页，2跳app
    public int open_type;

    //跳转链接
    public String open_link;

    public String getOpen_link() {
        return open_link;
    }

    /**
     * Returns 0 when never set, which matches the field comment's default of no jump.
     */
    public int getOpen_type() {
        return open_type;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public void setOpen_link(String open_link) {
        this.open_link = open_link;
    }

    public void setOpen_type(int open_type) {
        this.open_type = open_type;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SplashAdBean() {

    }

    /**
     * Assigns all four fields in one call; the no-arg constructor leaves the strings null and
     * open_type 0.
     */
    public SplashAdBean(String title, String pic_url, int open_type, String open_link) {
        this.title = title;
        this.pic_url = pic_url;
        this.open_type = open_type;
        this.open_link = open_link;
    }
}
