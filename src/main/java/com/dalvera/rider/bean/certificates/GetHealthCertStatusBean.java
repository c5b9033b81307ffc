/*
 * status is a String, so compare it with strings such as "3", not with ints; verify_status is an
 * int.
 */
package com.dalvera.rider.bean.certificates;

/**
 * 健康证状态（shop/get-health-cert-status 的 data）：verify_status 1 表示当前区域要求健康证；
 * status 同证件列表（"0" 审核中、"2" 已过期、"3" 审核不通过、"5" 未上传）
 */
public class GetHealthCertStatusBean {

    public int verify_status;
    public String status;

    public int getVerify_status() {
        return verify_status;
    }

    public String getStatus() {
        return status;
    }
}
