/*
 * code is a primitive int, so a bean with no code set reports 0, which LogUploader.upload treats
 * as nothing to send.
 */
package com.dalvera.rider.bean;

/**
 * The code of a response body, read before the body is logged and uploaded.
 */
public class LogBean {

    public int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
