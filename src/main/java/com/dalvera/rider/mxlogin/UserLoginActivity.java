/*
 * Signs a user in either with phone number and password or through WeChat authorization, then
 * stores the returned profile in GeoBitmapUtil.PrefsStore and opens MainActivity. initData binds
 * the views and gates the login button on the password field, initView restores the saved
 * credentials and registers a broadcast receiver, and onClick sends each tap to registration,
 * password recovery, password login or WeChat login. The WeChat path has two steps:
 * loginWithWechat sends an auth request, and the code that comes back through wxAuthReceiver is
 * posted by loginByWechatCode. Both login paths share the username, versionName and clientId
 * fields and write many of the same preference keys.
 */
package com.dalvera.rider.mxlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.BindphoneInfo;
import com.dalvera.rider.bean.ShopLoginData;
import com.dalvera.rider.bean.ShopWXLoginData;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.EditTextWithDelete;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxhome.MainActivity;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.listener.StringResultListener;
import app.config.ApiConfig;
import app.config.Urls;
import app.presenter.HttpRequests;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

//登录页面
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    public EditTextWithDelete etPhone;
    public EditText etPassword;
    public TextView tvForget, tvRegister;
    public Button btnLogin;
    /**
     * Holds the credentials restored from preferences in initView and then the values typed at the
     * moment the login button is pressed, which loginByPassword sends.
     */
    public String username, password;
    public String versionName;
    /**
     * Push client id sent with both login requests; it stays "" until a password login attempt
     * fills it, so a WeChat login before that sends an empty id.
     */
    public String clientId = "";
    public IWXAPI wxApi;
    /**
     * Most recent parsed responses from the two login requests; each is overwritten on every
     * successful reply.
     */
    public ShopLoginData shopLoginData;
    public ShopWXLoginData shopWXLoginData;
    public BindphoneInfo bindphoneInfo;
    public RelativeLayout llThirdLogin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_userlogin;
    }

    @Override
    public void initView() {
        GeoBitmapUtil.onLog("用户登录");
        // etPhone and etPassword are only assigned in initData, so they must already be bound when
        // these saved values are written into them.
        username = GeoBitmapUtil.PrefsStore.getString("username", "");
        password = GeoBitmapUtil.PrefsStore.getString("password", "");
        GeoBitmapUtil.PrefsStore.setBoolean("isFirstIn", false);
        etPhone.setText(username);
        etPassword.setText(password);
        // A null PackageInfo leaves versionName as "", so both login requests still get an
        // app_version parameter.
        PackageInfo info = getAppPackageInfo();
        if (info == null) {
            versionName = "";
        } else {
            versionName = info.versionName;
        }
        // Registered here and unregistered in onDestroy, so each created activity holds exactly
        // one registration.
        registerWxReceiver();
    }

    @Override
    public void initData() {
        etPhone = (EditTextWithDelete) findViewById(R.id.edit_phone);
        etPassword = (EditText) findViewById(R.id.edit_pwd);
        tvForget = (TextView) findViewById(R.id.tv_forget);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvRegister = (TextView) findViewById(R.id.txt_register);
        llThirdLogin = (RelativeLayout) findViewById(R.id.ll_thirdLogin);
        // The login button is clickable only while the trimmed password is non-empty, e.g. "   "
        // greys it out and "abc" enables it; the length check in onClick still applies after that.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    btnLogin.setBackgroundResource(R.drawable.btn_orange_shape);
                    btnLogin.setClickable(true);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.btn_grey_shape);
                    btnLogin.setClickable(false);
                }
            }
        });
    }

    @Override
    public void initListener() {
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        llThirdLogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front and only given a target class by the navigation cases; the
        // login cases ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.txt_register:                      //跳转至注册页面
                intent.setClass(UserLoginActivity.this, UserRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forget://忘记密码
                intent.setClass(UserLoginActivity.this, UserPwdFindActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                //登录逻辑
                username = etPhone.getText().toString();
                password = etPassword.getText().toString();
                if (username.equals("")) {
                    ToastUtils.showCenter(UserLoginActivity.this, getString(R.string.please_edit_phone));
                    return;
                } else if (password.equals("")) {
                    ToastUtils.showCenter(UserLoginActivity.this, getString(R.string.please_edit_pwd));
                    return;
                } else if (password.length() < 6) {
                    ToastUtils.showCenter(UserLoginActivity.this, "密码不能小于6位!");
                    return;
                } else {
                    // The push SDK's client id is preferred; if it returns null, the id last saved
                    // under "clientid" is used, defaulting to "".
                    clientId = PushManager.getInstance().getClientid(UserLoginActivity.this);
                    if (clientId == null) {
                        clientId = GeoBitmapUtil.PrefsStore.getString("clientid", "");
                    }
                    if (clientId.equals("")) {

                    }
                    loginByPassword();
                }
                break;
            case R.id.ll_thirdLogin:
                loginWithWechat();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on initView having run registerWxReceiver.
        this.unregisterReceiver(wxAuthReceiver);
    }

    /**
     * 账号登录
     */
    public final void loginByPassword() {
        // The progress dialog shown here is closed in both onResult and onError, so every reply
        // path removes it.
        Buffer_CircleDialog.show(UserLoginActivity.this, "处理中...", true, null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0");
        params.put("account", username);
        params.put("password", password);
        params.put("app_type", "4");
        params.put("app_version", versionName);
        params.put("client_id", clientId);
        params.put("push_type", "1");
        // The reply must be JSON with string fields "code" and "message"; a missing field or
        // unparsable body throws and falls into the catch, which shows a generic failure toast.
        HttpRequests.postRequest(Urls.providerLoginUrl, params, new StringResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    if (Buffer_CircleDialog.isShowing()) {
                        Buffer_CircleDialog.dismiss();
                    }
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    // Only code "0" counts as success; any other code shows the server's message
                    // and leaves the user on this screen.
                    if (code.equals("0")) {
                        // optString returns "" for a missing data field, so a success reply
                        // without data is treated as a failure rather than parsed.
                        if (TextUtils.isEmpty(obj.optString("data"))) {
                            ToastUtils.showCenter(UserLoginActivity.this, "获取登录信息失败!");
                            return;
                        }
                        shopLoginData = JSON.parseObject(obj.optString("data"), ShopLoginData.class);
                        GeoBitmapUtil.PrefsStore.setString("expire", shopLoginData.expire);
                        GeoBitmapUtil.PrefsStore.setString("birthday", shopLoginData.birthday);
                        GeoBitmapUtil.PrefsStore.setString("sex", shopLoginData.sex);
                        GeoBitmapUtil.PrefsStore.setString("nickname", shopLoginData.nickname);
                        GeoBitmapUtil.PrefsStore.setInt("is_pay", shopLoginData.is_pay);
                        GeoBitmapUtil.PrefsStore.setString("shops_status", shopLoginData.shops_status);
                        GeoBitmapUtil.PrefsStore.setString("shops_message", shopLoginData.shops_message);
                        GeoBitmapUtil.PrefsStore.setString("user_id", shopLoginData.user_id);
                        // The access token is saved under the key "key".
                        GeoBitmapUtil.PrefsStore.setString("key", shopLoginData.access_token);
                        // "mobile" is first set to the typed account and is overwritten below by
                        // the provider's shops_mobile whenever a provider object is present.
                        GeoBitmapUtil.PrefsStore.setString("mobile", username);
                        String state = shopLoginData.shops_status;
                        CrashReport.setUserId(username);
                        // Status "1" or "4" marks the user as a shop ("is_shops" = "1"); every
                        // other status, e.g. "2", stores "0". A null shops_status throws here and
                        // reaches the catch after the keys above have already been written.
                        if (state.equals("1") || state.equals("4")) {
                            GeoBitmapUtil.PrefsStore.setString("is_shops", "1");
                        } else {
                            GeoBitmapUtil.PrefsStore.setString("is_shops", "0");
                        }
                        GeoBitmapUtil.PrefsStore.setString("lgname", username);
                        GeoBitmapUtil.PrefsStore.setString("username", username);
                        GeoBitmapUtil.PrefsStore.setString("version", versionName);
                        // Provider-specific keys are only written when the reply has a provider
                        // object; otherwise values from an earlier login under these keys remain
                        // in preferences.
                        if (shopLoginData.provider != null) {
                            GeoBitmapUtil.PrefsStore.setString("bail_payed", shopLoginData.provider.bail_payed);
                            GeoBitmapUtil.PrefsStore.setString("provider_id", shopLoginData.provider.provider_id);
                            // The province value is stored under the key "shops_city".
                            GeoBitmapUtil.PrefsStore.setString("shops_city", shopLoginData.provider.shops_province);
                            GeoBitmapUtil.PrefsStore.setString("mobile", shopLoginData.provider.shops_mobile);
                            GeoBitmapUtil.PrefsStore.setString("shops_address", shopLoginData.provider.shops_address);
                            GeoBitmapUtil.PrefsStore.setString("shops_location", shopLoginData.provider.shops_location);
                            GeoBitmapUtil.PrefsStore.setString("job_time", shopLoginData.provider.job_time);
                            GeoBitmapUtil.PrefsStore.setString("type_label", shopLoginData.provider.type_label);
                            GeoBitmapUtil.PrefsStore.setString("type_id", shopLoginData.provider.type_id);
                            GeoBitmapUtil.PrefsStore.setString("userphoto", shopLoginData.provider.shops_photo);
                        }
                        Intent intent = new Intent(UserLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so going back from MainActivity does
                        // not return here.
                        finish();
                    } else {
                        ToastUtils.showCenter(UserLoginActivity.this, message);

                    }
                } catch (Exception e) {
                    ToastUtils.showCenter(UserLoginActivity.this, "获取数据失败！");
                }
            }

            @Override
            public void onError(String message) {
                // Dismissed without the isShowing check used in onResult, and a fixed
                // network-failure toast replaces the error message passed in.
                Buffer_CircleDialog.dismiss();
                ToastUtils.showCenter(UserLoginActivity.this, "登录失败！请检查网络！");

            }
        });

    }

    /**
     * 获取版本号信息
     */
    public PackageInfo getAppPackageInfo() {
        // Returns null when the package lookup throws; initView turns that into an empty version
        // name.
        PackageInfo pi = null;
        try {
            PackageManager pm = this.getPackageManager();
            pi = pm.getPackageInfo(this.getPackageName(),
                    0);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 注册微信授权广播
     */
    public void registerWxReceiver() {
        // The same action string is compared again in onReceive, so both places must change
        // together for the WeChat code to arrive.
        IntentFilter intentFilter = new IntentFilter("com.51bb.xbb.wechat.authorize.success");
        registerReceiver(wxAuthReceiver, intentFilter);
    }

    //微信授权广播
    public BroadcastReceiver wxAuthReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "code" extra is passed on as is; a missing extra makes wx_code null and that
            // null is put into the request parameters.
            if (intent.getAction().equals("com.51bb.xbb.wechat.authorize.success")) {
                String wx_code = intent.getStringExtra("code");
                Log.e("UserLoginActivity", "code: --------> received\n");
                loginByWechatCode(wx_code);
            }
        }

    };

    /**
     * 登录逻辑
     */
    public void loginWithWechat() {

        // The WeChat API object is rebuilt and re-registered on every tap, and nothing is sent
        // when the WeChat client is not installed.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showCenter(this, "你还没有安装微信客户端！");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for user-info scope; the authorization code does not come back from sendReq but
        // later through the broadcast handled by wxAuthReceiver.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        wxApi.sendReq(req);
    }

    /**
     * 微信code获取信息
     */
    public final void loginByWechatCode(String wx_code) {
        // Uses the five-argument show overload with an empty message, unlike the password login's
        // "处理中..." dialog.
        Buffer_CircleDialog.show(this, "", true, false, null);
        // Sends the WeChat code in place of account and password; the other parameters match
        // loginByPassword.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", wx_code);
        Log.e("UserLoginActivity", "code: --------> received\n");
        params.put("api_version", "1.0");
        params.put("app_type", "4");
        params.put("app_version", versionName);
        params.put("client_id", clientId);
        params.put("push_type", "1");
        HttpRequests.postRequest(Urls.providerWechatLoginUrl, params, new StringResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    if (Buffer_CircleDialog.isShowing()) {
                        Buffer_CircleDialog.dismiss();
                    }
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    // As in loginByPassword, only code "0" with a non-empty data field is handled
                    // as success.
                    if (code.equals("0")) {
                        if (TextUtils.isEmpty(obj.optString("data"))) {
                            ToastUtils.showCenter(UserLoginActivity.this, "获取登录信息失败!");
                            return;
                        }
                        // The data is first read as BindphoneInfo only to get openid and
                        // is_register; the same data is parsed again as ShopWXLoginData when no
                        // phone binding is needed.
                        bindphoneInfo = JSON.parseObject(obj.optString("data"), BindphoneInfo.class);
                        ApiConfig.fallbackBaseUrl = bindphoneInfo.openid;
                        // A non-empty is_register sends the user to BindPhoneActivity with the
                        // openid; this activity is not finished, so returning from that screen
                        // lands back here.
                        if (!TextUtils.isEmpty(bindphoneInfo.is_register)) {
                            ToastUtils.showCenter(UserLoginActivity.this, message);
                            //用户需要绑定手机
                            Intent intent = new Intent(UserLoginActivity.this, BindPhoneActivity.class);
                            intent.putExtra("open_id", bindphoneInfo.openid);
                            startActivity(intent);
                        } else {
                            //用户微信已授权
                            shopWXLoginData = JSON.parseObject(obj.optString("data"), ShopWXLoginData.class);
                            GeoBitmapUtil.PrefsStore.setString("expire", shopWXLoginData.expire);
                            GeoBitmapUtil.PrefsStore.setString("birthday", shopWXLoginData.birthday);
                            GeoBitmapUtil.PrefsStore.setString("sex", shopWXLoginData.sex);
                            GeoBitmapUtil.PrefsStore.setString("nickname", shopWXLoginData.nickname);
                            GeoBitmapUtil.PrefsStore.setString("user_id", shopWXLoginData.user_id);
                            // The user id is written under both "id" and "user_id", and "user_id"
                            // is written again further down with the same value.
                            GeoBitmapUtil.PrefsStore.setString("id", shopWXLoginData.user_id);
                            GeoBitmapUtil.PrefsStore.setString("userphoto", shopWXLoginData.avatar);
                            GeoBitmapUtil.PrefsStore.setString("key", shopWXLoginData.access_token);
                            GeoBitmapUtil.PrefsStore.setString("mobile", shopWXLoginData.mobile);
                            // loginByPassword writes is_pay with setInt, whereas this path writes
                            // it with setString under the same key.
                            GeoBitmapUtil.PrefsStore.setString("is_pay", shopWXLoginData.is_pay);
                            GeoBitmapUtil.PrefsStore.setString("shops_status", shopWXLoginData.shops_status);
                            GeoBitmapUtil.PrefsStore.setString("shops_message", shopWXLoginData.shops_message);
                            GeoBitmapUtil.PrefsStore.setString("user_id", shopWXLoginData.user_id);
                            GeoBitmapUtil.PrefsStore.setString("version", versionName);
                            String state = shopWXLoginData.shops_status;
                            // Same shop rule as the password login: status "1" or "4" stores
                            // "is_shops" = "1", anything else stores "0".
                            if (state.equals("1") || state.equals("4")) {
                                GeoBitmapUtil.PrefsStore.setString("is_shops", "1");
                            } else {
                                GeoBitmapUtil.PrefsStore.setString("is_shops", "0");
                            }
                            // Uses the username field, which holds the phone restored from
                            // preferences or last typed, not a value from this WeChat reply.
                            CrashReport.setUserId(username);
                            ToastUtils.showCenter(UserLoginActivity.this, message);
                            // Besides the keys written by the password login, this branch also
                            // stores "shops_name" when a provider is present.
                            if (shopWXLoginData.provider != null) {
                                GeoBitmapUtil.PrefsStore.setString("bail_payed", shopWXLoginData.provider.bail_payed);
                                GeoBitmapUtil.PrefsStore.setString("provider_id", shopWXLoginData.provider.provider_id);
                                GeoBitmapUtil.PrefsStore.setString("shops_city", shopWXLoginData.provider.shops_province);
                                GeoBitmapUtil.PrefsStore.setString("mobile", shopWXLoginData.provider.shops_mobile);
                                GeoBitmapUtil.PrefsStore.setString("shops_address", shopWXLoginData.provider.shops_address);
                                GeoBitmapUtil.PrefsStore.setString("shops_location", shopWXLoginData.provider.shops_location);
                                GeoBitmapUtil.PrefsStore.setString("job_time", shopWXLoginData.provider.job_time);
                                GeoBitmapUtil.PrefsStore.setString("type_label", shopWXLoginData.provider.type_label);
                                GeoBitmapUtil.PrefsStore.setString("type_id", shopWXLoginData.provider.type_id);
                                GeoBitmapUtil.PrefsStore.setString("userphoto", shopWXLoginData.provider.shops_photo);
                                GeoBitmapUtil.PrefsStore.setString("shops_name", shopWXLoginData.provider.shops_name);
                            }
                            Intent intent = new Intent(UserLoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    } else {
                        ToastUtils.showCenter(UserLoginActivity.this, message);
                    }

                } catch (Exception e) {
                    ToastUtils.showCenter(UserLoginActivity.this, "获取数据失败！");

                }
            }

            @Override
            public void onError(String message) {
                Buffer_CircleDialog.dismiss();
                // Unlike the password path, the error message from the request callback is shown
                // directly, using the application context.
                ToastUtils.showCenter(getApplicationContext(), message);
            }
        });

    }

}
