// Stand-in for Aliyun OSS's OSSCredentialProvider.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {

    OSSFederationToken getFederationToken();
}
