/*
 * Holds a text detail, an image id, a path and a verify flag with plain accessors; verify defaults
 * to false, so a flag that was never set reads the same as an explicit false.
 */
package com.dalvera.rider.bean;

public class DataBean {
    public String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public String image_id;
    public String path;
    public boolean verify;
}
