// Stand-in for Aliyun OSS's ResumableUploadResult: the body the server callback answered with, if one was asked for.
package com.alibaba.sdk.android.oss.model;

public class ResumableUploadResult {

    private final String serverCallbackReturnBody;

    public ResumableUploadResult(String serverCallbackReturnBody) {
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }
}
