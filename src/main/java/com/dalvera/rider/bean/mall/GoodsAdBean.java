/*
 * Plain holder with no logic: each public field has a getter and setter that read and write that
 * same field, so both ways of access see one value. The nested PicBean and RouteDataBean each hold
 * only Strings.
 */
package com.dalvera.rider.bean.mall;

import java.util.List;

/**
 * One ad of the mall or the drawer: its images, the page it opens and the web address.
 */
public class GoodsAdBean {

    /**
     * Null until set; the setter keeps the list it is given, not a copy, so later changes to that
     * list show here.
     */
    public List<PicBean> ad_image;
    public String jump_url;
    public RouteDataBean route_data;

    public List<PicBean> getAd_image() {
        return ad_image;
    }

    public void setAd_image(List<PicBean> ad_image) {
        this.ad_image = ad_image;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public RouteDataBean getRoute_data() {
        return route_data;
    }

    public void setRoute_data(RouteDataBean route_data) {
        this.route_data = route_data;
    }

    /**
     * Same shape as the PicBean types of the reward beans but a separate type, so one cannot be
     * used where another is declared.
     */
    public static class PicBean {

        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Where a tap leads: route_key names the page, route_params its argument.
     */
    public static class RouteDataBean {

        public String route_key;
        public String route_params;

        public String getRoute_key() {
            return route_key;
        }

        public void setRoute_key(String route_key) {
            this.route_key = route_key;
        }

        public String getRoute_params() {
            return route_params;
        }

        public void setRoute_params(String route_params) {
            this.route_params = route_params;
        }
    }
}
