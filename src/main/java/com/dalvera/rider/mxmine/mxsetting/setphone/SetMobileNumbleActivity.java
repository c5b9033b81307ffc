/*
 * Changes the account's mobile number in two server steps: first request a verification code for
 * the new number, then submit the number with that code. initData looks up the views, initView
 * creates the 60-second SendCodeTimer and attaches watchers and focus listeners, and initListener
 * wires the clicks and hides both clear buttons. Each request shows a progress dialog first, and
 * both listeners dismiss it, if it is still showing, before handling the reply. A successful code
 * request starts the countdown, which locks the number field until it ends. A successful change
 * stores the new number under "mobile" and finishes the activity.
 */
package com.dalvera.rider.mxmine.mxsetting.setphone;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;

import app.listener.StringResultListener;
import app.config.ApiConfig;
import app.util.FieldWatcher;
import app.util.GeoBitmapUtil;
import app.common.base.util.PhoneUtils;
import app.util.ToastUtils;
import app.presenter.HttpRequests;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMobileNumbleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView finishButton;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView codeTextView;
    private Button confirmButton;
    private LinearLayout mobileClearLayout;
    private LinearLayout codeClearLayout;
    private View mobileLine;
    private View codeLine;

    /**
     * Created once in initView and reused. codeTextView is unclickable while the timer runs, so a
     * new code request can only happen after onFinish.
     */
    private SendCodeTimer sendCodeTimer;

    public SetMobileNumbleActivity() {
        // 该监听器创建后未被注册使用
        new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                PhoneUtils.isValidPhone(mobileEdit.getText().toString());
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_mobile_numble;
    }

    @Override
    public void initView() {
        // 60000 ms in total with a tick every 1000 ms, so the label counts down once per second
        // for one minute.
        sendCodeTimer = new SendCodeTimer((long) 60000, (long) 1000);
        // Dereferences mobileEdit, codeEdit and the two line views, so it depends on initData
        // having assigned them before this runs.
        setupInputListeners();

    }

    @Override
    public void initData() {
        // Only looks up views here; listeners are attached in initListener and
        // setupInputListeners.
        finishButton = (ImageView) findViewById(R.id.bt_finish);
        mobileEdit = (EditText) findViewById(R.id.et_mobile_numble);
        codeEdit = (EditText) findViewById(R.id.get_code_code_edit);
        codeTextView = (TextView) findViewById(R.id.tv_get_code);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        mobileClearLayout = (LinearLayout) findViewById(R.id.get_code_phone_edit_delete);
        codeClearLayout = (LinearLayout) findViewById(R.id.get_code_code_edit_delete);
        mobileLine = findViewById(R.id.get_code_line0);
        codeLine = findViewById(R.id.get_code_line1);


    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        codeTextView.setOnClickListener(this);
        mobileClearLayout.setOnClickListener(this);
        codeClearLayout.setOnClickListener(this);


        // Both fields start empty, so the clear buttons start hidden. The afterTextChanged
        // watchers show them once text appears.
        mobileClearLayout.setVisibility(View.GONE);
        codeClearLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes this screen when an activity started with request code 0 returns RESULT_OK; any
        // other code or result is ignored.
        if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_finish:
                finish();
                break;
            case R.id.get_code_phone_edit_delete:
                // Setting empty text fires the watcher, which hides this clear button again and
                // resets the confirm background.
                mobileEdit.setText("");
                break;
            case R.id.get_code_code_edit_delete:
                codeEdit.setText("");
                break;
            case R.id.tv_get_code:
                // The number is checked locally with PhoneUtils before any request. An invalid
                // entry only shows a toast, and no dialog or request follows.
                if (PhoneUtils.isValidPhone(mobileEdit.getText().toString())) {
                    Buffer_CircleDialog.show(SetMobileNumbleActivity.this, "", true, null);
                    SendVerificationCode();
                } else {
                    ToastUtils.showIfEnabled(this, "请输入正确手机号码");
                }
                break;
            case R.id.bt_confirm:
                // Each failed check breaks out of the switch, so the dialog and changeMobile run
                // only when the number is valid and the code field is non-empty.
                if (!PhoneUtils.isValidPhone(mobileEdit.getText().toString())) {
                    ToastUtils.showIfEnabled(this, "请输入正确手机号码");
                    break;
                }
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils.showIfEnabled(this, "验证码不能为空");
                    break;
                }
                Buffer_CircleDialog.show(SetMobileNumbleActivity.this, "", true, null);
                changeMobile(mobileEdit.getText().toString(), codeEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Sends the number currently in mobileEdit. Once the code is sent, the countdown disables that
     * field, so the number cannot be edited while the code is fresh.
     */
    private void SendVerificationCode() {
        String apiPath = ApiConfig.apiV1Url + "security/change-account-code";
        HashMap<String, String> params = new HashMap<>();
        params.put("api_version", "1.0");
        params.put("mobile", mobileEdit.getText().toString());
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));

        HttpRequests.postRequest(apiPath, params, new StringResultListener() {
            @Override
            public void onResult(String json) {
                try {
                    // Closed before parsing, so a reply without code or message, which throws into
                    // the catch, does not leave the dialog up. That catch only logs, so no toast
                    // appears in that case.
                    if (Buffer_CircleDialog.isShowing()) {
                        Buffer_CircleDialog.dismiss();
                    }
                    String code = new JSONObject(json).getString("code");
                    String message = new JSONObject(json).getString("message");
                    if (code.equals("0")) {
                        ToastUtils.showIfEnabled(SetMobileNumbleActivity.this, "验证码已发送");
                        // Started only on code "0". A rejected request leaves the label clickable,
                        // so the user can retry at once.
                        sendCodeTimer.start();
                    } else {
                        ToastUtils.showWithLog(SetMobileNumbleActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }
                ToastUtils.showWithLog(SetMobileNumbleActivity.this, message);
            }
        });
    }

    private void setupInputListeners() {

        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button whenever the field holds any character and hides it when
                // emptied, including when the clear button itself calls setText("").
                if (s.toString().length() > 0) {
                    mobileClearLayout.setVisibility(View.VISIBLE);
                } else {
                    mobileClearLayout.setVisibility(View.GONE);
                }
                // Confirm gets bg_updata_mobile_numble once both fields are non-empty. The button
                // stays clickable either way, because onClick repeats the validity checks.
                if (mobileEdit.getText().length() > 0 && codeEdit.getText().length() > 0) {
                    confirmButton.setBackgroundResource(R.drawable.bg_updata_mobile_numble);
                } else {
                    confirmButton.setBackgroundResource(R.drawable.bg_set_mobile_numble);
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
                    codeClearLayout.setVisibility(View.VISIBLE);
                } else {
                    codeClearLayout.setVisibility(View.GONE);
                }
                // Here the code must be longer than 5 characters, so typing the sixth character
                // switches the background. For example, a 4-character code leaves
                // bg_set_mobile_numble in place.
                if (mobileEdit.getText().length() > 0 && codeEdit.getText().length() > 5) {
                    confirmButton.setBackgroundResource(R.drawable.bg_updata_mobile_numble);
                } else {
                    confirmButton.setBackgroundResource(R.drawable.bg_set_mobile_numble);
                }
            }
        });

        // The focused field's underline gets 0xffff691e and the other gets 0xfff0ece9, and losing
        // focus resets both. The codeEdit listener below mirrors this with the roles swapped.
        mobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mobileLine.setBackgroundColor(0xffff691e);
                    codeLine.setBackgroundColor(0xfff0ece9);
                } else {
                    mobileLine.setBackgroundColor(0xfff0ece9);
                    codeLine.setBackgroundColor(0xfff0ece9);
                }
            }
        });


        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    codeLine.setBackgroundColor(0xffff691e);
                    mobileLine.setBackgroundColor(0xfff0ece9);
                } else {
                    mobileLine.setBackgroundColor(0xfff0ece9);
                    codeLine.setBackgroundColor(0xfff0ece9);
                }
            }
        });


        FieldWatcher f = new FieldWatcher();
        f.bind(mobileEdit, codeEdit);
        f.setOnInputReadyListener(new FieldWatcher.OnInputReadyListener() {
            @Override
            public void onInputReady() {
            }
        });

    }

    /**
     * An inner class, so its callbacks can reach the activity's views. onTick locks the number
     * field, its clear button and the code label; onFinish unlocks them.
     */
    public class SendCodeTimer extends CountDownTimer {


        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the number field and makes the label clickable again, so another code can
            // be requested.
            mobileEdit.setEnabled(true);
            mobileClearLayout.setEnabled(true);
            codeTextView.setTextColor(0xffccc8c6);
            codeTextView.setText("重新获取");
            codeTextView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mobileEdit.setEnabled(false);
            mobileClearLayout.setEnabled(false);
            codeTextView.setTextColor(0xffccc8c6);
            // Integer division truncates, so 45300 ms left shows 45 and 999 ms left shows 0.
            codeTextView.setText("已发送(" + millisUntilFinished / 1000 + ")");
            codeTextView.setClickable(false);
        }
    }

    /**
     * mobile is final because the anonymous listener reads it after the reply to store the new
     * number.
     */
    private void changeMobile(final String mobile, String mobilecode) {
        String apiPath = ApiConfig.apiV1Url + "security/change-account";

        HashMap<String, String> params = new HashMap<>();
        params.put("api_version", "1.0");
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("mobile",mobile);
        params.put("code", mobilecode);

        // As with the code request, the dialog is dismissed before parsing, and onError toasts the
        // server message.
        HttpRequests.postRequest(apiPath, params, new StringResultListener() {
            @Override
            public void onResult(String json) {
                try {
                    if (Buffer_CircleDialog.isShowing()) {
                        Buffer_CircleDialog.dismiss();
                    }
                    String code = new JSONObject(json).getString("code");
                    String message = new JSONObject(json).getString("message");
                    if (code.equals("0")) {
                        ToastUtils.showIfEnabled(SetMobileNumbleActivity.this, "修改成功");
                        // Written only after the server reports code "0", so the stored "mobile"
                        // value changes only when the server accepted the change.
                        GeoBitmapUtil.PrefsStore.setString("mobile",mobile);
                        SetMobileNumbleActivity.this.finish();
                    } else {
                        ToastUtils.showWithLog(SetMobileNumbleActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }
                ToastUtils.showWithLog(SetMobileNumbleActivity.this, message);
            }
        });

    }

}
