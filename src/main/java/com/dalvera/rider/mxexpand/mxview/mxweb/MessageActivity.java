/*
 * Opens the message page under the base URL, passing the stored "key", or an empty one when none
 * is stored.
 */
package com.dalvera.rider.mxexpand.mxview.mxweb;

import app.config.ApiConfig;
import app.util.PrefsStore;

/**
 * 消息中心网页
 */
public class MessageActivity extends PutUrlWebViewActivity {

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "mobile.php/message?key=" + PrefsStore.getString("key", "");
    }
}
