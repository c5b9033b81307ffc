/*
 * Holds the certificates in list, which is null until filled.
 */
package com.dalvera.rider.bean.certificates;

import java.util.List;

/**
 * 证件列表（shop/cert-list 的 data）
 */
public class CertListBean {

    public List<Cert> list;

    public List<Cert> getList() {
        return list;
    }

    /**
     * 一项证件；status 0 审核中、1 已通过、2 已过期、3 审核不通过、5 未上传
     */
    public static class Cert {
        /**
         * status is an int here, unlike the String status in GetHealthCertStatusBean; status_text
         * is display text.
         */
        public int status;
        public String status_text;

        public int getStatus() {
            return status;
        }

        public String getStatus_text() {
            return status_text;
        }
    }
}
