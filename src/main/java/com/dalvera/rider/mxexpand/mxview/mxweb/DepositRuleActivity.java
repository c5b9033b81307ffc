/*
 * Loads an agreement page whose URL comes from the "html" intent extra, with a fixed title and a
 * progress bar. initData finds the views, replays cookies from the PersistentCookieStore into the
 * WebView and reads the extra. initView then sets the title and loads the URL, so initData must
 * run first. Links stay inside the WebView.
 */
package com.dalvera.rider.mxexpand.mxview.mxweb;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.cookie.Cookie;

import app.util.GeoBitmapUtil;

import java.util.List;

public class DepositRuleActivity extends BaseActivity{

    public View titleBar;
    public TextView titleView;
    public View backButton;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Holds a URL from the "html" extra, not markup; null when the extra is absent.
     */
    public String htmlContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_depositrule;
    }

    @Override
    public void initView() {
        titleView.setText("保证金协议");
        GeoBitmapUtil.onLog("保证金协议");
        webView.loadUrl(htmlContent);
        // Returning true after loading the URL here keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void initData() {
        titleBar = findViewById(R.id.title_all);
        titleView = (TextView) titleBar.findViewById(R.id.top_title);
        backButton = titleBar.findViewById(R.id.btn_back);
        webView = (WebView) findViewById(R.id.myWebview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Clearing first leaves only the stored client cookies, each rewritten as
        // "name=value;domain=D;path=P" against its own domain.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        WebSettings webSettings=webView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webView.setWebChromeClient(chromeClient);
        PersistentCookieStore getCookie = new PersistentCookieStore(this);
        List<Cookie> cookies = getCookie.getCookies();
        for(int i = 0; i < cookies.size();i++){
            String cookieString=cookies.get(i).getName()+"="+cookies.get(i).getValue()+";domain="
                    +cookies.get(i).getDomain()+";path="+cookies.get(i).getPath();
            cookieManager.setCookie(cookies.get(i).getDomain() , cookieString);
        }
        htmlContent = getIntent().getStringExtra("html");
    }

    public WebChromeClient chromeClient = new WebChromeClient(){

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hidden at 100; any lower value, for example 30, shows the bar at that level.
            if (newProgress==100){
                progressBar.setVisibility(View.GONE);
            }
            else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

    };

    @Override
    public void initListener() {
        // The title-bar back button closes at once without walking the page history.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The system back key steps back through page history first and closes only when none
        // remains.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }
}
