// Stand-in for Aliyun OSS's OSSFederationToken: an STS key pair, security token and expiry.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSFederationToken {

    final String tempAk;
    final String tempSk;
    final String securityToken;
    final String expiration;

    public OSSFederationToken(String tempAk, String tempSk, String securityToken, String expiration) {
        this.tempAk = tempAk;
        this.tempSk = tempSk;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }
}
