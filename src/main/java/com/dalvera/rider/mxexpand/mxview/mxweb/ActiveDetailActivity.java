/*
 * Shows an activity page in a WebView. onCreate first sets up the views and copies the HTTP
 * client's saved cookies into the WebView. It then calls loadContent, which posts the "id" intent
 * extra and loads the URL returned in data.content. The page can call shareActive through the
 * "shareListener" bridge. A broadcast with the share-result action makes the page run its
 * share_modal function with shareContent. Back navigation walks the WebView history before the
 * activity closes.
 */
package com.dalvera.rider.mxexpand.mxview.mxweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.cookie.Cookie;

import app.listener.StringResultListener;
import app.config.ApiConfig;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;
import app.presenter.HttpRequests;

import java.util.HashMap;
import java.util.List;

import lib.statusbar.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Starts empty but initViews overwrites it with the "id" extra, which is null when the
     * launching intent has no such extra.
     */
    public String activeId="";
    public String htmlContent;
    public TextView titleView;
    public RelativeLayout backLayout;
    public RelativeLayout closeLayout;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_detail_activity);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.top_color));
        // initViews must run before loadContent, because the request callback uses webView and the
        // receiver must be registered before onDestroy unregisters it.
        initViews();
        loadContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registerShareReceiver call made at the start of initViews.
        if(shareReceiver != null){
            this.unregisterReceiver(shareReceiver);
        }
    }

    @SuppressLint("JavascriptInterface")
    public final void initViews() {
        registerShareReceiver();
        activeId = getIntent().getStringExtra("id");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);

        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        backLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        webView = (WebView) this.findViewById(R.id.web_detail);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(chromeClient);
        // Clearing every WebView cookie first means the page sees only the cookies held by the
        // PersistentCookieStore, replayed below.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        WebSettings webSettings=webView.getSettings();
        webSettings.setBlockNetworkImage(false);
        PersistentCookieStore getCookie = new PersistentCookieStore(this);
        List<Cookie> cookies = getCookie.getCookies();
        // Each stored cookie becomes "name=value;domain=D;path=P", set against its domain; for
        // example sid=abc on example.com with path / gives "sid=abc;domain=example.com;path=/".
        for(int i = 0; i < cookies.size();i++){
            String cookieString=cookies.get(i).getName()+"="+cookies.get(i).getValue()+";domain="
                    +cookies.get(i).getDomain()+";path="+cookies.get(i).getPath();
            cookieManager.setCookie(cookies.get(i).getDomain() , cookieString);
        }
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @SuppressLint("JavascriptInterface")
    public final void loadContent() {
        // Both onResult and onError dismiss this dialog, so it never outlives the request.
        Buffer_CircleDialog.show(this, "", true, null);
        final HashMap params = new HashMap<>();
        params.put("id", activeId);
        // Falls back to an empty key when none is stored in preferences.
        params.put("key", GeoBitmapUtil.PrefsStore.getString("key",""));
        HttpRequests.postRequestWithToken(ApiConfig.api200Url + "Activity/content", params, new StringResultListener() {
            @Override
            public void onResult(String result) {
                Buffer_CircleDialog.dismiss();
                // A null result or a status other than "0" leaves the WebView blank. A JSON error
                // is only logged.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (status.equals("0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // getString throws when "content" is missing, which skips straight to
                            // the catch; optString then reads the same value to use as the page
                            // URL.
                            htmlContent = data.getString("content");
                            String url = data.optString("content");
                            webView.loadUrl(url);
                            webView.requestFocus();
                            // Returning true after loading the URL here keeps followed links
                            // inside this WebView instead of handing them to another app.
                            webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                            // Only methods marked @JavascriptInterface, such as shareActive, can
                            // be called from page script under this name.
                            webView.addJavascriptInterface(ActiveDetailActivity.this, "shareListener");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                Buffer_CircleDialog.dismiss();
                ToastUtils.showCenter(ActiveDetailActivity.this, error);
            }
        });
    }
    public final void registerShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver fires only for this action string, registered on the activity's context.
        intentFilter.addAction("com.dalvera.rider.share.result");
        registerReceiver(shareReceiver, intentFilter);
    }
    public BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes shareContent, which starts empty, as a single-quoted string argument to the
            // page's share_modal function.
            webView.loadUrl("javascript:share_modal('" +shareContent+ "')");
        }
    };

    /**
     * Drives both the progress bar and the header title from the page's load progress and document
     * title.
     */
    public WebChromeClient chromeClient = new WebChromeClient(){

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden. Any lower value, for example 40, shows the bar and sets it
            // to 40.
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
            // An empty page title falls back to a fixed header text.
            if(!title.equals("")){
                titleView.setText(title);
            }else {
                titleView.setText("广告详情");
            }
        }
    };
    @Override
    public void onClick(View v) {
        // rl_back steps back through the WebView history and closes only when none remains;
        // rl_close always closes.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key; without history the default handling closes the
        // activity.
        if (keyCode == event.KEYCODE_BACK && webView.canGoBack()) { // 表示按返回键时的操作
            webView.goBack(); // 后退
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }
    public String shareContent="";
    /**
     * Called from page script on a WebView thread, not the main thread, so the UI callback is
     * posted through runOnUiThread. A null argument returns early, and malformed JSON is logged
     * with no callback.
     */
    @JavascriptInterface
    public void shareActive(String data) {

        GeoBitmapUtil.AppLog.log("---------------"+data);
        if (data == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            String picUrl = jsonObject.optString("pic");
            String link = jsonObject.optString("link");


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onShareFinished();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onShareFinished() {

    }
}
