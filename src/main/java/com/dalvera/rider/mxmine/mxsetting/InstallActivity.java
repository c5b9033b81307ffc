/*
 * Runs the rider's settings screen: it binds each settings row to a click handler, checks for app
 * updates, clears the cache and logs the user out. initData calls findViews, setClickListeners,
 * initDialogs and checkUpdate in that order, since the later steps use the views, presenter and
 * dialogs the earlier ones create. A version check can come from checkUpdate, which parses the
 * JSON reply itself, or from presenter.checkVersion, whose results come back through the
 * MessageListener callbacks onCode, onTip, onRetry and onFinish. Logout first uploads the current
 * location and stops work when a provider_id is stored, then revokes the token on the server and
 * clears the SpHelper session before opening LoginActivity.
 */
package com.dalvera.rider.mxmine.mxsetting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.PermissionOpenActivity;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.application.App;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.eventbus.WorkEvent;
import com.dalvera.rider.login.LoginActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxexpand.mxview.mxdialog.UpdateDialog;
import com.dalvera.rider.mxexpand.mxview.mxupdate.UpdateAppActvity;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxmine.SellerInfoActivity;
import com.dalvera.rider.mxmine.mxsetting.certificates.MyCertificatesActivity;
import com.dalvera.rider.mxmine.mxsetting.feedback.FeedbackActivity;
import com.dalvera.rider.mxmine.mxsetting.setpwd.InstallPwdActivity;
import com.dalvera.rider.mxmine.mxsetting.xbbsetting.SJsettingCommon;
import com.dalvera.rider.utils.AMapLocationUtils;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.network.ApiHelper;
import app.config.ApiConfig;
import app.util.AccountUtil;
import app.util.CacheUtils;
import app.util.GeoBitmapUtil;
import app.util.GeoBitmapUtil.SpHelper;
import app.util.ToastUtils;
import app.listener.GeocodeListener;
import app.callback.MessageListener;
import app.dialog2.CacheDialog;
import app.dialog2.ConfirmDialog;
import app.presenter.VersionPresenter;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖家设置页面
 */

