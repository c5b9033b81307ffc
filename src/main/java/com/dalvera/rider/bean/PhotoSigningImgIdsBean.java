/*
 * Same single-url shape as OrderImgIdsBean, and also Serializable, so it can be passed in an
 * Intent or Bundle.
 */
package com.dalvera.rider.bean;

import java.io.Serializable;

public class PhotoSigningImgIdsBean implements Serializable {

    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
