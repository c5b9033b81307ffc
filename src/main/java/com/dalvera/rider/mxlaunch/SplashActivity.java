/*
 * Runs the launch screen and decides where the app goes next. onCreate shows a PrivacyDialog until
 * the user has agreed once; after that, or on agreement, initAfterPrivacy posts message 1991, and
 * the handler runs initSplash. initSplash loads the base config, stores the push client id and
 * reads the app version. On a first run ("isFirstIn") it opens GuideActivity; otherwise it
 * requests startup ads and shows a stored one under a 4-second AdCountDownTimer. Skipping, the
 * timer ending, or returning after opening an ad all call navigateToNext, which opens MainActivity
 * when a "key" is stored and LoginActivity otherwise.
 */
package com.dalvera.rider.mxlaunch;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvera.rider.R;
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.SplashAdBean;
import com.dalvera.rider.dialog.PrivacyDialog;
import com.dalvera.rider.login.LoginActivity;
import com.dalvera.rider.mxexpand.mxview.SplashView;
import com.dalvera.rider.mxexpand.mxview.mxotheractivity.GuideActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.WebViewActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.utils.SharedPreferenceHelper;
import com.igexin.sdk.PushManager;

import app.config.ApiConfig;
import app.config.Urls;
import app.presenter.HttpRequests;
import app.listener.StringResultListener;
import app.util.PrefsStore;
import app.util.SplashAdManager;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 *启动界面
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the "is_first_privacy" flag during checkPrivacy, then is overwritten in initSplash by
     * the "isFirstIn" preference; both default to true.
     */
    public boolean isFirstIn = false;
    /**
     * Set only when an ad is picked in showSplashAd; onRestart uses a non-null value to move on
     * after the user comes back.
     */
    public SplashAdBean splashAd = null;
    public SharedPreferenceHelper preferenceHelper;


    public SplashView splashView;
    public AdCountDownTimer adCountDownTimer;
    public String clientId;
    public String versionName;
    public PrivacyDialog privacyDialog ;


    /**
     * Maps message codes to steps: 1000 shows an ad, 1001 opens the guide, 1990 and 1991 both run
     * initSplash, and 1992 navigates. This class sends 1000, 1001 and 1991.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1000:
                    showSplashAd();
                    break;
                case 1001:
                    openGuide();
                    break;
                case 1990:
                    initSplash();
                    break;
                case 1991:
                    initSplash();
                    break;
                case 1992:
                    navigateToNext();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 0:
                if (grantResults.length > 0) {
                    int isDeny = grantResults[0];
                }
                break;

        }
    }





    /**
     * Clicking the ad cancels the countdown and opens a link, so without this the splash would
     * stay on screen after the user returns from that link.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (splashAd != null) {
            navigateToNext();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkPrivacy();
    }

    /**
     * Posts api_version "1.0" to the provider config URL. On code "0" it copies fields of "data"
     * into PrefsStore, renaming platform_phone to "service_tel" and is_open_package to
     * "IS_OPEN_PACKAGE". A response without a "data" object ends in the catch block and shows the
     * same failure toast as a request error.
     */
    public final void loadBaseConfig() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("api_version", "1.0");

        HttpRequests.postRequest(Urls.providerConfigUrl, params, new StringResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("code");
                    String msg = json.optString("message");
                    // The code is compared as the string "0", so a numeric 0 is accepted once
                    // optString turns it into text.
                    if (code.equals("0")) {
                        JSONObject data = json.optJSONObject("data");
                        PrefsStore.instance.setString("service_tel", data.optString("platform_phone"));
                        PrefsStore.instance.setString("service_time", data.optString("service_time"));
                        PrefsStore.instance.setInt("map_interval", data.optInt("map_interval"));
                        PrefsStore.instance.setString("bail_money", data.optString("bail_money"));
                        PrefsStore.instance.setString("web_view_domain", data.optString("web_view_domain"));
                        PrefsStore.instance.setString("IS_OPEN_PACKAGE", data.optString("is_open_package"));
                        PrefsStore.instance.setString("is_invited", data.optString("is_invited"));
                        PrefsStore.instance.setString("about_info", data.optString("about_info"));
                        PrefsStore.instance.setString("baiduAppId", data.optString("baiduAppId"));
                        PrefsStore.instance.setString("ApiKey1", data.optString("ApiKey1"));
                        PrefsStore.instance.setString("ApiKey2", data.optString("ApiKey2"));
                    } else {
                        ToastUtils.showCenter(SplashActivity.this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showCenter(SplashActivity.this, "获取基础配置信息失败!");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showCenter(SplashActivity.this, "获取基础配置信息失败!");
            }
        });
    }


    /**
     * Sends access_token only when a "key" is stored. Stored ads are replaced only by a non-empty
     * list, so an empty list keeps the earlier ads. "startup_ad" becomes "1" on code "0" and "0"
     * otherwise. Message 1000 is queued right after this call, so showSplashAd may read ads and
     * the flag saved by an earlier run.
     */
    public final void loadStartupAd() {
        HashMap<String, Object> params = new HashMap<>();
        String strKey = PrefsStore.instance.getString("key", "");
        if(!strKey.equals("")) {
            params.put("access_token", PrefsStore.instance.getString("key", ""));
        }
        HttpRequests.postRequest(ApiConfig.apiV1Url + "utils/startup-ad",params, new StringResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws when "code" or "message" is absent; the empty catch then
                    // leaves "startup_ad" unchanged.
                    String code = json.getString("code");
                    String msg = json.getString("message");
                    if ("0".equals(code)) {
                        List<SplashAdBean> startupList = new ArrayList<>();
                        startupList  = JSON.parseArray(json.optString("data"), SplashAdBean.class);
                        if(startupList!=null&&startupList.size()>0) {
                            SplashAdManager.getInstance().clearAds();
                            SplashAdManager.getInstance().saveAds(startupList);
                        }
                        PrefsStore.instance.setString("startup_ad","1");
                    }else {
                        PrefsStore.instance.setString("startup_ad","0");
                    }
                } catch (Exception e) {

                }
            }
            @Override
            public void onError(String msg) {
            }
        });
    }
    /**
     * 获取应用的详情信息
     */
    public PackageInfo getAppPackageInfo() {
        // Returns null when the lookup fails, so callers must handle a missing result.
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * finish removes the splash screen, so pressing back from the guide does not return to it.
     */
    public final void openGuide() {
        Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Picks a random stored ad; with 3 ads, nextInt(3) gives index 0, 1 or 2. The image is shown
     * only when its pic_url is non-empty and "startup_ad" is "1", but the 4-second timer starts in
     * either case, so a hidden ad still delays navigation by 4 seconds.
     */
    public final void  showSplashAd() {
        List<SplashAdBean> list = SplashAdManager.getInstance().loadAds();
        if (list != null && list.size() > 0) {
            adCountDownTimer = new AdCountDownTimer(4000, 1000);
            Random rd=new Random();
            splashAd = list.get(rd.nextInt(list.size()));
            if (!TextUtils.isEmpty(splashAd.getPic_url())&&PrefsStore.instance.getString("startup_ad","0").equals("1")) {
                splashView.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(splashAd.getPic_url())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(splashView.getImageView());
            }
            adCountDownTimer.start();
        } else {
            navigateToNext();
        }

    }

    /**
     * A non-empty "key" in PrefsStore sends the user to MainActivity, otherwise to LoginActivity;
     * either way the splash is finished so back cannot return to it.
     */
    public final void navigateToNext() {
        if(!PrefsStore.instance.getString("key", "").equals("")) {
            PrefsStore.instance.getString("username", "");
            PrefsStore.instance.getString("password", "");
            Intent intent  = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent  = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }


    /**
     * The push client id from PushManager is preferred and cached under "clientid"; when it is
     * null, the cached value is used. preferenceHelper is created in initAfterPrivacy before
     * message 1991 is sent, so this method relies on that order.
     */
    public final void initSplash(){
        loadBaseConfig();// 加载基础配置信息
        if(PushManager.getInstance().getClientid(this)!=null){
            clientId= PushManager.getInstance().getClientid(this);
            PrefsStore.instance.setString("clientid",clientId);
        }else{
            clientId= PrefsStore.instance.getString("clientid","");
        }
        if(!clientId.equals("")) {
            App.setTrue();
            preferenceHelper.setClientId(clientId);

        } else {
            App.setFalse();
            preferenceHelper.setClientId("");
        }
        isFirstIn = PrefsStore.instance.getBoolean("isFirstIn", true);
        splashView = (SplashView) findViewById(R.id.img_guide);
        // Both the ad image and its inner layout route clicks to onClick, which tells them apart
        // by view id.
        splashView.setOnClickListener(this);
        splashView.getLinearLayout().setOnClickListener(this);
        PackageInfo packageInfo = getAppPackageInfo();
        int versionCode = packageInfo.versionCode;
        // versionName falls back to "" when the package lookup returned null; it is then stored
        // under "version".
        versionName = packageInfo == null ? "" : packageInfo.versionName;
        // On a first run, the guide replaces the ad step entirely and no startup-ad request is
        // made.
        if (isFirstIn) {
            handler.sendEmptyMessage(1001);
        } else {
            loadStartupAd();// 加载开屏广告
            handler.sendEmptyMessage(1000);
        }
        PrefsStore.instance.setString("version", versionName);

    }

    /**
     * 倒计时
     */
    public class AdCountDownTimer extends CountDownTimer {

        /**
         * Used with 4000 ms total and 1000 ms steps, so the label counts down the seconds before
         * navigateToNext runs.
         */
        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            navigateToNext();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so for example 2990 ms left is shown as "2".
            long l = millisUntilFinished / 1000;
            splashView.getTextView().setText(l + "");
        }
    }


    /**
     * The agree button is wired to onClick, where the privacy_agree case saves the flag and
     * continues. The flag defaults to true, so a fresh install shows the dialog.
     */
    public final void checkPrivacy() {
        privacyDialog = new PrivacyDialog(SplashActivity.this);
        privacyDialog.agreeView.setOnClickListener(this);
        isFirstIn = PrefsStore.instance.getBoolean("is_first_privacy", true);
        if(isFirstIn){
            privacyDialog.show();
        }else{
            initAfterPrivacy();
        }

    }

    /**
     * Creates the preferenceHelper that initSplash needs and resets "backstage". initSplash then
     * runs through the handler, after the current callback returns.
     */
    public void initAfterPrivacy(){
        preferenceHelper = new SharedPreferenceHelper(getApplicationContext());
        PrefsStore.instance.setBoolean("backstage",false);
        handler.sendEmptyMessage(1991);
    }


    /**
     * 点击跳过、广告与隐私同意
     */
    @Override
    public void onClick(View v) {
        // ll_finish skips the ad. img_guide stops the countdown and opens the link: open_type 0
        // loads it in WebViewActivity and 1 opens it with ACTION_VIEW; for other types nothing
        // opens and the screen waits with the timer stopped. privacy_agree saves consent and
        // continues startup.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_finish:
                if (adCountDownTimer != null) adCountDownTimer.cancel();
                navigateToNext();
                break;
            case R.id.img_guide:
                adCountDownTimer.cancel();
                if (splashAd != null && splashAd.getOpen_link() != null) {
                    if(splashAd.getOpen_type() == 0 ) {
                        intent.setClass(SplashActivity.this, WebViewActivity.class);
                        intent.putExtra("url", splashAd.getOpen_link());
                        startActivity(intent);
                    }else if(splashAd.getOpen_type() == 1) {
                        Uri uri = Uri.parse(splashAd.getOpen_link());
                        Intent intent1 = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.privacy_agree:
                PrefsStore.instance.setBoolean("is_first_privacy", false);
                privacyDialog.dialog.dismiss();
                initAfterPrivacy();
                break;
            default:
                break;
        }

    }

    /**
     * Cancelling here stops onFinish from launching the next activity after the splash has already
     * been destroyed.
     */
    @Override
    public void onDestroy() {
        if (adCountDownTimer != null) adCountDownTimer.cancel();
        super.onDestroy();
    }
}
