/*
 * Shows a customer-service help page in an embedded WebView, with a progress bar, a page title,
 * back and close buttons, and a bottom bar for online chat and a phone call. initData first binds
 * views and configures the WebView, copying the HTTP client's stored cookies into the WebView
 * cookie manager. It then loads the page built from a stored domain and finally attaches click
 * listeners. A phone call passes through a confirm dialog and then callPhone, which asks for
 * CALL_PHONE when it is missing and retries from onRequestPermissionsResult. Back presses walk the
 * WebView history before the screen closes.
 */
package com.dalvera.rider.mxexpand.mxview.mxotheractivity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.PutUrlWebViewActivity;
import com.loopj.android.http.PersistentCookieStore;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import cz.msebera.android.httpclient.cookie.Cookie;

import app.config.ApiConfig;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;
import app.permission.PermissionUtils;
import app.util.ToastUtils;

import java.util.List;

/**
 * 功能模块：常见问题
 */

public class CommonProblemActivity extends SwipeBaseHeadActivity implements View.OnClickListener {
    public WebView webView;
    public ProgressBar progressBar;

    public TextView titleView;

    public RelativeLayout backLayout, closeLayout;

    public TextView onlineServiceView;

    /**
     * Landing URL built in loadWebPage; onPageFinished compares each finished URL against it to
     * decide whether the bottom bar shows.
     */
    public String webUrl;
    public LinearLayout bottomLayout;
    public ImageView serviceView;
    /**
     * Service number read from preferences in loadWebPage; while it is empty, the dialog's confirm
     * button only shows a toast instead of dialling.
     */
    public String serviceTel;

