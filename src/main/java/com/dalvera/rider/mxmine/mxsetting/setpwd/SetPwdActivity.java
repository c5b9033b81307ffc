/*
 * Pay password screen. The code button asks SmsPresenter to send a code to the stored mobile
 * number; the presenter's callback marks the code sent and starts a 60-second resend countdown.
 * Confirm checks the inputs before asking the presenter to set the password. On success it stores
 * is_pay = 1, returns RESULT_OK and closes.
 */
package com.dalvera.rider.mxmine.mxsetting.setpwd;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;

import app.callback.ApiCallback;
import app.presenter.SmsPresenter;
import app.util.PrefsStore;
import app.util.ToastUtils;

import org.json.JSONObject;

/**
 * 设置支付密码：向绑定手机发送验证码，输入两次6位支付密码后提交
 */
public class SetPwdActivity extends SwipeBaseHeadActivity implements View.OnClickListener, ApiCallback {

    public TextView phoneText, getCodeText;
    public EditText codeEdit, pwdEdit, pwdAgainEdit;
    public SmsPresenter presenter;
    public String phone;
    /**
     * Becomes true only in onFailure and is never reset, so confirm stays blocked until a code has
     * been sent at least once.
     */
    public boolean codeSent;
    public CountDownTimer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("设置支付密码");
        titleBar.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initData() {
        presenter = new SmsPresenter(this, this);
        phone = PrefsStore.getString("mobile", "");
        phoneText = (TextView) findViewById(R.id.set_pwd_phone);
        getCodeText = (TextView) findViewById(R.id.set_pwd_get_code);
        codeEdit = (EditText) findViewById(R.id.set_pwd_code);
        pwdEdit = (EditText) findViewById(R.id.set_pwd_new);
        pwdAgainEdit = (EditText) findViewById(R.id.set_pwd_again);
        phoneText.setText(phone);
        getCodeText.setOnClickListener(this);
        findViewById(R.id.set_pwd_confirm).setOnClickListener(this);
        // Counts down 60 s in 1 s steps, showing whole seconds left (59000 ms left shows 59). The
        // label stays unclickable until onFinish restores it, which blocks a second send during
        // the countdown.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeText.setText("已发送(" + millisUntilFinished / 1000 + ")");
                getCodeText.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeText.setText("重新获取");
                getCodeText.setClickable(true);
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_pwd_get_code) {
            presenter.sendSmsCode(phone);
        } else if (v.getId() == R.id.set_pwd_confirm) {
            String code = codeEdit.getText().toString();
            String pwd = pwdEdit.getText().toString();
            // The checks run in order and stop at the first failure: code sent, code of 6
            // characters, password of 6 characters, then both entries equal.
            if (!codeSent) {
                ToastUtils.showCenter(this, "请先获取验证码!");
            } else if (code.length() != 6) {
                ToastUtils.showCenter(this, "验证码格式错误！");
            } else if (pwd.length() != 6) {
                ToastUtils.showCenter(this, "请输入6位支付密码");
            } else if (!pwd.equals(pwdAgainEdit.getText().toString())) {
                ToastUtils.showCenter(this, "两次输入的密码不一致");
            } else {
                presenter.setPayPassword(phone, code, pwd, pwdAgainEdit.getText().toString(), pwd);
            }
        }
    }

    /**
     * 支付密码设置成功
     */
    @Override
    public void onSuccess(JSONObject jsonObject) {
        PrefsStore.setInt("is_pay", 1);
        ToastUtils.showCenter(this, "设置成功");
        // Lets a screen that started this one for a result see the success.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * SmsPresenter 在验证码发送成功时回调此方法
     */
    @Override
    public void onFailure(JSONObject jSONObject) {
        ToastUtils.showCenter(this, "验证码已发送");
        codeSent = true;
        timer.start();
    }

    @Override
    public void onMessage(String str) {
        ToastUtils.showCenter(this, str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop updating the label once the screen is gone.
        timer.cancel();
    }
}
