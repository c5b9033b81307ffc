/*
 * Carries only pic_url, with a getter and no setter.
 */
package com.dalvera.rider.bean.certificates;

/**
 * 证件详情（shop/cert-detail 的 data）
 */
public class CertDetailBean {

    public String pic_url;

    public String getPic_url() {
        return pic_url;
    }
}
