/*
 * Lets a user who arrived with a WeChat open id attach a phone number: a verification code is
 * requested for the typed number, then the number, code and open id are posted to the bind
 * endpoint. On a "0" response code the returned login data is written into
 * GeoBitmapUtil.PrefsStore, and MainActivity is started in place of this screen. The mobile field
 * is shared by the click handler and both request methods, so it is read from the input before
 * either request is sent. After a code is sent, a CodeCountDown keeps the resend view disabled for
 * sixty seconds.
 */
package com.dalvera.rider.mxlogin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.ShopWXLoginData;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxhome.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;

import app.listener.StringResultListener;
import app.config.ApiConfig;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;
import app.presenter.HttpRequests;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Last trimmed number read from the phone input; onClick sets it before sendVerifyCode or
     * bindMobile use it, and it later becomes the CrashReport user id.
     */
    private String mobile;
    /**
     * Overwritten in initViews by the "open_id" intent extra, so it is null if the launching
     * intent carries none.
     */
    private String openId = "";
    private String verifyCode;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private TextView verifyView;
    private Button nextStepButton;
    private RelativeLayout backLayout;
    private CodeCountDown countDownTimer;
    public String clientId = "";
    /**
     * Parsed from the "data" object of a bind response; only set when the response code is "0".
     */
    private ShopWXLoginData loginData;

    /**
     * Stays empty when package info can't be read; stored under "version" after a successful bind.
     */
    private String versionName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        if (clientId == null) {
            clientId = GeoBitmapUtil.PrefsStore.getString("clientid", "");
        }
        // The version is resolved here, before any bind response can arrive and need it.
        PackageInfo packageInfo = getPackageInfo2();
        if (packageInfo == null) {
            versionName = "";
        } else {
            versionName = packageInfo.versionName;
        }
        initViews();
    }

    /**
     * Looks up this app's own PackageInfo with no extra flags; if the lookup throws, the trace is
     * printed and null is returned.
     */
    public PackageInfo getPackageInfo2() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    private void initViews() {
        openId = getIntent().getStringExtra("open_id");
        Log.e("BindPhoneActivity", "open_id: " + openId + "\n\n\n\n");
        phoneInput = findViewById(R.id.input_phone);
        verifyCodeInput = findViewById(R.id.input_verify_code);
        verifyView = findViewById(R.id.tv_verify);
        nextStepButton = findViewById(R.id.next_step);
        backLayout = findViewById(R.id.btn_back);

        // All three clickable views share this activity as listener, and onClick tells them apart
        // by view id.
        nextStepButton.setOnClickListener(this);
        verifyView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.next_step){
            // The number is trimmed before its empty check, but the code is taken as typed, so
            // whitespace alone counts as a code.
            mobile = phoneInput.getText().toString().trim();
            verifyCode = verifyCodeInput.getText().toString();
            if (TextUtils.isEmpty(mobile)){
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(verifyCode)){
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            bindMobile(verifyCode, mobile, openId);
        } else if (v.getId() == R.id.tv_verify){
            // Requesting a code needs only the number; the code field is not read on this path.
            mobile = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)){
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            sendVerifyCode();

        } else if (v.getId() == R.id.btn_back){
            finish();

        }
    }
    /**
     * Posts code, mobile and openid to site/wechat-band-mobile; on success it stores the session
     * and opens MainActivity, otherwise it shows the server message.
     */
    private void bindMobile(String code,String mobile,String open_id){
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("mobile",mobile);
        params.put("openid",open_id);
        HttpRequests.postRequest(ApiConfig.apiV1Url+"site/wechat-band-mobile", params, new StringResultListener(){
            @Override
            public void onResult(String result) {
                try {
                    // Any loading dialog is closed first, whatever the response says.
                    if (Buffer_CircleDialog.isShowing()){
                        Buffer_CircleDialog.dismiss();
                    }
                    // The response must carry "code" and "message"; if either is missing, the
                    // JSONException is printed and the user stays on this screen with no message.
                    String code = new JSONObject(result).getString("code");
                    String message = new JSONObject(result).getString("message");
                    if (code.equals("0")){
                        //登录成功
                        loginData = JSON.parseObject(new JSONObject(result).getString("data"), ShopWXLoginData.class);
                        Log.e("BindPhoneActivity", "birthday:-------> "+loginData.birthday+"\nsex:-------> "+loginData.sex+"\nnickname:-------> "+loginData.nickname
                                +"\nbirthday:-------> "+loginData.birthday+"\nmobile:-------> "+loginData.mobile+"\nuser_id:-------> "+loginData.user_id+"\nuserphoto:-------> "+loginData.avatar
                                +"\nexpire:-------> "+loginData.expire+"\nis_pay:-------> "+loginData.is_pay+"\nversionName:-------> "+versionName+"\n");

                        // user_id is stored under both "user_id" and "id", and access_token under
                        // "key", which SendMobileCodeActivity later sends as its access_token.
                        GeoBitmapUtil.PrefsStore.setString("expire", loginData.expire);
                        GeoBitmapUtil.PrefsStore.setString("birthday", loginData.birthday);
                        GeoBitmapUtil.PrefsStore.setString("sex", loginData.sex);
                        GeoBitmapUtil.PrefsStore.setString("nickname", loginData.nickname);
                        GeoBitmapUtil.PrefsStore.setString("user_id", loginData.user_id);
                        GeoBitmapUtil.PrefsStore.setString("id", loginData.user_id);
                        GeoBitmapUtil.PrefsStore.setString("userphoto", loginData.avatar);
                        GeoBitmapUtil.PrefsStore.setString("key", loginData.access_token);
                        GeoBitmapUtil.PrefsStore.setString("mobile", loginData.mobile);
                        GeoBitmapUtil.PrefsStore.setString("is_pay", loginData.is_pay);
                        GeoBitmapUtil.PrefsStore.setString("version", versionName);
                        String is_provider = loginData.shops_status;
                        // A shops_status of "1" or "4" sets is_shops to "1"; any other value, such
                        // as "2", sets "0".
                        if (is_provider.equals("1") || is_provider.equals("4")) {
                            GeoBitmapUtil.PrefsStore.setString("is_shops", "1");

                        } else {
                            GeoBitmapUtil.PrefsStore.setString("is_shops", "0");

                        }
                        CrashReport.setUserId(BindPhoneActivity.this.mobile);
                        ToastUtils.showCenter(BindPhoneActivity.this, message);

                        // Because this block runs after the general fields, a provider's
                        // shops_mobile and shops_photo replace the "mobile" and "userphoto" values
                        // written above; shops_province is stored under "shops_city".
                        if (loginData.provider !=null){
                            GeoBitmapUtil.PrefsStore.setString("bail_payed", loginData.provider.bail_payed);
                            GeoBitmapUtil.PrefsStore.setString("provider_id", loginData.provider.provider_id);
                            GeoBitmapUtil.PrefsStore.setString("shops_city", loginData.provider.shops_province);
                            GeoBitmapUtil.PrefsStore.setString("mobile", loginData.provider.shops_mobile);
                            GeoBitmapUtil.PrefsStore.setString("shops_address", loginData.provider.shops_address);
                            GeoBitmapUtil.PrefsStore.setString("shops_location", loginData.provider.shops_location);
                            GeoBitmapUtil.PrefsStore.setString("job_time", loginData.provider.job_time);
                            GeoBitmapUtil.PrefsStore.setString("type_label", loginData.provider.type_label);
                            GeoBitmapUtil.PrefsStore.setString("type_id", loginData.provider.type_id);
                            GeoBitmapUtil.PrefsStore.setString("userphoto", loginData.provider.shops_photo);
                            GeoBitmapUtil.PrefsStore.setString("shops_name", loginData.provider.shops_name);
                        }

                        Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing after the start removes this screen from the back stack, so
                        // pressing back from MainActivity does not return here.
                        finish();
                    } else {
                        ToastUtils.showCenter(BindPhoneActivity.this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (Buffer_CircleDialog.isShowing()){
                    Buffer_CircleDialog.dismiss();
                }
                ToastUtils.showCenter(BindPhoneActivity.this, errorMsg);
            }
        });
    }

    /**
     * Posts the current mobile to site/get-band-code; on a "0" code it starts the resend
     * countdown, otherwise it shows the server message.
     */
    private void sendVerifyCode(){
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpRequests.postRequest(ApiConfig.apiV1Url+"site/get-band-code", params, new StringResultListener(){
            @Override
            public void onResult(String result) {
                try {
                    if (Buffer_CircleDialog.isShowing()){
                        Buffer_CircleDialog.dismiss();
                    }
                    String code = new JSONObject(result).getString("code");
                    String message = new JSONObject(result).getString("message");
                    if (code.equals("0")){
                        ToastUtils.showCenter(BindPhoneActivity.this, "验证码已发送");
                        // The timer runs 60000 ms in 1000 ms steps, and the view stays disabled
                        // until onFinish enables it again.
                        countDownTimer = new CodeCountDown(60000, 1000);
                        countDownTimer.start();
                        verifyView.setEnabled(false);
                    } else {
                        ToastUtils.showCenter(BindPhoneActivity.this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (Buffer_CircleDialog.isShowing()){
                    Buffer_CircleDialog.dismiss();
                }
                ToastUtils.showCenter(BindPhoneActivity.this, errorMsg);
            }
        });
    }

    /**
     * Drives the resend label from the remaining time and enables the view when the time runs out.
     */
    class CodeCountDown extends CountDownTimer{

        public CodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, for example 42500 ms shows 42.
            verifyView.setText("重新获取("+(millisUntilFinished /1000)+")");
        }

        @Override
        public void onFinish() {
            verifyView.setEnabled(true);
            verifyView.setText("重新获取");
        }
    }
}
