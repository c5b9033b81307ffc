/*
 * Hosts a marketing page from the "url" intent extra and lets it share to WeChat friends, WeChat
 * Moments and QQ through JavaScript bridges. initData finds the views and configures settings.
 * initView then uses webView, so initData must run first. QQ sharing builds shareHelper, which
 * shareTo reuses for later shares. A share-result broadcast hands shareUrl back to the page.
 */
package com.dalvera.rider.mxexpand.mxview.mxweb;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ReflectablePlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.mob.MobSDK;

import app.common.core.util.ShareHelper;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AllMaretingActivity extends BaseActivity implements View.OnClickListener {

    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public RelativeLayout backLayout;
    public RelativeLayout closeLayout;
    public String pageUrl;
    /**
     * Shows the progress bar until a load reaches 100 and puts the document title in the header.
     * An empty title gets a fixed fallback text.
     */
    public WebChromeClient chromeClient = new WebChromeClient(){

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress==100){
                progressBar.setVisibility(View.GONE);
            }
            else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(!title.equals("")){
                titleView.setText(title);
            }else {
                titleView.setText("活动详情");
            }
        }
    };
    /**
     * Sent to the page's share_modal function whenever a share-result broadcast arrives; starts
     * empty.
     */
    public String shareUrl = "";
    public BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            webView.loadUrl("javascript:share_modal('" +shareUrl+ "')");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_mareting;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        // Null when the launching intent carries no "url" extra.
        pageUrl = getIntent().getStringExtra("url");
        // Links open inside this WebView. On any SSL error, handler.cancel aborts the load instead
        // of proceeding.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.loadUrl(pageUrl);

        // One object is registered under three names, so script can reach every
        // @JavascriptInterface method (shareWeChatFriend, shareMoments, shareTencentQQ) through
        // any of them.
        webView.addJavascriptInterface(this,"weChatFriend");
        webView.addJavascriptInterface(this,"moments");
        webView.addJavascriptInterface(this,"tencentQQ");
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public void initData() {
        // Records privacy-policy consent with MobSDK before any ShareSDK share can run. It sits
        // here because initData runs before initView.
        MobSDK.submitPolicyGrantResult(true, null);
        registerShareReceiver();
        backLayout = findViewById(R.id.rl_back);
        closeLayout = findViewById(R.id.rl_close);
        backLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        webView = (WebView) this.findViewById(R.id.my_web);
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        WebSettings webSettings = webView.getSettings();
        // On API 21 and above, pages may load http resources inside an https page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Storage and cache are set so each visit fetches the page afresh. Any cache and form data
        // left by earlier visits are cleared.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAppCacheEnabled(false);
        CookieManager.getInstance().removeAllCookie();
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setLoadWithOverviewMode(true);
        //缓存
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 清除网页访问留下的缓存
        webView.clearCache(true);
        // 清除表单数据
        webView.clearFormData();
        // 删除缓存目录
        getCacheDir().delete();
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }
    @Override
    public void onBackPressed() {
        // The system back key mirrors rl_back: it steps back through the page history, otherwise
        // it closes normally.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }
    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // rl_back steps back through history or closes; rl_close always closes.
        switch (v.getId()){
            case R.id.rl_back:
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
                break;
            case R.id.rl_close:
                finish();
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerShareReceiver call in initData.
        if(shareReceiver != null){
            this.unregisterReceiver(shareReceiver);
        }
    }
    public final void registerShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalvera.rider.share.result");
        registerReceiver(shareReceiver, intentFilter);
    }

    //微信好友
    @JavascriptInterface
    public void shareWeChatFriend(String jsArgs) {

        if (jsArgs == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsArgs);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(jsonObject.optString("title"));
            sp.setText(jsonObject.optString("desc"));
            sp.setImageUrl(jsonObject.optString("imgUrl"));
            sp.setUrl(jsonObject.optString("link"));
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.setPlatformActionListener(new ReflectablePlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                }
                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    ToastUtils.showIfEnabled(AllMaretingActivity.this,"分享出错");
                    throwable.printStackTrace();
                }
                @Override
                public void onCancel(Platform platform, int action) {

                }
            });
            // 执行图文分享
            wechat.share(sp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //朋友圈
    @JavascriptInterface
    public void shareMoments(String jsArgs) {

        if (jsArgs == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsArgs);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(jsonObject.optString("title"));
            sp.setText(jsonObject.optString("desc"));
            sp.setImageUrl(jsonObject.optString("imgUrl"));
            sp.setUrl(jsonObject.optString("link"));
            Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
            moments.setPlatformActionListener(new ReflectablePlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                }
                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    ToastUtils.showIfEnabled(AllMaretingActivity.this,"分享出错");
                    throwable.printStackTrace();
                }
                @Override
                public void onCancel(Platform platform, int action) {

                }
            });
            // 执行图文分享
            moments.share(sp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareTo("WechatMoments");
    }

    // qq
    public ShareHelper shareHelper;

    //qq分享
    @JavascriptInterface
    public void shareTencentQQ(String jsArgs) {
        if (jsArgs == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsArgs);
                shareHelper = new ShareHelper(jsonObject.optString("title"),
                        jsonObject.optString("link"),
                        jsonObject.optString("desc"),
                        "",jsonObject.optString("imgUrl") );
            shareTo("QQ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing while shareHelper is null; otherwise passes the platform name and true to
     * ShareHelper.share.
     */
    public final void shareTo(String platformName) {
        if(shareHelper != null) {
            shareHelper.share(platformName, true);
        }
    }
}
