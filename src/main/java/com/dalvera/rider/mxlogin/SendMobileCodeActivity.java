/*
 * Confirms a new phone number for the account with an SMS code. The number arrives as the "mobile"
 * extra, and a sixty-second resend countdown starts at once. The code view can ask
 * security/change-account-code for another code. Filling the separated input to its length limit
 * posts the number, the code and the stored "key" token to security/change-account. On success the
 * new number is saved under "mobile" and the activity finishes with RESULT_OK.
 */
package com.dalvera.rider.mxlogin;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.SeparatedEditText;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;

import app.listener.StringResultListener;
import app.config.ApiConfig;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;
import app.presenter.HttpRequests;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMobileCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView codeButton;
    private View finishButton;
    private TextView timeOutView;
    private String mobile;
    private SeparatedEditText codeInput;


    @Override
    public int getLayoutId() {
        return R.layout.activity_send_mobile_code;
    }

    @Override
    public void initView() {
        // The countdown starts as soon as the number is read, so the get-code view is hidden for
        // the first sixty seconds.
        mobile = getIntent().getStringExtra("mobile");
        startCountDown();
    }

    @Override
    public void initData() {
        codeInput = findViewById(R.id.edit_underline);
        timeOutView = findViewById(R.id.tv_time_out);
        codeButton = findViewById(R.id.tv_get_code);
        finishButton = findViewById(R.id.bt_finish);
    }

    @Override
    public void initListener() {
        codeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        // A text change submits the code once the field is filled to its maximum length.
        codeInput.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text) {
                // Each change is checked, so the code is submitted on the edit that fills the
                // field, not when a button is pressed.
                if (isCodeComplete(codeInput.getText().toString())) {
                    submitNewAccount(codeInput.getText().toString());
                }
            }

            @Override
            public void onTextCleared(CharSequence text) {

            }
        });
    }

    /**
     * The first LengthFilter decides: with a maximum of 6, "12345" is incomplete and "123456" is
     * complete.
     */
    private boolean isCodeComplete(String code) {
        for (InputFilter filter : codeInput.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return code.length() >= ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        // With no LengthFilter, every change counts as complete, so each edit submits the current
        // text.
        return true;
    }

    private void startCountDown(){
        // Each call builds and starts its own timer of 60000 ms with 1000 ms ticks.
        ResendCountDown countDown = new ResendCountDown(60000, 1000);
        countDown.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_finish){
            finish();
        } else if (v.getId() == R.id.tv_get_code){
            sendVerifyCode();
        }
    }

    private void sendVerifyCode(){
        HashMap<String, String> params = new HashMap<>();
        // Both requests in this screen send api_version "1.0".
        params.put("api_version", "1.0");
        params.put("mobile", mobile);
        HttpRequests.postRequest(ApiConfig.apiV1Url+"security/change-account-code", params, new StringResultListener(){
            @Override
            public void onResult(String result) {
                try {
                    if (Buffer_CircleDialog.isShowing()){
                        Buffer_CircleDialog.dismiss();
                    }
                    String code = new JSONObject(result).getString("code");
                    String message = new JSONObject(result).getString("message");
                    if (code.equals("0")){
                        // On success the get-code view is swapped for the timeout label and the
                        // countdown runs again.
                        codeButton.setVisibility(View.INVISIBLE);
                        timeOutView.setVisibility(View.VISIBLE);
                        startCountDown();
                        ToastUtils.showShort(SendMobileCodeActivity.this, "验证码已发送");
                    } else {
                        ToastUtils.showCenter(SendMobileCodeActivity.this, message);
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
                ToastUtils.showCenter(SendMobileCodeActivity.this, errorMsg);
            }
        });
    }
    /**
     * Posts the token, number and code to security/change-account; the stored number changes only
     * when the server answers "0".
     */
    private void submitNewAccount(String code){
        HashMap<String, String> params = new HashMap<>();
        params.put("api_version", "1.0");
        // The token is the "key" value written at login, or an empty string if none is stored.
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key",""));
        params.put("mobile", mobile);
        params.put("code", code);
        HttpRequests.postRequest(ApiConfig.apiV1Url+"security/change-account", params, new StringResultListener(){
            @Override
            public void onResult(String result) {
                try {
                    if (Buffer_CircleDialog.isShowing()){
                        Buffer_CircleDialog.dismiss();
                    }
                    String code = new JSONObject(result).getString("code");
                    String message = new JSONObject(result).getString("message");
                    if (code.equals("0")){
                        ToastUtils.showShort(SendMobileCodeActivity.this, "修改成功");
                        GeoBitmapUtil.PrefsStore.setString("mobile", mobile);
                        Intent intent = new Intent();
                        // The result intent carries no extras; the caller learns of success from
                        // RESULT_OK alone.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showCenter(SendMobileCodeActivity.this, message);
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
                ToastUtils.showCenter(SendMobileCodeActivity.this, errorMsg);
            }
        });
    }
    /**
     * Hides the get-code view while counting down and shows it again when time runs out.
     */
    class ResendCountDown extends CountDownTimer {

        public ResendCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setVisibility(View.INVISIBLE);
            // For example, 30000 ms left shows "30" before the resend suffix.
            timeOutView.setText(millisUntilFinished /1000+"s后重新获取");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the get-code view returns and the timeout label hides.
            codeButton.setVisibility(View.VISIBLE);
            timeOutView.setVisibility(View.INVISIBLE);
        }
    }
}
