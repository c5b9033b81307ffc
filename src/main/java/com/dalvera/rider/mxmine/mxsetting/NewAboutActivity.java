/*
 * Shows the About screen: the stored about text, the app version, three document links, an update
 * check and an account-cancellation confirm dialog. initData runs findViews, initViews and
 * setListeners in that order, because the later two dereference the view fields that findViews
 * assigns. Every clickable view, the two dialog buttons included, is routed to the single onClick
 * switch keyed by view id. checkUpdate sends the stored version to the server, then either shows
 * UpdateDialog with button handlers bound to the returned update mode or toasts a message.
 */
package com.dalvera.rider.mxmine.mxsetting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.UpdateDialog;
import com.dalvera.rider.mxexpand.mxview.mxupdate.UpdateAppActvity;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;
import com.google.gson.JsonObject;

import app.config.ApiConfig;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.network.ApiHelper;
import app.dialog2.ConfirmDialog;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class NewAboutActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public TextView tvContent, tvVersion;
    public RelativeLayout llAbout, llStatement, llInstructions, cancelAccount;

    public View btnBack, upDateApp;

    /**
     * Built once in initViews and reused on every show; its confirm and cancel buttons use this
     * activity as listener, so their clicks are handled in onClick by view id.
     */
    public ConfirmDialog cancelDialog;

    @Override
    public void initData() {
        // Order matters: initViews and setListeners both use fields that findViews fills, so
        // running either one first would throw a NullPointerException.
        findViews();
        initViews();
        setListeners();
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("关于");
        titleBar.setTitleBarTextColor(0xFF323232);
        titleBar.setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_about;
    }

    /**
     * Sends api_version, the locally stored version string and app_type to checkVersion, and sets
     * the wait text on loadingView before handing it to the subscriber.
     */
    public final void checkUpdate() {
        ApiHelper.getService();
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0");
        // Falls back to an empty string when no version has been stored.
        params.put("version", GeoBitmapUtil.SpHelper.getString("version", ""));
        params.put("app_type", "4");

        loadingView.getTextView().setText("请稍后...");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().checkVersion(params), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject data) {

                try {
                    // The Gson JsonObject is re-parsed into org.json so the opt getters can be
                    // used; they return an empty string, 0 or null for missing keys instead of
                    // throwing.
                    JSONObject obj = new JSONObject(data.toString());
                    String code = obj.optString("code");//编码
                    String message = obj.optString("message");//消息
                    // Only code "0" goes on to read the update data; every other code, 91000
                    // included, just toasts the server message.
                    if (code.equals("0")) {
                        //success
                        JSONObject versionData = obj.optJSONObject("data");
                        if (versionData != null) {
                            //update 0:不更新 1:强制更新 2:非强制更新
                            int update = versionData.optInt("update");
                            String url = versionData.optString("url");
                            String title = versionData.optString("title");
                            String content = versionData.optString("content");

                            // Any non-zero mode shows the dialog; outside touches are disabled so
                            // it can only be left through its buttons.
                            if (update != 0) {
                                UpdateDialog.showUpdate(NewAboutActivity.this, content,
                                        title, update, false, null);
                                UpdateDialog.setCancelOnTouchOutside(false);
                                UpdateDialog.cancelButton
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                //如果强制就不执行任何操作，如果不强制就关闭
                                                if (update == 1) {
                                                    return;
                                                } else if (update == 2) {
                                                    UpdateDialog.cancelCurrent();
                                                }
                                            }
                                        });

                                UpdateDialog.confirmButton
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                if (url == null) {
                                                    return;
                                                }
                                                // Hands the download url and the update mode to
                                                // UpdateAppActvity; whetherForceUpdates travels as
                                                // an int extra.
                                                Intent intent = new Intent(
                                                        NewAboutActivity.this,
                                                        UpdateAppActvity.class);
                                                intent.putExtra("url", url);
                                                intent.putExtra("whetherForceUpdates", update);
                                                startActivity(intent);
                                            }
                                        });
                            } else {
                                ToastUtils.showShort(NewAboutActivity.this, "现在已经是最新版本！");
                            }
                        }else{
                            // A success code without a data object falls back to toasting the
                            // server message.
                            ToastUtils.showShort(NewAboutActivity.this, message);
                        }
                    } else if (code.equals("91000")) {
                        ToastUtils.showShort(NewAboutActivity.this, message);
                    } else {
                        ToastUtils.showShort(NewAboutActivity.this, message);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onNetworkError() {

            }

        });
    }

    /**
     * 初始化View内容
     */
    public final void initViews() {
        // The leading spaces indent the first line of the stored about text; an empty string is
        // shown when none has been stored.
        tvContent.setText("        " + GeoBitmapUtil.SpHelper.getString("about_info", ""));
        try {
            // Reads this app's own package info only for versionName; if NameNotFoundException is
            // thrown, the version text is left as the layout set it.
            PackageInfo info = getPackageManager()
                    .getPackageInfo(getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
            // Builds pointed at the test server get a dev prefix, so a versionName X shows as "dev
            // vX" instead of "vX".
            if (!ApiConfig.useTestServer) {
                tvVersion.setText("v" + info.versionName);
            } else {
                tvVersion.setText("dev v" +info.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        // Created here, after the views exist, so the dialog is ready before the cancel-account
        // row can be clicked.
        cancelDialog = new ConfirmDialog(this, false, "确定要申请注销账号?", "取消", "确定");
        cancelDialog.confirmButton.setOnClickListener(this);
        cancelDialog.cancelButton.setOnClickListener(this);
        cancelDialog.setButtonTextColors(getResources().getColor(R.color.gray40),
                getResources().getColor(R.color.txt_green));
    }

    /**
     * 初始化View
     */
    public final void findViews() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        llAbout = (RelativeLayout) findViewById(R.id.ll_about);
        llStatement = (RelativeLayout) findViewById(R.id.ll_statement);
        llInstructions = (RelativeLayout) findViewById(R.id.ll_instructions);
        btnBack = findViewById(R.id.btn_back);
        upDateApp = findViewById(R.id.up_date_app);
        cancelAccount = (RelativeLayout) findViewById(R.id.cancel_account);
    }

    /**
     * 初始化监听
     */
    public final void setListeners() {
        // tvContent and tvVersion receive the listener too, but onClick has no case for their ids,
        // so their clicks do nothing.
        tvContent.setOnClickListener(this);
        tvVersion.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llStatement.setOnClickListener(this);
        llInstructions.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        upDateApp.setOnClickListener(this);
        cancelAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is made per click and is used only by the branches that start an activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            // The three document rows all open DeclareActivity, each passing its own ApiConfig
            // type code plus a display title.
            case R.id.ll_about:
                intent.setClass(NewAboutActivity.this, DeclareActivity.class);
                intent.putExtra("type", ApiConfig.statusCode17);
                intent.putExtra("title", "关于我们");
                startActivity(intent);
                break;
            case R.id.ll_statement:
                intent.setClass(NewAboutActivity.this, DeclareActivity.class);
                intent.putExtra("type", ApiConfig.statusCode18);
                intent.putExtra("title", "服务条款");
                startActivity(intent);
                break;
            case R.id.ll_instructions:
                intent.setClass(NewAboutActivity.this, DeclareActivity.class);
                intent.putExtra("type", ApiConfig.statusCode19);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.up_date_app:
                checkUpdate();
                break;
            // Only shows the dialog; what happens next depends on which of the last two cases its
            // button click reaches.
            case R.id.cancel_account:
                cancelDialog.show();
                break;
            case R.id.tv_confirm:
               cancelDialog.dismiss();
                break;
            // The dialog is dismissed before CancelAccountActivity starts, so it is not still
            // showing when the user comes back.
            case R.id.tv_cancel:
                cancelDialog.dismiss();
                intent.setClass(NewAboutActivity.this, CancelAccountActivity.class);
                startActivity(intent);
                break;
        }
    }

}
