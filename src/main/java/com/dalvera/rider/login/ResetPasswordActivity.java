/*
 * Validates the two password fields, then posts the number, the code and the new password to
 * bindPhoneLogin when type is 1, or to findPassword otherwise. The reply is read for code 0. On
 * success the activity returns result 1 and closes; on any other code it shows the server's
 * message. loadingView is passed to the subscriber so it can show the request in progress.
 */
package com.dalvera.rider.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvera.rider.R;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新密码：type 0 找回密码（手机号在 "phone"），type 1 绑定微信时设置密码（手机号在 "mobile"，带 openid）。
 * 成功后以 isFinish 返回 GetCodeActivity，使其一并关闭。
 */
public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText passwordEdit, passwordAgainEdit;
    public TextView confirmButton;
    public LoadingView loadingView;
    public int type;
    public String mobile, code, openId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Any type other than 1, including an absent extra that defaults to 0, takes the
        // find-password path and reads the number from "phone".
        type = getIntent().getIntExtra("type", 0);
        mobile = getIntent().getStringExtra(type == 1 ? "mobile" : "phone");
        code = getIntent().getStringExtra("code");
        openId = getIntent().getStringExtra("openid");
        passwordEdit = (EditText) findViewById(R.id.reset_password_edit);
        passwordAgainEdit = (EditText) findViewById(R.id.reset_password_again_edit);
        confirmButton = (TextView) findViewById(R.id.reset_password_confirm);
        findViewById(R.id.reset_password_close).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        loadingView = new LoadingView.LoadingViewBuilder(this, (ViewGroup) findViewById(R.id.reset_password_root)).setMessage("请求中...").build();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset_password_close) {
            finish();
        } else if (v.getId() == R.id.reset_password_confirm) {
            submit();
        }
    }

    public final void submit() {
        String password = passwordEdit.getText().toString();
        // length counts chars, so "12345" fails and "123456" passes. No upper bound or character
        // rule is applied.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtils.showCenter(this, "密码不得少于6位！");
            return;
        }
        // Checked only after the length, so a short password shows the length message even when
        // the two fields differ.
        if (!password.equals(passwordAgainEdit.getText().toString())) {
            ToastUtils.showCenter(this, "两次输入的密码不一致！");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("mobile", mobile);
        map.put("code", code);
        // The two endpoints take the new password under different keys, password for type 1 and
        // new_password otherwise, and openid is added only for type 1.
        if (type == 1) {
            map.put("openid", openId);
            map.put("password", password);
        } else {
            map.put("new_password", password);
        }
        RetrofitClient.subscribe(type == 1 ? RetrofitClient.getInstance().createService().bindPhoneLogin(map)
                : RetrofitClient.getInstance().createService().findPassword(map), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // A reply with no code key yields -1, so it is treated as a failure, and its
                    // message, which may be empty, is shown.
                    if (jsonObject.optInt("code", -1) == 0) {
                        ToastUtils.showCenter(ResetPasswordActivity.this, "设置密码成功！");
                        Intent intent = new Intent();
                        intent.putExtra("isFinish", true);
                        // setResult must run before finish for the caller to receive result 1 and
                        // isFinish.
                        setResult(1, intent);
                        finish();
                    } else {
                        ToastUtils.showCenter(ResetPasswordActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, so the user sees no toast in
                    // that case.
                    e.printStackTrace();
                }
            }
        });
    }
}
