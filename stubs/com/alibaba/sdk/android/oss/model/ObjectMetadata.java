// Stand-in for Aliyun OSS's ObjectMetadata: the content type an object is stored with.
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {

    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
