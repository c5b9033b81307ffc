/*
 * Opens the school page under the Vue site URL, sending the stored "key" as session_key, or empty
 * when none is stored.
 */
package com.dalvera.rider.mxexpand.mxview.mxweb;

import app.config.ApiConfig;
import app.util.PrefsStore;

/**
 * 骑手学堂网页
 */
public class SchoolActivity extends PutUrlWebViewActivity {

    @Override
    public String getUrl() {
        return ApiConfig.siteVueUrl + "provider/school?session_key=" + PrefsStore.getString("key", "");
    }
}
