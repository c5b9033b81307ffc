/*
 * Collects a free-text reason and submits an account cancellation request. A text watcher filters
 * the input through RiderUtils.removeSpecialChars and enables the submit button only while text
 * remains. Submitting posts the reason with the stored access token to the shop/feed-back path
 * under ApiConfig.apiV1Url, then finishes on a "0" code or shows the server message otherwise.
 */
package com.dalvera.rider.mxmine.mxsetting;

import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;

import app.config.ApiConfig;
import app.listener.StringResultListener;
import app.presenter.HttpRequests;
import app.util.RiderUtils;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CancelAccountActivity extends SwipeBaseHeadActivity implements View.OnClickListener{
    public EditText contentEdit;
    public TextView cancelButton;

    @Override
    public void initData() {
        contentEdit = (EditText) findViewById(R.id.et_content);
        cancelButton = (TextView) findViewById(R.id.tv_cancel_account);

        cancelButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is read rather than s, and when filtering changes it the text is
                // replaced and the cursor moved to the end, since setText would otherwise leave it
                // at the start.
                String text = contentEdit.getText().toString();
                String cuttedString = RiderUtils.removeSpecialChars(text.toString());
                if(!text.equals(cuttedString)){
                    contentEdit.setText(cuttedString);
                    contentEdit.setSelection(cuttedString.length());
                }
                // Background and enabled state change together, so an empty field always shows the
                // disabled style and cannot be submitted.
                if (contentEdit.getText().toString().equals("")) {
                    cancelButton.setBackgroundResource(R.drawable.bg_set_mobile_numble);
                    cancelButton.setEnabled(false);
                } else {
                    cancelButton.setBackgroundResource(R.drawable.main_new_work_bg);
                    cancelButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void initStatusBar() {
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.parseColor("#F6F6F6"));
            setLightStatusBar(true);
        }
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("注销账号");
        titleBar.setTitleBarTextColor(Color.parseColor("#323232"));
        titleBar.setBackgroundColor(Color.parseColor("#F6F6F6"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel_account:
                String content = contentEdit.getText().toString();
                // The empty check repeats the watcher's rule for the click itself.
                if(TextUtils.isEmpty(content)){
                    ToastUtils.showWithLog(CancelAccountActivity.this, "请输入注销原因");
                }else{
                    submitCancel(content);
                }
                break;
        }
    }

    public final void submitCancel(String content){
        Buffer_CircleDialog.show(CancelAccountActivity.this, "处理中...", false, null);
        HashMap<String,String>params=new HashMap<>();
        // The token comes from the "key" preference, defaulting to empty, and api_version is fixed
        // at "1.0".
        params.put("access_token", PrefsStore.getString("key",""));
        params.put("api_version","1.0");
        params.put("content",content);
        HttpRequests.postRequest(ApiConfig.apiV1Url+"shop/feed-back", params, new StringResultListener() {
            @Override
            public void onResult(String response) {
                // The progress dialog is dismissed before parsing, so a parse failure leaves no
                // spinner open.
                Buffer_CircleDialog.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String code=jsonObject.getString("code");
                    String message=jsonObject.getString("message");
                    // The code is compared as the string "0"; a missing code or message field
                    // throws and is only printed, with no toast.
                    if(code.equals("0")){
                        ToastUtils.showWithLog(CancelAccountActivity.this, "申请注销账号已提交");
                        CancelAccountActivity.this.finish();
                    }else{
                        ToastUtils.showWithLog(CancelAccountActivity.this, message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {
                // Transport failures show a generic message instead of the server's.
                ToastUtils.showWithLog(CancelAccountActivity.this, "请求失败！");
                Buffer_CircleDialog.dismiss();
            }
        });
    }
}
