/*
 * Builds the bill page URL from the stored "key" and the "type" extra.
 */
package com.dalvera.rider.mxexpand.mxview.mxweb;

import app.config.ApiConfig;
import app.util.PrefsStore;

/**
 * 钱包收支明细网页；"type" 为明细类型，推送打开时为 3
 */
public class WalletDetailWebActivity extends PutUrlWebViewActivity {

    @Override
    public String getUrl() {
        // When the intent has no type extra, the URL ends with type=3.
        return ApiConfig.baseUrl + "mobile.php?s=/Wallet/shop_bill&key=" + PrefsStore.getString("key", "")
                + "&type=" + getIntent().getIntExtra("type", 3);
    }
}