public class InstallActivity extends SwipeBaseHeadActivity implements View.OnClickListener, MessageListener{
    /**
     * False until the first checkUpdate reply arrives, so the automatic check from initData stays
     * silent; once true, later checks show toasts and the update dialog.
     */
    public boolean visible = false;
    /**
     * Created in initDialogs and used only by uploadLocation, so a logout started before
     * initDialogs has run would find it null.
     */
    public  AMapLocationUtils locationUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_install;
    }

    @Override
    public void initView() {
        // Sets the white title bar that the base head activity supplies.
        titleBar.setTitleBarText("设置");
        titleBar.setBackgroundColor(Color.WHITE);
    }


    /**
     * Each row below is looked up in findViews and routed to onClick by its view id, so a new row
     * needs an id, a lookup, a listener and a case in the switch.
     */
    public RelativeLayout sellSettingLayout; // 卖家信息
    public RelativeLayout orderSettingLayout;// 订单设置
    public RelativeLayout updatePwdLayout;// 密码修改
    public RelativeLayout updatePhoneLayout; // 手机修改界面
    public RelativeLayout feedbackLayout;// 反馈
    public RelativeLayout declareLayout; // 宣言
    public RelativeLayout aboutLayout; // 关于
    public RelativeLayout sellLayout; // 卖家模块

    public RelativeLayout updateLayout;// 更新
    public RelativeLayout serviceLayout; //  客服
    public RelativeLayout backLayout;    // 返回
    public RelativeLayout exitLayout;   // 退出
    public RelativeLayout clearAppLayout;   // 清除缓存
    public RelativeLayout otherSettingLayout; // 其它设置

    public TextView versionText;
    /**
     * Opened through ACTION_VIEW when the view with id btn_confirm is clicked.
     */
    public String updateUrl;

    /**
     * Built in findViews with this activity as its listener, so its results come back through
     * onCode, onTip, onRetry and onFinish.
     */
    public VersionPresenter presenter;

    /**
     * The private "user" preferences, read only by getKey; this store is separate from the
     * SpHelper values that logout clears.
     */
    public SharedPreferences userPrefs;
    /**
     * Built in initDialogs; both of its buttons send clicks to onClick, where the tv_cancel and
     * tv_confirm cases handle them.
     */
    public ConfirmDialog logoutDialog;

    public RelativeLayout aboutVersionLayout; // 关于我的 版本信息
    public RelativeLayout permissionLayout; // 开启定位权


    public TextView aboutVersionText; // 关于我的 版本信息
    /**
     * Request code given to startActivityForResult when the seller info page is opened.
     */
    private static final int REQUEST_FOR_SELLER = 5250;  // 跳转卖家权益修改的requestCode


    /**
     * The order matters: setClickListeners and initDialogs dereference views and the presenter
     * that findViews assigns.
     */
    @Override
    public void initData() {
        findViews();
        setClickListeners();
        initDialogs();
        checkUpdate();
    }

    /**
     * Reads the stored key from the "user" preferences, so it needs findViews to have run first;
     * it returns an empty string when no key is saved.
     */
    @Override
    public String getKey() {
        return userPrefs.getString("key", "");
    }

    public RelativeLayout certificatesLayout; // 证件信息页面

    /**
     * Creates the presenter and preferences, then looks up every row; only the about-version and
     * permission rows get their listeners here, and the rest are bound in setClickListeners.
     */
    public void findViews() {
        presenter = new VersionPresenter(this);
        userPrefs = getSharedPreferences("user", Activity.MODE_PRIVATE);
        userPrefs.edit();

        sellSettingLayout = findViewById(R.id.rl_sell_setting);
        updatePwdLayout = findViewById(R.id.layout_update_pwd); // 更改密码
        updatePhoneLayout = findViewById(R.id.layout_update_phone); // 修改手机
        orderSettingLayout = findViewById(R.id.rl_order_setting);// 订单设置

        feedbackLayout = findViewById(R.id.layout_feedback);

        clearAppLayout = findViewById(R.id.rl_clear_app);// 清除APP数据

        declareLayout = findViewById(R.id.layout_declare);
        otherSettingLayout = findViewById(R.id.rl_other_setting);/// 其它设置界面
        aboutLayout = findViewById(R.id.layout_about);
        sellLayout = findViewById(R.id.layout_sell);
        updateLayout = findViewById(R.id.layout_update);
        serviceLayout = findViewById(R.id.layout_service);
        backLayout = findViewById(R.id.btn_back);
        versionText = findViewById(R.id.tv_version);
        exitLayout = findViewById(R.id.btn_exit);

        aboutVersionText = findViewById(R.id.tv_about_version);
        aboutVersionLayout=findViewById(R.id.tv_about_version_layout);

        // 增加定位权开启
        permissionLayout= findViewById(R.id.setting_permission_layout);
        // Hidden by the layout until the silent first update check finds a newer version.
        updateRedDot = (ImageView) findViewById(R.id.iv_update_red);
        certificatesLayout = findViewById(R.id.rl_my_certificates);

        aboutVersionLayout.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);

        // Only versionName is read; if the package cannot be found the exception is ignored and
        // the label keeps its layout text.
        try {
            PackageInfo localPackageInfo = InstallActivity.this.getPackageManager().getPackageInfo(
                    InstallActivity.this.getPackageName(), 0x4000);
                // On the test server a "dev" prefix is added, so versionName 2.3.1 shows as "dev
                // v2.3.1" there and as "v2.3.1" otherwise.
                if (!ApiConfig.useTestServer) {
                    aboutVersionText.setText("v" + localPackageInfo.versionName);
                } else {
                    aboutVersionText.setText("dev v" + localPackageInfo.versionName);
                }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }


    /**
     * Created lazily the first time the clear-cache row is tapped, then reused, so its button
     * listeners are attached only once.
     */
    public CacheDialog cacheDialog;
    /**
     * Shown only by the silent first check in checkUpdate when the server reports an update.
     */
    public ImageView updateRedDot;

    /**
     * 请求 卖家端 版本信息
     */
    public final void checkUpdate() {

        ApiHelper.getService();
        // The current version comes from SpHelper and is empty when nothing is stored; app_type
        // "4" is sent with each request.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("api_version", "1.0");
        params.put("version", SpHelper.getString("version",""));
        params.put("app_type", "4");
        // The shared loading view is handed to ApiSubscriber, which shows and hides it around the
        // request.
        loadingView.getTextView().setText("请稍后...");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().checkVersion(params),
                new ApiSubscriber<JsonObject>(loadingView){
                    @Override
                    public void onSuccess(final JsonObject object) {
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("message");
                            // Only code "0" with a data object can reach the update dialog; code
                            // "0" without data, code "91000" and every other code only show the
                            // server message, and even that is skipped on the silent first call.
                            if (code.equals("0")) {
                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                if (jsonData != null) {
                                    // optInt gives 0 when "update" is missing, so a reply without
                                    // that field counts as no new version.
                                    final int update = jsonData.optInt("update");
                                    final String url = jsonData.optString("url");
                                    String title = jsonData.optString("title");
                                    String content = jsonData.optString("content");
                                    // On the first call this only sets visible; a later manual
                                    // check shows the up-to-date toast.
                                    if (update == 0) {// 没有新版本
                                        if (!InstallActivity.isVisible(InstallActivity.this)) {
                                            InstallActivity.setVisible(InstallActivity.this, true);
                                        } else {

                                            ToastUtils.showShort(InstallActivity.this,"现在已经是最新版本！");
                                        }
                                    } else {
                                        // Example: the automatic check from initData gets update=1
                                        // while visible is false, so the red dot appears and
                                        // visible becomes true; a later tap on the version row
                                        // gets the same reply and opens the dialog instead.
                                        if (!InstallActivity.isVisible(InstallActivity.this)) {
                                            InstallActivity.getUpdateRedDot(InstallActivity.this).setVisibility(View.VISIBLE);
                                            InstallActivity.setVisible(InstallActivity.this, true);
                                        } else {
                                            // UpdateDialog works through static members, so its
                                            // button listeners are bound only after showUpdate has
                                            // built the current dialog.
                                            UpdateDialog.showUpdate(InstallActivity.this, content, title, update, false, null);
                                            UpdateDialog.setCancelOnTouchOutside(false);
                                            UpdateDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // With update 1 the cancel button does nothing and
                                                    // the dialog stays open; only update 2 lets the user
                                                    // dismiss it.
                                                    if (update==1){
                                                        return;
                                                    }
                                                    if (update==2){
                                                        UpdateDialog.cancelCurrent();
                                                    }
                                                }
                                            });

                                            // Passes the download url and the update level on to
                                            // UpdateAppActvity, which receives the same extras
                                            // from onCode.
                                            UpdateDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    UpdateDialog.cancelCurrent();
                                                    if (url==null){
                                                        return;
                                                    }
                                                    Intent intent = new Intent(InstallActivity.this, UpdateAppActvity.class);
                                                    intent.putExtra("url", url);
                                                    intent.putExtra("whetherForceUpdates", update);
                                                    startActivity(intent);
                                                }
                                            });

                                        }
                                    }
                                } else {
                                    // Code "0" without a data object follows the same silent-first
                                    // rule and then shows the server message.
                                    if (!InstallActivity.isVisible(InstallActivity.this)) {
                                        InstallActivity.setVisible(InstallActivity.this, true);
                                    } else {
                                        ToastUtils.showShort(InstallActivity.this,message);
                                    }
                                }
                            } else if (code.equals("91000")) {
                                // Code "91000" is handled exactly like any other non-zero code.
                                if (!InstallActivity.isVisible(InstallActivity.this)) {
                                    InstallActivity.setVisible(InstallActivity.this, true);
                                } else {
                                    ToastUtils.showShort(InstallActivity.this,message);
                                }
                            } else {
                                if (!InstallActivity.isVisible(InstallActivity.this)) {
                                    InstallActivity.setVisible(InstallActivity.this, true);
                                } else {
                                    ToastUtils.showShort(InstallActivity.this,message);
                                }
                            }
                        } catch (JSONException e) {
                        } catch (Exception e) {
                        }
                    }

                    // Network failures are ignored here, so a manual check that cannot reach the
                    // server shows nothing.
                    @Override
                    public void onNetworkError() {
                    }
                });
    }

    /**
     * Registers this activity with the app manager, creates the location helper, asks the
     * presenter for the version name and builds the logout confirm dialog.
     */
    public void initDialogs() {
        GeoBitmapUtil.onLog("设置页面");
        App.mAppManager.addActivity(this);
        locationUtils=new AMapLocationUtils(this);
        presenter.loadVersionName(this);
        // Cancel text is passed before logout text; both buttons route to onClick under the ids
        // tv_cancel and tv_confirm.
        logoutDialog = new ConfirmDialog(this, false,
                "确定退出登录?", "取消", "退出");
        logoutDialog.confirmButton.setOnClickListener(this);
        logoutDialog.cancelButton.setOnClickListener(this);
        logoutDialog.setButtonTextColors(getResources().getColor(R.color.gray40), getResources().getColor(R.color.txt_green));

    }

    /**
     * A fresh Intent is built for each click; cases that need a special intent build their own.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_sell_setting:
                // The seller and order-setting rows open only when SpHelper has is_shops equal to
                // "1"; a missing value defaults to "" and shows the toast instead.
                if (!SpHelper.getString("is_shops","").equals("1")){
                    ToastUtils.showCenter(InstallActivity.this,"您还没有成为蜂骑哦!");
                    return;
                }
                intent.setClass(this, SellerInfoActivity.class);
                // Started for a result under REQUEST_FOR_SELLER, unlike the other rows, which use
                // plain startActivity.
                startActivityForResult(intent, REQUEST_FOR_SELLER);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_update_pwd:
                intent.setClass(this, InstallPwdActivity.class);
                // Type 1 is passed as the "type" extra to the password page.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.layout_update_phone:
                // 修改手机
                intent.setClass(this, NewUserPhoneUpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_order_setting: // 进入 接单模式设置 界面
                if (!SpHelper.getString("is_shops","").equals("1")){
                    ToastUtils.showCenter(InstallActivity.this,"您还没有成为蜂骑哦!");
                    return;
                }
                intent.setClass(this, OrderTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_feedback:
                intent.setClass(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_declare:
                intent.setClass(this, DeclareActivity.class);
                intent.putExtra("enterType","9");
                startActivity(intent);
                break;
            case R.id.layout_about:
                intent.setClass(this, NewAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_sell:
                // 进入卖家模块
                intent.setClass(this, DeclareActivity.class);
                intent.putExtra("enterType","4");
                startActivity(intent);
                break;

            case R.id.layout_update:

                // Shows a spinner before the presenter check; onFinish dismisses it.
                Buffer_CircleDialog.show(InstallActivity.this, "", true, null);
                presenter.checkVersion();
                break;

            case R.id.layout_service:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent telIntent = new Intent(Intent.ACTION_DIAL);
                telIntent.setData(Uri.parse("tel:" + "4000000000"));
                startActivity(telIntent);
                break;

            case R.id.btn_exit:
                logoutDialog.show();
                break;
            // The click on the view with id tv_cancel is the one that logs out, and the click on
            // tv_confirm only closes the dialog.
            case R.id.tv_cancel:
                logoutDialog.dismiss();
                // Without a provider_id there is no work state to stop, so the token is revoked
                // directly; otherwise uploadLocation stops work first and then logs out.
                if (TextUtils.isEmpty(SpHelper.getString("provider_id",""))){
                    requestLogout();
                    return;
                }
                uploadLocation();
                break;
            case R.id.tv_confirm:
                logoutDialog.dismiss();
                break;


            // These two ids handle buttons of an update dialog that reports clicks to this
            // listener.
            case R.id.btn_cancel:
                UpdateDialog.cancelCurrent();
                break;
            case R.id.btn_confirm: // 现在升级
                UpdateDialog.cancelCurrent();
                Intent intent0 = new Intent();
                intent0.setAction(Intent.ACTION_VIEW);
                intent0.setData(Uri.parse(updateUrl));
                startActivity(intent0);
                break;
            case R.id.rl_clear_app: // 清除缓存
                 // The listeners read the dialog through getCacheDialog, which returns the same
                 // cached instance that is shown below.
                 if (cacheDialog==null){
                     cacheDialog=new CacheDialog(this,true);
                     cacheDialog.cancelText.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                               getCacheDialog(InstallActivity.this).dismiss();
                         }
                     });
                     cacheDialog.confirmText.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                               getCacheDialog(InstallActivity.this).dismiss();
                                CacheUtils.clearAllCache(InstallActivity.this);
                                ToastUtils.showShort(InstallActivity.this,"清除缓存成功");
                         }
                     });
                 }
                // The size is refreshed on each tap, so the dialog shows the current total; a
                // failure to measure it keeps the earlier content and still shows the dialog.
                try {
                    cacheDialog.setContent("清除缓存："+CacheUtils.getTotalCacheSize(InstallActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cacheDialog.show();
                break;
            case R.id.rl_other_setting:
                intent.setClass(this, SJsettingCommon.class);
                startActivity(intent);
                break;
            // A manual check: by now visible is normally true, so the reply produces a toast or
            // the update dialog.
            case R.id.tv_about_version_layout: // 更新版本
                checkUpdate();
                break;
            case R.id.setting_permission_layout:
                startActivity(new Intent(this, PermissionOpenActivity.class));
                break;
            case R.id.rl_my_certificates:
                intent.setClass(this, MyCertificatesActivity.class);
                startActivity(intent);
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * These static accessors let the anonymous callbacks read and write the instance fields;
     * setVisible returns the value it stored.
     */
    public static CacheDialog getCacheDialog(InstallActivity installActivity) {
        return installActivity.cacheDialog;
    }

    public static boolean isVisible(InstallActivity installActivity) {
        return installActivity.visible;
    }

    public static boolean setVisible(InstallActivity installActivity, boolean b) {
        installActivity.visible=b;
        return b;
    }

    public static ImageView getUpdateRedDot(InstallActivity installActivity) {
        return installActivity.updateRedDot;
    }

    /**
     * Needs findViews to have run first, since each field here is assigned there.
     */
    public final void setClickListeners() {
        sellSettingLayout.setOnClickListener(this);
        updatePwdLayout.setOnClickListener(this);
        updatePhoneLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        declareLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        orderSettingLayout.setOnClickListener(this);
        clearAppLayout.setOnClickListener(this);
        otherSettingLayout.setOnClickListener(this);
        certificatesLayout.setOnClickListener(this);
    }

    /**
     * Sends the stored key as access_token; on code "0" AccountUtil.logout runs, and any other
     * code shows the server message.
     */
    public void requestLogout() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", GeoBitmapUtil.SpHelper.getString("key", ""));
        params.put("api_version", "1.0");
        loadingView.getTextView().setText("正在退出...");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().logout(params),
                new ApiSubscriber<JsonObject>(loadingView) {
                    @Override
                    public void onSuccess(final JsonObject object) {
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // getString throws when a field is missing, and that exception is
                            // caught silently, so nothing is shown.
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if (code.equals("0")) {
                                AccountUtil.logout();
                            } else {
                                ToastUtils.showCenter(InstallActivity.this, "" + message);
                            }
                        } catch (JSONException e) {
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 退出登录前上传地址
     */
    public final void uploadLocation(){
        // The stop-work request is sent only after a location fix arrives; a locating error only
        // dismisses the spinner, and the user stays logged in.
        locationUtils.startLocating(new GeocodeListener() {
            @Override
            public void onRegeocodeResult(RegeocodeResult locationResult, String type) {

            }
            @Override
            public void onLocationResult(AMapLocation aMapLocation, LocationSource.OnLocationChangedListener mLocationListener, String type) {
                // Latitude and longitude are turned into strings before formatting; the address
                // joins country, province, city and street with no separator.
                String location = GeoBitmapUtil.formatLocation(aMapLocation.getLatitude()+"",aMapLocation.getLongitude()+"");
                String address =aMapLocation.getCountry()+aMapLocation.getProvince()+ aMapLocation.getCity() + aMapLocation.getAddress();
                // The cast drops the fraction, so a latitude of 31.2 gives 31 and is saved, while
                // 0.5 gives 0 and any southern latitude gives a negative number, so the saved
                // coordinates stay unchanged.
                if ((int)aMapLocation.getLatitude()>0) {
                    SpHelper.setString("loclat",aMapLocation.getLatitude()+"");
                    SpHelper.setString("loclong", aMapLocation.getLongitude()+"");
                }
                // The address is saved whatever the latitude check decides.
                SpHelper.setString("address", address);
                HashMap<String, Object> params = new HashMap<>();
                params.put("access_token", SpHelper.getString("key",""));
                // The stop-work call uses api_version 1.1, while the logout and version calls use
                // 1.0.
                params.put("api_version", "1.1");
                params.put("user_location", location);
                params.put("user_address", address);
                RetrofitClient.subscribe(RetrofitClient.getInstance().createService().stopWork(params),
                        new ApiSubscriber<JsonObject>(null) {
                            @Override
                            public void onSuccess(final JsonObject object) {
                                try {
                                    JSONObject jsonObject = new JSONObject(object.toString());
                                    String code = jsonObject.getString("code");
                                    String message = jsonObject.getString("message");
                                    if (code.equals("0")) {
                                        // Only a code "0" reply goes on to log out; any other code
                                        // leaves the rider online and logged in, with no message
                                        // shown.
                                        SpHelper.setBoolean("is_online",false);
                                        // requestLogout sends the stored key before exitToLogin
                                        // clears the stored session, including "key", and
                                        // finishes this page.
                                        requestLogout();
                                        exitToLogin(jsonObject);
                                        // These writes and events run after exitToLogin has
                                        // started the login page, so they reset the online state
                                        // that other screens listen for.
                                        SpHelper.setString("0","0");
                                        SpHelper.setString("online_status","0");
                                        EventBus.getDefault().post(new WorkEvent(false));
                                        EventBus.getDefault().post(new FragmentRefreshEvent(true,false,false, false));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The loading view is hidden on both failure paths; the subscriber
                            // itself was built without one.
                            @Override
                            public void onErrorMessage(String message) {
                                super.onErrorMessage(message);
                                loadingView.hide();
                            }

                            @Override
                            public void onNetworkError() {
                                super.onNetworkError();
                                loadingView.hide();
                            }
                        });
            }
            // On error only the circle dialog is dismissed, if it is showing.
            @Override
            public void onError(String error) {
                if (Buffer_CircleDialog.isShowing())Buffer_CircleDialog.dismiss();
            }
        });

    }


    /**
     * Blanks the listed SpHelper keys and zeroes the daily counters, then finishes MainActivity
     * through the app manager, opens LoginActivity and finishes this page.
     */
    public void exitToLogin(JSONObject jsonObject){
        Intent intent = new Intent();
        SpHelper.setString("id", "");
        SpHelper.setString("password", "");
        SpHelper.setString("nickname","");
        SpHelper.setString("sex","");
        SpHelper.setString("key", "");
        SpHelper.setString("userphoto", "");
        SpHelper.setInt("today_order_count",0);
        SpHelper.setInt("today_income_amount",0);
        SpHelper.setString("online_status","0");
        SpHelper.setString("provider_star","0");
        SpHelper.setString("mobile", "0");
        SpHelper.setString("is_settled","");
        SpHelper.setString("bail_payed","");
        SpHelper.setString("provider_id","");
        SpHelper.setString("shops_city","");
        SpHelper.setString("shops_address","");
        SpHelper.setString("shops_location","");
        SpHelper.setString("job_time","");
        SpHelper.setString("type_label","");
        SpHelper.setString("shop_names","");
        // Finishing MainActivity here keeps the back button from returning to the home screen
        // after logout.
        App.mAppManager.finishActivity(MainActivity.class);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Shows the presenter's message in the version label.
     */
    @Override
    public void onRetry(String msg) {
        versionText.setText(msg);
    }

    /**
     * Same dialog logic as checkUpdate: any non-zero level shows the dialog, and level 1 blocks
     * cancelling while level 2 allows it.
     */
    @Override
    public void onCode(final int whetherForceUpdates, String version, String upDescription, final String url) {
        // A level of 1 or 2 shows the dialog; a negative value would show it too, since the only
        // test is against zero.
        if (whetherForceUpdates != 0) {
            UpdateDialog.showUpdate(this, upDescription, version, whetherForceUpdates, false, null);
            UpdateDialog.setCancelOnTouchOutside(false);
            UpdateDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Level 1 leaves the dialog open when cancel is tapped.
                    if (whetherForceUpdates==1){
                        return;
                    }
                    if (whetherForceUpdates==2){
                        UpdateDialog.cancelCurrent();
                    }

                }
            });

            UpdateDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateDialog.cancelCurrent();
                    if (url==null){
                        return;
                    }
                    Intent intent = new Intent(InstallActivity.this, UpdateAppActvity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("whetherForceUpdates", whetherForceUpdates);
                    startActivity(intent);
                }
            });
        }else if (whetherForceUpdates==0){
            // Zero means the app is already current, so only a toast is shown.
            ToastUtils.showCenter(InstallActivity.this,"已是最新版本!");
        }
    }

    @Override
    public void onTip(String msg) {
        ToastUtils.showCenter(InstallActivity.this, msg);
    }

    /**
     * Dismisses the spinner shown when the update row was tapped.
     */
    @Override
    public void onFinish() {
        Buffer_CircleDialog.dismiss();
    }
}
