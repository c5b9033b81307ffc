/*
 * Runs the forgotten-password screen: the user requests a verification code for a phone number,
 * then submits that code with a new password. Tapping the code link checks the phone length, shows
 * a busy dialog and posts to site/find-password-code. On a "0" reply it starts a 60-second
 * ResendTimer, disables the link and sets codeState to "ok". Submit only proceeds once codeState
 * is "ok" and the code and password pass local checks, then posts to site/find-password and closes
 * the screen on success. The phone, code and newPassword fields carry the click-time input into
 * the request methods.
 */
package com.dalvera.rider.mxlogin;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;

import app.config.ApiConfig;
import app.presenter.HttpRequests;
import app.listener.StringResultListener;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPwdFindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by a new instance on each successful code request; its callbacks update
     * codeTextView.
     */
    public ResendTimer timer;

    public RelativeLayout backLayout;
    public EditText phoneEdit, codeEdit, newPwdEdit;
    public Button submitButton;
    public TextView backTextView, codeTextView;

    /**
     * Snapshots taken in onClick; phone is captured only when a code is requested, so
     * resetPassword sends that number even if the field was edited afterwards.
     */
    public String phone, code, newPassword;
    // set to "ok" once a verification code has been sent
    public String codeState = "";

    @Override
    public void initView() {
        GeoBitmapUtil.onLog("找回密码");
    }

    @Override
    public void initData() {

        // initListener dereferences submitButton, codeTextView and newPwdEdit, so these lookups
        // must have run before it.
        submitButton = (Button) findViewById(R.id.szpass_button);
        backTextView = (TextView) findViewById(R.id.tv_back);
        codeTextView = (TextView) findViewById(R.id.tv_code);
        // setFlags replaces the paint's whole flag set with just the underline flag rather than
        // adding to it.
        codeTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        backLayout = (RelativeLayout) findViewById(R.id.btn_back);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        codeEdit = (EditText) findViewById(R.id.zym_sznew);
        newPwdEdit = (EditText) findViewById(R.id.new_serpass);
    }

    @Override
    public void initListener() {
        submitButton.setOnClickListener(this);
        codeTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the background changes here; the button stays clickable while empty, and
                // onClick does the real validation.
                if (TextUtils.isEmpty(editable))
                    submitButton.setBackgroundResource(R.drawable.btn_grey_shape);
                else
                    submitButton.setBackgroundResource(R.drawable.btn_orange_shape);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_code:
                phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) ToastUtils.showCenter(this, "请填写手机号");
                else {
                    // Only the length is checked, so any 11-character entry is sent; 10 or 12
                    // characters get the format toast.
                    if (phone.length() == 11) {
                        // The dialog stays up until requestVerifyCode's onResult or onError
                        // dismisses it.
                        Buffer_CircleDialog.show(this, "", true, false, null);
                        requestVerifyCode();
                    } else {
                        ToastUtils.showCenter(this, "手机号码格式不正确!");
                    }
                }
                break;
            case R.id.szpass_button:
                code = codeEdit.getText().toString();
                newPassword = newPwdEdit.getText().toString();
                // Blocks submission until a code request has returned "0"; codeState is never
                // cleared, so later resends are not required.
                if (!codeState.equals("ok")) {
                    ToastUtils.showCenter(this, "请获取验证码！");
                } else {
                    // The code must be exactly 6 characters: "12345" or "1234567" are rejected,
                    // "123456" passes.
                    if (code.isEmpty() || code.length() != 6) {
                        ToastUtils.showCenter(this, "验证码格式错误！");
                    } else {
                        // Password length is counted untrimmed: 5 characters are rejected, 6 are
                        // accepted.
                        if (newPassword.isEmpty() || newPassword.length() < 6) {
                            ToastUtils.showCenter(this, "密码不得少于6位！");
                        } else {
                            resetPassword();
                        }
                    }
                }
                break;
        }
    }

    public final void resetPassword() {
        HashMap<String, String> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("mobile", phone);
        map.put("code", code);
        map.put("new_password", newPassword);
        HttpRequests.postRequest(ApiConfig.apiV1Url + "site/find-password", map, new StringResultListener() {
            @Override
            public void onResult(String s) {
                // A null reply is ignored silently, and a reply without "code" or "message" only
                // prints the JSONException, so the user sees no feedback in either case.
                if (s != null) {
                    try {
                        // This local code shadows the field holding the entered verification code.
                        String code = new JSONObject(s).getString("code");
                        String message = new JSONObject(s).getString("message");
                        if (code.equals("0")) {
                            ToastUtils.showCenter(UserPwdFindActivity.this, "设置密码成功！");
                            // Closing only on "0"; any other code shows the server message and
                            // leaves the input for another try.
                            UserPwdFindActivity.this.finish();
                        } else {
                            ToastUtils.showCenter(UserPwdFindActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String s) {
                ToastUtils.showCenter(UserPwdFindActivity.this, s);

            }
        });
    }

    public final void requestVerifyCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("mobile", phone);
        // Unlike resetPassword, this request goes through postRequestWithToken.
        HttpRequests.postRequestWithToken(ApiConfig.apiV1Url + "site/find-password-code", map, new StringResultListener() {
            @Override
            public void onResult(String s) {
                try {
                    // Dismissing before parsing means the dialog closes even when the JSON is
                    // malformed.
                    if (Buffer_CircleDialog.isShowing()) Buffer_CircleDialog.dismiss();
                    String code = new JSONObject(s).getString("code");
                    String message = new JSONObject(s).getString("message");
                    if (code.equals("0")) {
                        ToastUtils.showCenter(UserPwdFindActivity.this, "验证码已发送");
                        // 60,000 ms total with a tick every 1,000 ms drives the countdown label.
                        timer = new ResendTimer(1000 * 60, 1000);
                        timer.start();
                        // Stays disabled until ResendTimer.onFinish re-enables it, preventing
                        // repeat requests during the countdown.
                        codeTextView.setEnabled(false);
                        codeState = "ok";
                    } else {
                        ToastUtils.showCenter(UserPwdFindActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                if (Buffer_CircleDialog.isShowing()) Buffer_CircleDialog.dismiss();
                ToastUtils.showCenter(UserPwdFindActivity.this, s);

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_password_find;
    }

    /**
     * Inner class so its callbacks can reach the activity's codeTextView directly.
     */
    public class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeTextView.setEnabled(true);
            codeTextView.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 42,700 ms left shows 42.
            codeTextView.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }
}
