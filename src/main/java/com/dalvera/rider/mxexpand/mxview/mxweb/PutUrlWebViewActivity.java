/*
 * Web page screen. initData turns on JavaScript and DOM storage, exposes JavaScriptMethods to the
 * page and loads whatever getUrl returns. Subclasses change only getUrl.
 */
package com.dalvera.rider.mxexpand.mxview.mxweb;

import android.graphics.Color;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.interfaces.JavaScriptMethods;

/**
 * 网页界面：打开调用方以 "url" 传入的地址，标题取网页标题；页面可通过 JavaScriptMethods 打开保证金充值
 */
public class PutUrlWebViewActivity extends SwipeBaseHeadActivity {

    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_put_url_webview;
    }

    @Override
    public void initView() {
        titleBar.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initData() {
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page reaches this object as window.android.
        webView.addJavascriptInterface(new JavaScriptMethods(this), "android");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleBar.setTitleBarText(title);
            }
        });
        // getUrl is called during creation; with no "url" extra, the base version returns null.
        webView.loadUrl(getUrl());
    }

    /**
     * 要打开的地址，子类按各自页面给出
     */
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and leaves the screen only when no history is
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
