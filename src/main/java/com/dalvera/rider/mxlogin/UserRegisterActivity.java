/*
 * Collects a phone number, SMS verification code, password and optional invite code, validates
 * them, then gets the device location before posting a sign-up request. On success it logs in at
 * once with the same credentials, stores the returned profile in shared preferences and opens the
 * main screen. Control runs from onClick through the location permission check to requestLocation,
 * whose location callback calls register, whose success calls login. The mobile, password,
 * verifyCode and inviteCode fields are captured in onClick and read later by the asynchronous
 * requests, so they must be set before requestLocation runs. A separate path sends the
 * verification code and locks the send link for 60 seconds with ResendCountDownTimer.
 */
package com.dalvera.rider.mxlogin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalvera.rider.R;
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.ShopLoginData;
import com.dalvera.rider.login.LoginActivity;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.utils.AMapLocationUtils;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;

import app.listener.GeocodeListener;
import app.listener.StringResultListener;
import app.config.ApiConfig;
import app.dialog2.ConfirmDialog2;
import app.util.GeoBitmapUtil;
import app.permission.PermissionUtils;
import app.util.ToastUtils;
import app.presenter.HttpRequests;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 注册
 */

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout backLayout;
    public EditText phoneInput, passwordInput, verifyCodeInput, inviteCodeInput;
    public Button registerButton;
    public TextView sendCodeText;
    public ImageView checkImage, eyeImage;
    public LinearLayout checkLayout, inviteLayout;
    /**
     * Starts true to match checkImage being preselected in initData; the agreement row toggles it,
     * and registration is refused while it is false.
     */
    public boolean agreed = true;
    /**
     * Records which input type the eye icon last applied, so each tap switches to the other one.
     */
    public boolean passwordVisible = false;
    /**
     * Captured from the inputs in onClick and read later by the register and login callbacks,
     * which run after the location lookup finishes.
     */
    public String mobile, verifyCode, password, inviteCode;
    public String appVersion = "";
    public String clientId = "";
    /**
     * A new timer is created on each successful code send; the send link stays disabled until it
     * finishes.
     */
    public ResendCountDownTimer countDownTimer;
    /**
     * Created only after location permission is denied; its buttons report their clicks to onClick
     * through the permission_cancel and permission_confirm ids.
     */
    public ConfirmDialog2 permissionDialog;
    public AMapLocationUtils locationUtils;
    public View inviteDivider;
    /**
     * Filled from the login response's data object; its fields are then copied into shared
     * preferences.
     */
    public ShopLoginData loginData;


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_register;
    }

    @Override
    public void initView() {
        // Shows or hides the invite row based on the stored is_invited preference.
        updateInviteVisibility();
        GeoBitmapUtil.onLog("");
    }

    @Override
    public void initData() {
        locationUtils = new AMapLocationUtils(this);
        backLayout = findViewById(R.id.rl_back);

        sendCodeText = findViewById(R.id.tv_code);
        // Underlines the send-code text so it reads as a link.
        sendCodeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        checkImage = findViewById(R.id.img_check);
        // Preselected so the checkbox matches the initial value of agreed.
        checkImage.setSelected(true);
        checkLayout = findViewById(R.id.ll_check);

        eyeImage = findViewById(R.id.img_eye);
        eyeImage.setOnClickListener(this);

        phoneInput = findViewById(R.id.edit_phone);
        passwordInput = findViewById(R.id.edit_pwd);
        verifyCodeInput = findViewById(R.id.edit_verifycode);

        registerButton = findViewById(R.id.btn_register);

        inviteLayout = findViewById(R.id.ll_invate);
        inviteCodeInput = findViewById(R.id.edit_invate);
        inviteCodeInput.setHintTextColor(getResources().getColor(R.color.gray40));
        // The invite row and its divider start hidden; updateInviteVisibility may show them again.
        inviteLayout.setVisibility(View.GONE);
        inviteDivider = findViewById(R.id.view_invate);
        inviteDivider.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The register button turns orange only when both the password and the phone
                // fields are non-empty, and turns grey when the password is emptied. Only the
                // password field has a watcher, so editing just the phone leaves the colour
                // unchanged. The colour is visual only, because onClick validates every field
                // anyway.
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                        registerButton.setBackgroundResource(R.drawable.btn_orange_shape);
                    }
                } else {
                    registerButton.setBackgroundResource(R.drawable.btn_grey_shape);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front for the agreement case; the settings case replaces it
        // with its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tv_code:
                mobile = phoneInput.getText().toString();
                if (mobile.equals("")) {
                    ToastUtils.showCenter(UserRegisterActivity.this, getResources().getString(R.string.please_input_phone));
                    return;
                }
                // The send-code path only rejects numbers shorter than 11 digits. A 12-digit
                // number passes here but is rejected by the exact-length check when registering.
                if (mobile.length() < 11) {
                    ToastUtils.showCenter(UserRegisterActivity.this, "手机号不正确");
                    return;
                }
                // The progress dialog is dismissed in either callback of sendVerifyCode.
                Buffer_CircleDialog.show(UserRegisterActivity.this, "", true, null);
                sendVerifyCode();
                break;
            case R.id.img_eye:
                if (!passwordVisible) {
                    passwordVisible = true;
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeImage.setImageResource(R.drawable.eye_right);
                } else {
                    passwordVisible = false;
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeImage.setImageResource(R.drawable.eye);
                }
                break;
            case R.id.ll_check:
                // Turning agreement on also opens DeclareActivity with enterType "9" to show the
                // declaration. Turning it off only clears the checkbox.
                agreed = !agreed;
                if (agreed) {
                    checkImage.setSelected(true);
                    intent.setClass(UserRegisterActivity.this, DeclareActivity.class);
                    intent.putExtra("enterType", "9");
                    startActivity(intent);
                } else {
                    checkImage.setSelected(false);
                }
                break;
            case R.id.btn_register:
                // Checks run in order: phone present, phone exactly 11 characters, code present,
                // code exactly 6 characters, password present and at least 6 characters, agreement
                // ticked, no spaces in the password. The first failure shows a toast and returns,
                // so no request is sent.
                inviteCode = inviteCodeInput.getText().toString().trim();
                mobile = phoneInput.getText().toString();
                if (mobile.equals("")) {
                    ToastUtils.showCenter(UserRegisterActivity.this, "请输入手机号");
                    return;
                }
                if (mobile.length() != 11) {
                    ToastUtils.showCenter(UserRegisterActivity.this, "手机号码格式不正确");
                    return;
                }
                verifyCode = verifyCodeInput.getText().toString();
                if (verifyCode.equals("")) {
                    ToastUtils.showCenter(UserRegisterActivity.this, "");
                    return;
                }
                if (verifyCode.length() != 6) {
                    ToastUtils.showCenter(UserRegisterActivity.this, "验证码是6位数哦!");
                    return;
                }
                password = passwordInput.getText().toString();
                if (password.equals("")) {
                    ToastUtils.showCenter(UserRegisterActivity.this, "");
                    return;
                }
                // The EditText's character count equals the length of the password just read from
                // it.
                if (passwordInput.length() < 6) {
                    ToastUtils.showCenter(UserRegisterActivity.this, "");
                    return;
                }
                if (!agreed) {
                    ToastUtils.showCenter(UserRegisterActivity.this, "");
                    return;
                }
                if (password.contains(" ")) {
                    ToastUtils.showCenter(UserRegisterActivity.this, "密码不能包含空格!");
                    return;
                }
                // Before Android 6.0 there are no runtime permissions, so location is requested
                // directly; newer versions check the permission first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    requestLocation();
                } else {
                    checkLocationPermission();
                }
                break;
            case R.id.permission_cancel:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                break;
            case R.id.permission_confirm:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                // Opens the general system settings screen, where the user has to find the
                // location permission themselves.
                intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 0 matches the request made in checkLocationPermission. Only the first
            // grant result is examined, and an empty result array counts as a denial.
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else {
                    permissionDialog = new ConfirmDialog2(UserRegisterActivity.this, "允许定位权限后才能注册哦!", false);
                    permissionDialog.show();
                    permissionDialog.cancelButton.setOnClickListener(this);
                    permissionDialog.confirmButton.setOnClickListener(this);
                }
                break;
        }
    }

    /**
     * Builds the sign-up form from the fields captured in onClick, plus the city and formatted
     * coordinates that requestLocation passes in. Both callbacks dismiss the progress dialog that
     * requestLocation showed.
     */
    public final void register(String city, String ll) {
        HashMap<String, String> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("code", verifyCode);
        map.put("invite_code", inviteCode);
        map.put("user_location", ll);
        map.put("city_name", city);
        map.put("register_src", "2");
        String registerUrl = ApiConfig.apiV1Url + "site/sign-up";
        HttpRequests.postRequest(registerUrl, map, new StringResultListener() {
            @Override
            public void onResult(String result) {
                Buffer_CircleDialog.dismiss();
                try {
                    Log.i("result", result);
                    // A code of "0" means success, and any other code shows the server's message.
                    // If parsing fails, for example because the code or message key is missing,
                    // the error is only logged and the user sees nothing further.
                    String code = new JSONObject(result).getString("code");
                    String message = new JSONObject(result).getString("message");
                    if (code.equals("0")) {
                        // Registration success goes straight on to logging in with the same mobile
                        // and password.
                        login();
                    } else {
                        ToastUtils.showCenter(UserRegisterActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.showCenter(UserRegisterActivity.this, errMsg);
                Buffer_CircleDialog.dismiss();
            }
        });
    }

    public final void login() {
        // A push client id is required to log in. A null id is turned into an empty string, and
        // then login stops with a toast, even though the account was already created.
        clientId = PushManager.getInstance().getClientid(this);
        if (clientId == null) {
            clientId = "";
        }
        if (clientId.equals("")) {
            ToastUtils.showCenter(UserRegisterActivity.this, "");
            return;
        }
        // Falls back to an empty version when the package lookup returns null.
        PackageInfo info = getPackageInfo3();
        if (info == null) {
            appVersion = "";
        } else {
            appVersion = info.versionName;
        }
        // A new progress dialog is needed because register's callback already dismissed the
        // previous one.
        Buffer_CircleDialog.show(UserRegisterActivity.this, "", false, null);
        HashMap<String, String> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("account", mobile);
        map.put("password", password);
        map.put("app_type", "4");
        map.put("app_version", appVersion);
        map.put("client_id", clientId);
        map.put("push_type", "1");
        String loginUrl = ApiConfig.apiV1Url + "site/provider-login";
        HttpRequests.postRequest(loginUrl, map, new StringResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    Buffer_CircleDialog.dismiss();
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if (code.equals("0")) {
                        // A success code with empty data is handled like a failure: a toast is
                        // shown, LoginActivity is closed, and this screen stays open.
                        if (TextUtils.isEmpty(object.optString("data"))) {
                            ToastUtils.showCenter(UserRegisterActivity.this, "");
                            App.mAppManager.finishActivity(LoginActivity.class);
                            return;
                        }
                        // The data object is parsed with fastjson into ShopLoginData, and its
                        // fields are written one by one to preferences.
                        loginData = JSON.parseObject(object.optString("data"), ShopLoginData.class);
                        GeoBitmapUtil.SpHelper.setString("expire", loginData.expire);
                        GeoBitmapUtil.SpHelper.setString("birthday", loginData.birthday);
                        GeoBitmapUtil.SpHelper.setString("", loginData.sex);
                        GeoBitmapUtil.SpHelper.setString("nickname", loginData.nickname);
                        GeoBitmapUtil.SpHelper.setValue("is_pay", loginData.is_pay);
                        GeoBitmapUtil.SpHelper.setString("shops_status", loginData.shops_status);
                        GeoBitmapUtil.SpHelper.setString("shops_message", loginData.shops_message);
                        GeoBitmapUtil.SpHelper.setValue("user_id", loginData.user_id);
                        // The access token is stored under the key "key".
                        GeoBitmapUtil.SpHelper.setString("key", loginData.access_token);
                        // The typed mobile is stored here, but when provider data is present it is
                        // overwritten below by the provider's shops_mobile.
                        GeoBitmapUtil.SpHelper.setString("mobile", mobile);
                        String shops_status = loginData.shops_status;
                        CrashReport.setUserId(mobile);
                        // is_shops becomes "1" only for shops_status "1" or "4". For example, a
                        // status of "2" stores "0".
                        if (shops_status.equals("1") || shops_status.equals("4")) {
                            GeoBitmapUtil.SpHelper.setString("is_shops", "1");
                        } else {
                            GeoBitmapUtil.SpHelper.setString("is_shops", "0");
                        }
                        GeoBitmapUtil.SpHelper.setString("lgname", mobile);
                        GeoBitmapUtil.SpHelper.setString("username", mobile);
                        GeoBitmapUtil.SpHelper.setString("version", appVersion);
                        // Provider fields are written only when the response includes a provider
                        // object.
                        if (loginData.provider != null) {
                            GeoBitmapUtil.SpHelper.setValue("bail_payed", loginData.provider.bail_payed);
                            GeoBitmapUtil.SpHelper.setValue("provider_id", loginData.provider.provider_id);
                            GeoBitmapUtil.SpHelper.setString("shops_city", loginData.provider.shops_province);
                            GeoBitmapUtil.SpHelper.setString("mobile", loginData.provider.shops_mobile);
                            GeoBitmapUtil.SpHelper.setString("shops_address", loginData.provider.shops_address);
                            GeoBitmapUtil.SpHelper.setString("shops_location", loginData.provider.shops_location);
                            GeoBitmapUtil.SpHelper.setValue("job_time", loginData.provider.job_time);
                            GeoBitmapUtil.SpHelper.setString("type_label", loginData.provider.type_label);
                            GeoBitmapUtil.SpHelper.setValue("type_id", loginData.provider.type_id);
                            GeoBitmapUtil.SpHelper.setString("userphoto", loginData.provider.shops_photo);
                        }
                        Intent intent = new Intent(UserRegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so pressing back from MainActivity does not
                        // return to registration.
                        finish();
                    } else {
                        ToastUtils.showCenter(UserRegisterActivity.this, message);
                        App.mAppManager.finishActivity(LoginActivity.class);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, including a parse failure, shows
                    // a toast and closes LoginActivity without opening the main screen.
                    ToastUtils.showCenter(UserRegisterActivity.this, "");
                    App.mAppManager.finishActivity(LoginActivity.class);
                }
            }

            @Override
            public void onError(String errMsg) {
                Buffer_CircleDialog.dismiss();
                ToastUtils.showCenter(UserRegisterActivity.this, "");
                // A network error is handled the same way as a failed login: the dialog is
                // dismissed and LoginActivity is closed.
                App.mAppManager.finishActivity(LoginActivity.class);
            }
        });
    }

    /**
     * Posts only the mobile number to the sign-up-code endpoint. The onClick path has already
     * checked the number's length and shown the progress dialog.
     */
    public final void sendVerifyCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("mobile", mobile);
        String sendCodeUrl = ApiConfig.apiV1Url + "site/sign-up-code";
        HttpRequests.postRequest(sendCodeUrl, map, new StringResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    // The dialog is dismissed only if it is showing, so a dialog that was already
                    // closed is left alone.
                    if (Buffer_CircleDialog.isShowing()) {
                        Buffer_CircleDialog.dismiss();
                    }
                    String code = new JSONObject(result).getString("code");
                    String message = new JSONObject(result).getString("message");
                    if (code.equals("0")) {
                        ToastUtils.showCenter(UserRegisterActivity.this, "验证码已发送");
                        // Runs for 60000 ms with 1000 ms ticks. The send link stays disabled until
                        // onFinish re-enables it.
                        countDownTimer = new ResendCountDownTimer(60000, 1000);
                        countDownTimer.start();
                        sendCodeText.setEnabled(false);
                    } else {
                        ToastUtils.showCenter(UserRegisterActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errMsg) {
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }
                ToastUtils.showCenter(UserRegisterActivity.this, errMsg);
            }
        });
    }

    /**
     * Returns null when the package lookup throws; login turns that into an empty version string.
     */
    public PackageInfo getPackageInfo3() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Inner class, so its callbacks can update sendCodeText directly.
     */
    public class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left. For example, 45300 ms left gives 45300 / 1000 = 45 and
            // the text "45)".
            sendCodeText.setText("" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Re-enables the link so another code can be requested.
            sendCodeText.setEnabled(true);
            sendCodeText.setText("");
        }
    }

    /**
     * The invite row and its divider are shown only when the stored is_invited value equals "1". A
     * missing value defaults to "" and hides them.
     */
    public final void updateInviteVisibility() {
        String isInvited = GeoBitmapUtil.SpHelper.getString("is_invited", "");
        if (isInvited.equals("1")) {
            inviteLayout.setVisibility(View.VISIBLE);
            inviteDivider.setVisibility(View.VISIBLE);
        } else {
            inviteLayout.setVisibility(View.GONE);
            inviteDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a progress dialog and starts locating. The first location fix stops updates and starts
     * registration, and reverse-geocode results are ignored.
     */
    public final void requestLocation() {
        Buffer_CircleDialog.show(this, "", true, false, null);
        locationUtils.startLocating(new GeocodeListener() {
            @Override
            public void onRegeocodeResult(RegeocodeResult regeocodeResult, String msg) {
            }

            @Override
            public void onLocationResult(AMapLocation aMapLocation, LocationSource.OnLocationChangedListener listener, String msg) {
                // Stopping on the first fix ensures register is called only once per request.
                locationUtils.stopLocating();
                String latitude = "" + aMapLocation.getLatitude();
                String longitude = "" + aMapLocation.getLongitude();
                // Latitude and longitude are turned into strings and combined by
                // GeoBitmapUtil.formatLocation. The city is taken from the same fix.
                String ll = GeoBitmapUtil.formatLocation(latitude, longitude);
                register(aMapLocation.getCity(), ll);
            }

            @Override
            public void onError(String msg) {
                // On a location error, locating stops, the dialog is closed and the error message
                // is shown, so no sign-up request is sent.
                locationUtils.stopLocating();
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }
                ToastUtils.showCenter(UserRegisterActivity.this, msg);
            }
        });
    }

    /**
     * Locates right away if fine location is already granted. Otherwise it requests permissions
     * with request code 0, and onRequestPermissionsResult handles the answer.
     */
    public final void checkLocationPermission() {
        if (PermissionUtils.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            requestLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{}, 0);
        }
    }
}
