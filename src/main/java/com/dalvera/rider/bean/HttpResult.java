/*
 * Wraps a reply carrying a name, a numeric code and status, a duration, a message and a payload of
 * the caller-chosen type T.
 */
package com.dalvera.rider.bean;


public class HttpResult<T> {

    public String name;
    public int code;
    public int status;
    public double duration;
    public T data;
    public String message;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Success depends on code alone: code 0 gives true, code 200 gives false, whatever status
     * holds.
     */
    public boolean isSuccessCode() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "{" +
                "name:" + name + "，" +
                "code:" + code + ", " +
                "duration:" + "'" + duration + ", " +
                "status=" + status +
                "}";
    }
}
