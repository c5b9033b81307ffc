/*
 * Exposes two methods to JavaScript running in a WebView. One opens the deposit screen only for
 * users whose stored flag marks them as shops. The other starts a WeChat authorization request
 * through the SDK client created in the constructor.
 */
package com.dalvera.rider.interfaces;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dalvera.rider.activity.DepositActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

/*
* 钱包充值接口*/
public class JavaScriptMethods {



    private Context context;

    private IWXAPI wxApi; //微信登录的
    private SendAuth.Req req;

    public JavaScriptMethods(Context context){
        this.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID",false);
        this.context=context;
    }

    @JavascriptInterface
    public void showRecharge(){
        // A missing key reads as the empty default, so only a stored value of exactly "1" opens
        // the deposit screen; any other value shows the toast instead.
        String is_shops = GeoBitmapUtil.PrefsStore.getString("is_shops" ,"" );
        if (is_shops.equals("1")){
            Intent intent = new Intent();
            intent.setClass(context, DepositActivity.class);
            context.startActivity(intent);
        }
        else{
            ToastUtils.showCenter(context,"您还没有成为云豹哦!");
        }
    }

    /*js调用微信登陆*/
    @JavascriptInterface
    public void wx_login(){
        // A fresh request is built on each call and kept in the field before it is sent through
        // the client.
        req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        wxApi.sendReq(req);

    }

}
