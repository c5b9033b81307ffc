/*
 * Shows the withdrawal-success screen, which is registered with the app's activity manager while
 * it is alive. Whether it is closed by either button or by back, it also asks the manager to
 * finish WalletActivity, so the wallet screen closes along with it.
 */
package com.dalvera.rider.mxmine.mxwithdraw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalvera.rider.R;
import com.dalvera.rider.application.App;

import app.util.GeoBitmapUtil;

import lib.statusbar.StatusBarUtil;

/**
 * 提现成功
 *
 */
public class WithdrawSuccess extends Activity implements View.OnClickListener {
    public RelativeLayout btnBack;
    public Button btnConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_success);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.top_color));
        initViews();
    }

    public final void initViews() {
        GeoBitmapUtil.onLog("提现成功");
        // Registered here and removed in onDestroy, which keeps the manager's list in step with
        // this screen's lifetime.
        App.mAppManager.addActivity(this);
        btnBack = (RelativeLayout) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.mAppManager.removeActivity(this);

    }

    @Override
    public void finish() {
        super.finish();
        // Both buttons go through finish, so each of them also closes WalletActivity.
        App.mAppManager.finishActivity(WalletActivity.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes WalletActivity as well, matching what the buttons do.
        App.mAppManager.finishActivity(WalletActivity.class);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                finish();
                break;
        }
    }
}
