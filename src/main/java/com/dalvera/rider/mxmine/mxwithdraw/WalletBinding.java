/*
 * Collects an Alipay account and a real name, checks them locally and posts them to the binding
 * endpoint, opening the Alipay list screen on success. initData looks up the views, initView
 * copies the alipayAccount and realName fields into the inputs, and a confirm click validates the
 * trimmed input, shows a progress dialog and calls bindAlipay. The request callbacks close the
 * dialog and report the outcome by toast.
 */
package com.dalvera.rider.mxmine.mxwithdraw;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;

import app.config.Urls;
import app.listener.StringResultListener;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;
import app.presenter.HttpRequests;

import java.util.HashMap;

import org.json.JSONObject;

// 绑定支付宝
public class WalletBinding extends BaseActivity implements View.OnClickListener
{

    public RelativeLayout btnBack;
    public Button btnConfirm;
    public EditText edtAlipayAccount;
    public EditText edtRealName;
    /**
     * Set from the trimmed inputs on each confirm click; initView copies their current values back
     * into the inputs.
     */
    public String alipayAccount;
    public String realName;

    @Override
    public int getLayoutId() {
        return R.layout.wallet_binding;
    }

    @Override
    public void initView() {
        // Uses the EditText fields, so initData must already have run to assign them.
        edtAlipayAccount.setText(alipayAccount);
        edtRealName.setText(realName);
        GeoBitmapUtil.onLog("绑定支付宝");

    }

    @Override
    public void initData() {
        btnBack = (RelativeLayout) findViewById(R.id.btn_back);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        edtAlipayAccount = (EditText) findViewById(R.id.edit_zfb);
        edtRealName = (EditText) findViewById(R.id.edit_zsxm);
    }

    @Override
    public void initListener() {

        btnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Inputs are trimmed first, so whitespace-only entries count as empty; for example
                // "   " triggers the first prompt.
                alipayAccount = edtAlipayAccount.getText().toString().trim();
                realName=edtRealName.getText().toString().trim();
                if (alipayAccount.equals("")) {
                    showToast3("请填写支付宝账号");
                    return;
                }
                // Only length is checked: "abcd" (4 chars) is rejected, while "abc12" (5 chars)
                // moves on to the name check.
                if (alipayAccount.length()<5) {
                    showToast3("请填写正确的支付宝账号");
                    return;
                }
                if (realName.equals("")) {
                    showToast3("请填写真实姓名");
                    return;
                }
                // The dialog is opened before the request so that the callbacks in bindAlipay have
                // one to dismiss.
                Buffer_CircleDialog.show(this, "处理中..", true, false, null);
                bindAlipay();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public final void bindAlipay() {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        maps.put("api_version", "1.0");
        // Account and name are re-read and trimmed from the inputs rather than taken from the
        // fields, which yields the same values the click just validated.
        maps.put("account", edtAlipayAccount.getText().toString().trim());
        maps.put("real_name", edtRealName.getText().toString().trim());
        maps.put("account_type","1");
        maps.put("account_name","支付宝");

        HttpRequests.postRequest(Urls.drawingAwayUrl, maps, new StringResultListener() {

            @Override
            public void onResult(String result) {
                // Both callbacks dismiss the dialog first, so it does not stay on screen after a
                // reply.
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }
                JSONObject dataJson;
                try {
                    dataJson = new JSONObject(result);
                    String code = dataJson.getString("code");
                    String message = dataJson.getString("message");
                    // Code "0" means success, and any other code shows the server's message. A
                    // reply that is not JSON, or that lacks "code" or "message", throws and lands
                    // in the catch.
                    if (code.equals("0")) {
                        showToast3("绑定成功");
                        // On success the list screen is opened and this one finished, so back does
                        // not return to the binding form.
                        Intent mainIntent = new Intent(WalletBinding.this, AlipayListActivity.class);
                        startActivity(mainIntent);
                        finish();
                    } else {
                        showToast3(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast3("获取数据失败！");
                }

            }

            @Override
            public void onError(String result) {
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }
                showToast3("获取数据失败！");
            }
        });
    }

    public final void showToast3(String message) {
        ToastUtils.showCenter(WalletBinding.this, message);
    }

}
