/*
 * Two public string fields with no accessors, read and written directly.
 */
package com.dalvera.rider.bean;

/***绑定手机号返回信息
 */
public class BindphoneInfo {
    public String is_register;

    public String openid;
}