    /**
     * Kept across the permission request so onRequestPermissionsResult can dial the same number
     * once CALL_PHONE is granted.
     */
    public String phoneNumber;


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_problem;
    }

    /**
     * Returns at once on a null or empty number. With the permission held it starts an ACTION_CALL
     * intent with the number as data; otherwise it requests CALL_PHONE with request code 0, which
     * onRequestPermissionsResult matches.
     */
    public final void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        phoneNumber = phone;

        if (PermissionUtils.hasPermission(this, Manifest.permission.CALL_PHONE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("" + phoneNumber);
            intent.setData(data);
            startActivity(intent);
        } else {
            phoneNumber = phone;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
        }
    }

    @Override
    public void initData() {
        // Order matters: loadWebPage and initListeners use the views bound here and would hit null
        // fields if they ran first.
        initViews();
        loadWebPage();
        initListeners();
    }

    @Override
    public void initView() {
        // The base class header is hidden because this screen shows its own title in titleView,
        // filled from the page title.
        titleBar.setVisibility(View.GONE);
    }


    public void loadWebPage() {
        GeoBitmapUtil.onLog("");
        serviceTel = GeoBitmapUtil.PrefsStore.getString("service_tel", "");
        String url = GeoBitmapUtil.PrefsStore.getString("web_view_domain", "");
        // The stored domain and the fixed path are joined with no separator handling, so the
        // domain preference must be stored without a trailing slash.
        webUrl = url + "/customer-service/provider-index";
        webView.loadUrl(webUrl);
        // This client replaces the logging webViewClient installed in initViews, because initViews
        // runs first; from here on that client's log and error callbacks no longer fire.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bottom bar shows only on the landing page. Following any link hides it, and
                // going back to the landing URL shows it again.
                if (url.equals(webUrl)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this same WebView instead of leaving the app; returning
                // true tells the WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }
        });
    }


    public void initViews() {
        webView = (WebView) findViewById(R.id.wev_active);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        titleView = (TextView) findViewById(R.id.tv_title);

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);

        onlineServiceView = (TextView) findViewById(R.id.iv_service_online);
        serviceView = (ImageView) findViewById(R.id.iv_service);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottomLayout);

        //支持javaScript
        webView.getSettings().setJavaScriptEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();

        // Existing WebView cookies are cleared first, so only the cookies copied below from the
        // persistent store remain.
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);

        //允许加载网络图片
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        //客户端添加Cookie
        PersistentCookieStore myCookieStore = new PersistentCookieStore(CommonProblemActivity.this);
        List<Cookie> cookies = myCookieStore.getCookies();
        // Each stored cookie is rebuilt as a name=value;domain=...;path=... string and set under
        // its own domain, so page requests carry the same cookies as the app's HTTP client.
        for (int i = 0; i < cookies.size(); i++) {
            //cookies是在HttpClient中获得的cookie
            String CookieStr = cookies.get(i).getName() + "=" + cookies.get(i).getValue() + ";domain=" + cookies.get(i).getDomain() + ";path=" + cookies.get(i).getPath();
            cookieManager.setCookie(cookies.get(i).getDomain(), CookieStr);
        }
    }


    public WebChromeClient webChromeClient = new WebChromeClient() {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides; any lower value shows it at that level, e.g. 40 draws the bar
            // at 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null title clears the header rather than keeping the previous page's title.
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }

        }
    };

    /**
     * 用于处理页面加载状态
     */
    @TargetApi(21)
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            AppLogger.logDefault("1:================,," + "url=" + url);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            AppLogger.logDefault("1:================," + "request:" + webResourceRequest + ",error=" + webResourceError);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            super.onReceivedHttpError(view, request, response);

            int status = response.getStatusCode();
            AppLogger.logDefault("1:================," + "statusCode:" + status);

            // Only 404 and 500 raise a toast, whose text is just the status number; other codes
            // are only logged.
            switch (status) {
                case 404://资源未找到
                case 500://资源服务器的内部错误
                    ToastUtils.showIfEnabled(CommonProblemActivity.this, status + "");
                    break;
                default:
                    break;
            }
        }
    };

    public void initListeners() {
        backLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        onlineServiceView.setOnClickListener(this);
        serviceView.setOnClickListener(this);
    }

    public final void showCallDialog() {
        // show() runs before setContentView so that the AlertDialog does not replace the custom
        // layout with its own when it is created; the buttons are then looked up inside the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_normal2);
        TextView contentText = (TextView) dialog.findViewById(R.id.tv_content_dialog);
        contentText.setText("是否需要拨打客服电话?");
        ((TextView) dialog.findViewById(R.id.tv_cancel_dialog)).setText("");
        ((TextView) dialog.findViewById(R.id.tv_confirm_dialog)).setText("");
        dialog.findViewById(R.id.tv_cancel_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_confirm_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // An empty serviceTel means the preference was not available when the page loaded,
                // so the user is told to try again once data has loaded.
                if (!TextUtils.isEmpty(serviceTel)) {
                    callPhone(serviceTel);
                } else {
                    ToastUtils.showCenter(CommonProblemActivity.this, "请数据加载成功后再试!");
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The hardware back key and the rl_back button behave the same way: they step back through
        // page history first and close the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            CommonProblemActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://后退上一界面
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.rl_close://关闭
                finish();
                break;

            case R.id.iv_service_online://在线客服
                // The token stored under "key" is appended directly to the chat login URL, which
                // opens in PutUrlWebViewActivity with type 1.
                String token = GeoBitmapUtil.PrefsStore.getString("key", "");

                String url = ApiConfig.imLoginUrl + token;
                Intent intent2 = new Intent();
                intent2.setClass(CommonProblemActivity.this, PutUrlWebViewActivity.class);
                //传递参数
                intent2.putExtra("url", url);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.iv_service://客服

                showCallDialog();

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // An empty grantResults array counts as a denial and leads to the toast asking the
                // user to enable the permission in settings.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(phoneNumber);
                } else {
                    // Permission Denied
                    ToastUtils.showCenter(this, "请到设置中开启通话权限");
                }
                break;

            default:
                break;
        }
    }
}
