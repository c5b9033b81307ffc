/*
 * Shows a document's HTML, fetched by id, in a WebView under a title-bar text taken from the
 * "title" extra. initData finds the views and enables JavaScript, then runs loadData. loadData
 * copies an "enterType" extra over "type" before loadContent posts that value as doc_id. A code of
 * "0" renders data.html; any other code shows the server message as a toast.
 */
package com.dalvera.rider.mxexpand.mxview.mxweb;

import android.graphics.Color;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.google.gson.JsonObject;

import app.net.RetrofitClient;
import app.net.ApiSubscriber;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class DeclareActivity extends SwipeBaseHeadActivity {
    public RelativeLayout backLayout;
    public TextView titleView;
    public WebView webView;


    @Override
    public void initData() {
        initViews();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity__declare;
    }

    @Override
    public void initView() {
        // Concatenating with "" turns a missing extra into the text "null" rather than passing
        // null.
        titleBar.setTitleBarText(getIntent().getStringExtra("title") + "");
        // ARGB value: fully opaque dark grey.
        titleBar.setTitleBarTextColor(0xFF323232);
        titleBar.setBackgroundColor(Color.WHITE);
    }

    public final void initViews() {
        backLayout = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.top_titles);
        webView = (WebView) this.findViewById(R.id.my_web);

        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(chromeClient);
    }

    public final void loadData() {
        // When both extras exist, enterType wins, because it overwrites type before loadContent
        // reads it.
        if (getIntent().hasExtra("enterType")) {
            getIntent().putExtra("type", getIntent().getStringExtra("enterType"));
        }
        loadContent();
    }

    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Logs the current title-bar text; the page's own title is not shown anywhere.
            GeoBitmapUtil.onLog(titleBar.getTitleBarText().getText().toString().trim());
        }
    };


    

    public final void loadContent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("doc_id", getIntent().getStringExtra("type"));
            RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getDocument(params), new ApiSubscriber<JsonObject>(loadingView) {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    try {
                        // The Gson object is reserialised with toString so org.json can read it.
                        JSONObject jsonObject2 = new JSONObject(jsonObject.toString());
                        String status = jsonObject2.getString("code");
                        String msg = jsonObject2.getString("message");
                        // optJSONObject gives null when data is missing. With code "0" that null
                        // then throws in optString, landing in the catch and its generic error
                        // toast.
                        JSONObject object = jsonObject2.optJSONObject("data");
                        if (status.equals("0")) {
                            String html = object.optString("html");
                            // With a null base URL, relative links in the HTML have no site to
                            // resolve against.
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        } else {
                            ToastUtils.showCenter(DeclareActivity.this, msg);
                        }
                    } catch (Exception exception) {
                        ToastUtils.showCenter(DeclareActivity.this, getString(R.string.get_data_error));
                    }
                }
            });

    }

}
