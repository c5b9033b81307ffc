// Stand-in for Aliyun OSS's OSSFederationCredentialProvider: the app hands in the STS token its server gave.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {

    @Override
    public abstract OSSFederationToken getFederationToken();
}
