/*
 * Runs a phone-verification screen in one of two modes, chosen by the intent extra "type": 0 shows
 * the reset-password titles, and 1 binds a phone to the "open_id" extra. Fetching an SMS code
 * starts a 60-second countdown and sets codeSent, which the later Next actions require. In mode 0,
 * Next opens ResetPasswordActivity with the phone and code. In mode 1, Next checks the code with
 * the server and then either opens ResetPasswordActivity in bind mode or logs in through
 * bindPhoneLogin, which saves the profile to PrefsStore and starts MainActivity. A child screen
 * that returns isFinish is passed up the chain and closes this screen too.
 */
package com.dalvera.rider.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.BindphoneInfo;
import com.dalvera.rider.bean.LoginDataBean;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.CrashReport;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.config.ApiConfig;
import app.util.AppVersion;
import app.util.FieldWatcher;
import app.util.AppLogger;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Serves as the request code for both child screens and as the result code set on success; its
     * value 1 matches the literal 1 that onActivityResult checks.
     */
    private static final int RESULT_REGISTER = 1;
    public FrameLayout rootLayout;
    public LinearLayout closeLayout, phoneDeleteButton, codeDeleteButton;
    public TextView titleText, phoneLabel, codeLabel, getCodeButton, nextButton;
    public EditText phoneEdit, codeEdit;
    public View phoneUnderline, codeUnderline;
    /**
     * Holds 0 or 1 from the intent. Any other value leaves the layout's default title, and the
     * get-code and Next buttons then do nothing.
     */
    public int type;
    public LoadingView loadingView;
    /**
     * Only becomes true after a send request gets code 0, and nothing here sets it back to false.
     * After the first code is sent, the codeSent check passes for the rest of this screen's life.
     */
    public boolean codeSent;
    /**
     * Created in initFromIntent, so it is null until onCreate has finished.
     */
    public SendCodeTimer codeTimer;
    /**
     * Read from the "open_id" extra; it is null when the caller did not supply it. It is sent as
     * "openid" and passed on to the bind-mode password screen.
     */
    public String openId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only handles a child started with RESULT_REGISTER that returned result code 1 along with
        // an intent. A child closed with back returns a cancelled result, so this screen stays
        // open.
        if (requestCode == RESULT_REGISTER && resultCode == 1 && data != null) {
            boolean isFinish = data.getBooleanExtra("isFinish", false);
            if (isFinish) {
                // Builds a new intent with isFinish so this screen's own caller can use the same
                // check and close in turn.
                Intent intent = new Intent();
                intent.putExtra("isFinish", true);
                setResult(1, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case id is one of the views that findViews registers this activity on.
        switch (v.getId()) {
            case R.id.get_code_close:
                finish();
                break;
            case R.id.get_code_phone_edit_delete:
                phoneEdit.setText("");
                break;
            case R.id.get_code_code_edit_delete:
                codeEdit.setText("");
                break;
            case R.id.get_code_get:
                // The mode picks the SMS endpoint: getSmsCode for 0 and getBindPhoneCode for 1.
                if (type == 0) {
                    sendLoginCode();
                } else if (type == 1) {
                    sendResetCode();
                }
                break;
            case R.id.get_code_next:
                // The mode picks the Next action. FieldWatcher's ready callback in setupListeners
                // makes the same choice.
                if (type == 0) {
                    goToResetPassword();
                } else if(type == 1){
                    verifyCode();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code);
        // Setting the status bar colour needs API 21. The light-icon flag set in setLightStatusBar
        // is honoured by the platform only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
            setLightStatusBar(true);
        }
        // findViews must run first, because setupListeners and initFromIntent both use the views
        // it assigns.
        findViews();
        setupListeners();
        initFromIntent();
    }

    /**
     * While the countdown runs, the phone field and its clear button are locked so the number
     * cannot change after a code was sent, and the get-code button cannot be clicked. onFinish
     * unlocks them and relabels the button for a resend.
     */
    public class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            phoneEdit.setEnabled(true);
            phoneDeleteButton.setEnabled(true);
            getCodeButton.setTextColor(0xffccc8c6);
            getCodeButton.setText("重新获取");
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            phoneEdit.setEnabled(false);
            phoneDeleteButton.setEnabled(false);
            getCodeButton.setTextColor(0xffccc8c6);
            // Integer division truncates the seconds: 59400 ms left shows 59, and 999 ms shows 0.
            getCodeButton.setText("已发送(" + millisUntilFinished / 1000 + ")");
            getCodeButton.setClickable(false);
        }
    }

    /**
     * Runs four checks in order (phone not empty, phone exactly 11 characters, a code was sent,
     * code exactly 6 characters) and stops at the first failure with a toast. It then posts code,
     * mobile and openid to bindPhoneLogin. verifyCode calls it when the server reports that no
     * password setup is needed.
     */
    public final void loginWithCode() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showWithLog(this, "请输入手机号码!");
            return;
        }
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtils.showWithLog(this, "请输入11位手机号码!");
            return;
        }
        if (!codeSent) {
            ToastUtils.showWithLog(this, "请先获取验证码!");
            return;
        }
        // The code must be exactly 6 characters, so "12345" and "1234567" are both rejected before
        // any request is made.
        if (TextUtils.isEmpty(codeEdit.getText().toString()) || codeEdit.getText().toString().length() != 6) {
            ToastUtils.showCenter(GetCodeActivity.this, "验证码格式错误！");
            return;
        }


        final HashMap<String, Object> map = new HashMap<>();
        map.put("code", codeEdit.getText().toString());
        map.put("mobile", phoneEdit.getText().toString());
        map.put("openid", openId);
        // The message is set on the shared loading view, which is handed to ApiSubscriber for this
        // request.
        loadingView.getTextView().setText("请求中...");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().bindPhoneLogin(map)
                , new ApiSubscriber<JsonObject>(loadingView) {
                    @Override
                    public void onSuccess(JsonObject o) {
                        AppLogger.logDefault("o=" + o.toString());
                        try {
                            // 获取openid

                            JSONObject jsonObject = new JSONObject(o.toString());
                            int code = jsonObject.optInt("code", -1);
                            String msg = jsonObject.optString("message");
                            if (code == 0) {

                                 // The same "data" object is parsed twice, once for the openid and
                                 // once for the login fields. If "data" is missing, the first
                                 // parse can yield null, so it is checked before openid is read.
                                 BindphoneInfo bindphoneInfo = JSON.parseObject(jsonObject.optString("data"), BindphoneInfo.class);
                                if (bindphoneInfo == null) {
                                    ToastUtils.showCenter(GetCodeActivity.this,"获取登录信息失败!");
                                    return;
                                }
                                String openid = bindphoneInfo.openid;
                                // Stores the openid in a static field of ApiConfig, where it stays
                                // visible to other code after this screen closes.
                                ApiConfig.openId = openid;

                                LoginDataBean data = JSON.parseObject(jsonObject.optString("data"),LoginDataBean.class);

                                if (data == null){
                                    ToastUtils.showCenter(GetCodeActivity.this,"获取登录信息失败!");
                                    return;
                                }
                                // Appending "" turns each value into text. A getter that returns a
                                // null object is stored as the four letters null.
                                PrefsStore.instance.setString("expire",data.getExpire() + "");
                                PrefsStore.instance.setString("birthday",data.getBirthday() + "");
                                PrefsStore.instance.setString("sex",data.getSex() + "");
                                PrefsStore.instance.setString("nickname",data.getNickname()+ "");
                                // is_pay is the only value here stored as an int; the rest are
                                // strings.
                                PrefsStore.instance.setInt("is_pay",data.getIs_pay());
                                PrefsStore.instance.setString("shops_status",data.getShops_status() + "");
                                PrefsStore.instance.setString("shops_message",data.getShops_message() + "");
                                PrefsStore.instance.setString("user_id",data.getUser_id() + "");
                                // The access token is saved under the preference key "key".
                                PrefsStore.instance.setString("key",data.getAccess_token() + "");
                                PrefsStore.instance.setString("mobile",data.getMobile() + "");
                                String shopsStatus = data.getShops_status()+"";
                                CrashReport.setUserId(data.getMobile()+"");
                                // A shops status of "1" or "4" stores is_shops as "1". Any other
                                // value, for example "2" or "null", stores "0".
                                if(shopsStatus.equals("1") || shopsStatus.equals("4")){
                                    PrefsStore.instance.setString("is_shops","1");
                                }else {
                                    PrefsStore.instance.setString("is_shops","0");
                                }
                                // Unlike the entries above, these store the mobile without
                                // appending "", so a null mobile is passed to setString as is.
                                PrefsStore.instance.setString("lgname",data.getMobile());
                                PrefsStore.instance.setString("username",data.getMobile());

                                PrefsStore.instance.setString("version", AppVersion.getVersionName(GetCodeActivity.this));
                                // The provider fields are written only when a provider object is
                                // present. In that case "mobile" is overwritten with the shop's
                                // mobile, so the later value wins.
                                if(data.getProvider() != null) {
                                    PrefsStore.instance.setString("bail_payed", data.getProvider().getBail_payed() + "");
                                    PrefsStore.instance.setString("provider_id", data.getProvider().getProvider_id());
                                    PrefsStore.instance.setString("shops_city", data.getProvider().getShops_province());
                                    PrefsStore.instance.setString("mobile", data.getProvider().getShops_mobile());
                                    PrefsStore.instance.setString("shops_address", data.getProvider().getShops_address());
                                    PrefsStore.instance.setString("shops_location", data.getProvider().getShops_location());
                                    PrefsStore.instance.setString("job_time", data.getProvider().getJob_time());
                                    PrefsStore.instance.setString("type_label", data.getProvider().getType_label());
                                    PrefsStore.instance.setString("type_id", data.getProvider().getType_id());
                                    PrefsStore.instance.setString("userphoto", data.getProvider().getShops_photo());

                                }
                                // One intent is used both as the result for this screen's caller
                                // and to start MainActivity. The caller sees result code 1 with
                                // isFinish before this screen finishes.
                                Intent intent = new Intent(GetCodeActivity.this, MainActivity.class);
                                intent.putExtra("isFinish", true);
                                setResult(RESULT_REGISTER, intent);
                                startActivity(intent);
                                finish();


                            } else {
                                ToastUtils.showCenter(GetCodeActivity.this, "" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 绑定手机时 确认验证码
     */
    public final void verifyCode() {

        // Runs the same four checks as loginWithCode, in the same order. When the server then
        // leads to loginWithCode, those checks pass again on the unchanged fields.
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showWithLog(this, "请输入手机号码!");
            return;
        }
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtils.showWithLog(this, "请输入11位手机号码!");
            return;
        }
        if (!codeSent) {
            ToastUtils.showWithLog(this, "请先获取验证码!");
            return;
        }
        if (TextUtils.isEmpty(codeEdit.getText().toString()) || codeEdit.getText().toString().length() != 6) {
            ToastUtils.showCenter(GetCodeActivity.this, "验证码格式错误！");
            return;
        }


        final HashMap<String, Object> map = new HashMap<>();
        map.put("code", codeEdit.getText().toString());
        map.put("mobile", phoneEdit.getText().toString());
        // The subscriber gets no loading view, and no loading text is set for this request.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().checkBindPhoneCode(map)
                , new ApiSubscriber<JsonObject>(null) {
                    @Override
                    public void onSuccess(JsonObject o) {
                        AppLogger.logDefault("o=" + o.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            int code = jsonObject.optInt("code", -1);
                            String msg = jsonObject.optString("message");
                            if (code == 0) {

                                // "data" is read as text and parsed again. If it is absent or not
                                // a JSON object, the constructor throws a JSONException, which the
                                // catch below prints.
                                JSONObject data = new JSONObject(jsonObject.optString("data"));
                                // If need_setting_pwd is 1, the password screen opens in bind
                                // mode. Any other value, or a missing key (which defaults to 0),
                                // logs in directly.
                                int needSetPwd = data.optInt("need_setting_pwd", 0);
                                if (needSetPwd == 1) {
                                    final Intent intent = new Intent(GetCodeActivity.this, ResetPasswordActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("code", codeEdit.getText().toString());
                                    intent.putExtra("mobile", phoneEdit.getText().toString());
                                    intent.putExtra("openid",openId);
                                    // Started with RESULT_REGISTER so that a finishing result from
                                    // the password screen reaches onActivityResult and closes this
                                    // screen.
                                    startActivityForResult(intent, RESULT_REGISTER);
                                } else {
                                    loginWithCode();
                                }


                            } else {
                                ToastUtils.showCenter(GetCodeActivity.this, "" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * This is the mode 0 send path. It checks only that the phone has exactly 11 characters, not
     * the code, and posts api_version "1.0" with the mobile to getSmsCode.
     */
    public final void sendLoginCode() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showWithLog(this, "请输入手机号码!");
            return;
        }
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtils.showWithLog(this, "请输入11位手机号码!");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("mobile", phoneEdit.getText().toString());
        loadingView.getTextView().setText("正在获取...");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getSmsCode(map)
                , new ApiSubscriber<JsonObject>(loadingView) {
                    @Override
                    public void onSuccess(JsonObject o) {
                        AppLogger.logDefault("o=" + o.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            int code = jsonObject.optInt("code", -1);
                            String msg = jsonObject.optString("message");
                            if (code == 0) {
                                ToastUtils.showWithLog(GetCodeActivity.this, "获取验证码成功!");
                                // The timer starts only on code 0, so a failed request leaves the
                                // button clickable for another try. During the countdown the
                                // button cannot be clicked, so a second send cannot start while
                                // the timer runs.
                                codeTimer.start();
                                codeSent = true;
                            } else {
                                ToastUtils.showCenter(GetCodeActivity.this, "" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * This is the mode 1 send path, called from onClick when type is 1. It runs the same phone
     * checks but posts only the mobile, to getBindPhoneCode.
     */
    public final void sendResetCode() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showWithLog(this, "请输入手机号码!");
            return;
        }
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtils.showWithLog(this, "请输入11位手机号码!");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", phoneEdit.getText().toString());
        loadingView.getTextView().setText("正在获取...");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getBindPhoneCode(map)
                , new ApiSubscriber<JsonObject>(loadingView) {
                    @Override
                    public void onSuccess(JsonObject o) {
                        AppLogger.logDefault("o=" + o.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            int code = jsonObject.optInt("code", -1);
                            String msg = jsonObject.optString("message");
                            if (code == 0) {
                                ToastUtils.showWithLog(GetCodeActivity.this, "获取验证码成功!");
                                codeTimer.start();
                                codeSent = true;
                            } else {
                                ToastUtils.showCenter(GetCodeActivity.this, "" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public final void initFromIntent() {
        // A missing extra defaults to 0, the reset-password mode.
        type = getIntent().getIntExtra("type", 0);
        openId = getIntent().getStringExtra("open_id");
        // 60000 ms in 1000 ms steps gives about sixty ticks before onFinish.
        codeTimer = new SendCodeTimer(60000, 1000);
        if (type == 0) {
            titleText.setText("重置密码");
            phoneLabel.setText("手机号");
        } else if (type == 1) {
            titleText.setText("绑定手机");
            phoneLabel.setText("绑定手机号");
        }
    }

    public final void setupListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each clear button is visible only while its field has text, which matches the
                // hidden state set in findViews.
                if (s.toString().length() > 0) {
                    phoneDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    phoneDeleteButton.setVisibility(View.GONE);
                }
                // This watcher highlights Next once the code field has any text, while the code
                // watcher needs at least 6 characters. For a 3-character code, the colour
                // therefore depends on which field was edited last. Only the background changes;
                // Next stays clickable and the methods it calls do the real validation.
                if (phoneEdit.getText().length() > 0 && codeEdit.getText().length() > 0) {
                    nextButton.setBackgroundResource(R.drawable.btn_transparent_round);
                } else {
                    nextButton.setBackgroundResource(R.drawable.btn_transparent_round_gray);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    codeDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    codeDeleteButton.setVisibility(View.GONE);
                }
                // Requires the code length to be greater than 5, so a 6-character code turns Next
                // to the highlighted background.
                if (phoneEdit.getText().length() > 0 && codeEdit.getText().length() > 5) {
                    nextButton.setBackgroundResource(R.drawable.btn_transparent_round);
                } else {
                    nextButton.setBackgroundResource(R.drawable.btn_transparent_round_gray);
                }
            }
        });
        // The focused field gets the accent underline and the other gets the neutral colour.
        // Losing focus resets both to neutral.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneUnderline.setBackgroundColor(0xffff691e);
                    codeUnderline.setBackgroundColor(0xfff0ece9);
                } else {
                    phoneUnderline.setBackgroundColor(0xfff0ece9);
                    codeUnderline.setBackgroundColor(0xfff0ece9);
                }
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    codeUnderline.setBackgroundColor(0xffff691e);
                    phoneUnderline.setBackgroundColor(0xfff0ece9);
                } else {
                    phoneUnderline.setBackgroundColor(0xfff0ece9);
                    codeUnderline.setBackgroundColor(0xfff0ece9);
                }
            }
        });

        // FieldWatcher's ready callback repeats the Next action chosen by mode. Automatic
        // triggering therefore goes through the same checks as pressing Next, including codeSent.
        FieldWatcher fieldWatcher = new FieldWatcher();
        fieldWatcher.bind(phoneEdit,codeEdit);
        fieldWatcher.setOnInputReadyListener(new FieldWatcher.OnInputReadyListener() {
            @Override
            public void onInputReady() {
                if (type == 0) {
                    goToResetPassword();
                } else if (type == 1) {
                    verifyCode();
                }
            }
        });
    }

    /**
     * Casts each view to the type the layout is expected to use; a mismatch would throw
     * ClassCastException here in onCreate. It also registers this activity as the shared click
     * listener and builds the loading view over the root with an empty message that each request
     * fills in.
     */
    public final void findViews() {
        rootLayout = (FrameLayout) findViewById(R.id.get_code_root);
        closeLayout = (LinearLayout) findViewById(R.id.get_code_close);
        titleText = (TextView) findViewById(R.id.get_code_title);
        phoneLabel = (TextView) findViewById(R.id.get_code_phone_text);
        phoneEdit = (EditText) findViewById(R.id.get_code_phone_edit);
        phoneDeleteButton = (LinearLayout) findViewById(R.id.get_code_phone_edit_delete);
        phoneUnderline = findViewById(R.id.get_code_line0);
        codeLabel = (TextView) findViewById(R.id.get_code_code_text);
        codeEdit = (EditText) findViewById(R.id.get_code_code_edit);
        codeDeleteButton = (LinearLayout) findViewById(R.id.get_code_code_edit_delete);
        getCodeButton = (TextView) findViewById(R.id.get_code_get);
        codeUnderline = findViewById(R.id.get_code_line1);
        nextButton = (TextView) findViewById(R.id.get_code_next);

        closeLayout.setOnClickListener(this);
        phoneDeleteButton.setOnClickListener(this);
        codeDeleteButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        phoneDeleteButton.setVisibility(View.GONE);
        codeDeleteButton.setVisibility(View.GONE);
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(this, (ViewGroup) findViewById(R.id.get_code_root));
        builder.setMessage("");
        loadingView = builder.build();
    }

    /**
     * Runs the same four checks as loginWithCode. It passes the number as "phone" and sets no
     * "type" extra, whereas the bind path uses "mobile", "openid" and type 1.
     * ResetPasswordActivity therefore receives its own default type.
     */
    public final void goToResetPassword() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showWithLog(this, "请输入手机号码!");
            return;
        }
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtils.showWithLog(this, "请输入11位手机号码!");
            return;
        }
        if (!codeSent) {
            ToastUtils.showWithLog(this, "请先获取验证码!");
            return;
        }
        if (TextUtils.isEmpty(codeEdit.getText().toString()) || codeEdit.getText().toString().length() != 6) {
            ToastUtils.showCenter(GetCodeActivity.this, "验证码格式错误！");
            return;
        }

        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("phone", phoneEdit.getText().toString());
        intent.putExtra("code", codeEdit.getText().toString());
        startActivityForResult(intent, RESULT_REGISTER);
    }

    /**
     * 改变状态栏图标、文字颜色的方法
     *
     * @param bLight 是否把状态栏字体及图标颜色设置为深色
     */
    public void setLightStatusBar(boolean bLight) {
        // ORs into the current flags so that other system UI bits are kept, and always adds
        // LAYOUT_STABLE. Passing false clears only the light-status-bar bit, for example, and
        // leaves the others as they were.
        View decorView = getWindow().getDecorView();
        int systemUi = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (bLight) {
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUi &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(systemUi);
    }
}
