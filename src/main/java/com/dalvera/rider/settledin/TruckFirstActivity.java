/*
 * Shows the truck agreement screen: the user must tick the agreement box before the next button
 * opens TruckSecondActivity for result with request code 1. On start it fetches the user's
 * existing truck application info with the stored access token and keeps it in truckInfo. When the
 * int type extra is 2, the next step receives that info, either from the cached copy or from a
 * fetch made first; any other type opens the next step with no extras. A finish result from that
 * screen closes this one as well.
 */
package com.dalvera.rider.settledin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.ApplayTruckInfoBean;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;

import app.config.ApiConfig;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.ClickUtils;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;

public class TruckFirstActivity extends SwipeBaseHeadActivity implements View.OnClickListener {
    /**
     * Taken from the int "type" extra and 0 when the extra is absent; only the value 2 changes
     * what the next button does.
     */
    public int entryType = 0;
    public CheckBox agreementCheck;
    public TextView agreementText;
    public ApplayTruckInfoBean truckInfo;
    public TextView nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_truck_first;
    }

    @Override
    public void initView() {
        this.titleBar.setTitleBarText("星途入驻");
        this.titleBar.setTitleBarTextColor(-1);
        this.titleBar.setBackgroundColor(-14802901);
        this.titleBar.setBackImageView(R.drawable.arrow_return_white);
        this.titleBarLine.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        this.entryType = getIntent().getIntExtra("type", 0);
        bindViews();
        // Prefetch with openNext=0: it only stores truckInfo, so a later tap in re-entry mode can start
        // the next step at once.
        loadTruckInfo(0);
    }

    @Override
    public void setStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(-14802901);
        }
    }

    public final void bindViews() {
        this.agreementCheck = (CheckBox) findViewById(R.id.cb_check_agreement);
        this.agreementText = (TextView) findViewById(R.id.truck_first_agreement);
        this.nextButton = (TextView) findViewById(R.id.truck_first_next);
        this.nextButton.setOnClickListener(this);
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append("同意《星途代驾隐私政策》");
        String sb2 = sb.toString();
        SpannableString spannableString = new SpannableString(sb2);
        // highlight the trailing policy title
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2585FF")), spannableString.length() - 10, spannableString.length(), 33);
        this.agreementText.setText(spannableString);
        this.agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(TruckFirstActivity.this, DeclareActivity.class);
                intent.putExtra("type", ApiConfig.statusCode19);
                intent.putExtra("title", "隐私政策");
                TruckFirstActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this page when the next step, started with request code 1, returns result 1 with
        // isFinish true.
        if (requestCode == 1 && resultCode == 1 && data != null && data.getBooleanExtra("isFinish", false)) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.truck_first_next) {
            if (ClickUtils.isFastClick(800L)) {
                return;
            }
            if (!this.agreementCheck.isChecked()) {
                ToastUtils.showCenter(this, "请先阅读并同意隐私政策");
            } else if (this.entryType == 2) {
                ApplayTruckInfoBean applayTruckInfoBean = this.truckInfo;
                if (applayTruckInfoBean != null) {
                    Intent intent = new Intent(this, TruckSecondActivity.class);
                    intent.putExtra("applayTruckInfoBean", applayTruckInfoBean);
                    startActivityForResult(intent, 1);
                    return;
                }
                loadTruckInfo(1);
            } else {
                // Every type other than 2 starts the next step without the info extra.
                startActivityForResult(new Intent(this, TruckSecondActivity.class), 1);
            }
        }
    }

    // openNext == 1 opens the next step once the info has loaded
    public final void loadTruckInfo(final int openNext) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The access token is the string stored in the prefs under "key".
        hashMap.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getApplyTruckInfo(hashMap), new ApiSubscriber<HttpResult<ApplayTruckInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<ApplayTruckInfoBean> httpResult) {
                // A non-success code leaves truckInfo unchanged and passes the server message to
                // ToastUtils.showIfEnabled instead.
                if (httpResult.isSuccessCode()) {
                    // Stored even when openNext is 0, so a later tap in re-entry mode skips the refetch.
                    TruckFirstActivity.this.truckInfo = httpResult.getData();
                    if (openNext == 1) {
                        Intent intent = new Intent(TruckFirstActivity.this, TruckSecondActivity.class);
                        intent.putExtra("applayTruckInfoBean", TruckFirstActivity.this.truckInfo);
                        TruckFirstActivity.this.startActivityForResult(intent, 1);
                        return;
                    }
                    return;
                }
                // Concatenating with "" turns the message into a String, so a null message is
                // shown as the text null.
                ToastUtils.showIfEnabled(TruckFirstActivity.this, "" + httpResult.getMessage());
            }
        });
    }
}
