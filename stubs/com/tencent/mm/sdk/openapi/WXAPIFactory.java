// Stand-in for the old WeChat SDK's WXAPIFactory (sign-in/pay service, not served): the WeChat app is never installed
// here, so registerApp accepts any id, isWXAppInstalled answers false and sendReq hands nothing on: nothing is signed
// in or paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /**
     * Context, appId and checkSignature are ignored; the SDK's factory builds the API from them.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return appId != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
