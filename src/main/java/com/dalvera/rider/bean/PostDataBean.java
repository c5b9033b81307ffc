/*
 * Carries an int enterType and a String message. enterType reads 0 and message reads null until
 * their setters run.
 */
package com.dalvera.rider.bean;

public class PostDataBean {
    public int enterType;
    public String message;

    public int getEnterType() {
        return enterType;
    }

    public String getMessage() {
        return message;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
