/*
 * Shows the agreement screen of the settle-in flow: the user must tick the agreement box before
 * the next button opens SettledInSecondActivity for result with request code 1. The agreement
 * label is a spannable whose policy title is colored, and tapping the label opens DeclareActivity
 * with a type and a title extra. The serializable settledInReapplyBean extra received from the
 * caller is passed on to the next screen. A matching finish result from that screen closes this
 * one too.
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
import com.dalvera.rider.bean.SettledInReapplyBean;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;

import app.config.ApiConfig;
import app.util.ClickUtils;
import app.util.ToastUtils;

public class SettleInFirstActivity extends SwipeBaseHeadActivity implements View.OnClickListener {
    public CheckBox agreementCheck;
    public TextView agreementText;
    public TextView nextButton;
    public SettledInReapplyBean reapplyBean;

    @Override
    public void initData() {
        bindViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settle_in_first;
    }

    @Override
    public void setStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            // The status bar color is set only on API 21 and above, where Window.setStatusBarColor
            // exists.
            getWindow().setStatusBarColor(-14802901);
        }
    }

    @Override
    public void initView() {
        this.titleBar.setTitleBarText("星途入驻");
        this.titleBar.setTitleBarTextColor(-1);
        this.titleBar.setBackgroundColor(-14802901);
        this.titleBar.setBackImageView(R.drawable.arrow_return_white);
        // This hides the divider under the title bar.
        this.titleBarLine.setVisibility(View.GONE);
    }

    public final void bindViews() {
        this.agreementCheck = (CheckBox) findViewById(R.id.cb_check_agreement);
        this.nextButton = (TextView) findViewById(R.id.settled_in_first_next);
        this.agreementText = (TextView) findViewById(R.id.settled_in_first_agreement);
        this.nextButton.setOnClickListener(this);
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append("同意《星途速达隐私政策》");
        String sb2 = sb.toString();
        SpannableString spannableString = new SpannableString(sb2);
        // highlight the trailing policy title
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2585FF")), spannableString.length() - 10, spannableString.length(), 33);
        this.agreementText.setText(spannableString);
        this.agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SettleInFirstActivity.this, DeclareActivity.class);
                intent.putExtra("type", ApiConfig.statusCode19);
                intent.putExtra("title", "隐私政策");
                SettleInFirstActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the next step, started with request code 1, returns result code
        // 1 with isFinish true, so finishing the flow also unwinds this page; any other result
        // leaves it open.
        if (requestCode == 1 && resultCode == 1 && data != null && data.getBooleanExtra("isFinish", false)) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.settled_in_first_next) {
            // When ClickUtils.isFastClick(800L) returns true the tap is dropped, so a quick double
            // tap does not open the next screen twice.
            if (ClickUtils.isFastClick(800L)) {
                return;
            }
            if (!this.agreementCheck.isChecked()) {
                ToastUtils.showCenter(this, "请先阅读并同意隐私政策");
            } else if ("1".equals(getIntent().getStringExtra("type"))) {
                Intent intent = new Intent(this, SettledInSecondActivity.class);
                this.reapplyBean = (SettledInReapplyBean) getIntent().getSerializableExtra("settledInReapplyBean");
                intent.putExtra("settledInReapplyBean", this.reapplyBean);
                startActivityForResult(intent, 1);
            } else {
                Intent intent2 = new Intent(this, SettledInSecondActivity.class);
                SettledInReapplyBean settledInReapplyBean = (SettledInReapplyBean) getIntent().getSerializableExtra("settledInReapplyBean");
                this.reapplyBean = settledInReapplyBean;
                if (settledInReapplyBean != null) {
                    intent2.putExtra("settledInReapplyBean", settledInReapplyBean);
                }
                startActivityForResult(intent2, 1);
            }
        }
    }
}
