/*
 * Password settings screen with two rows, one opening the login password screen and one opening
 * the pay password screen. It stays registered with App.mAppManager from initData until onDestroy.
 */
package com.dalvera.rider.mxmine.mxsetting.setpwd;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.application.App;
import com.dalvera.rider.mxlogin.UserPwdUpdateActivity;

/**
 * 密码设置：修改登录密码、设置支付密码
 */
public class InstallPwdActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_install_pwd;
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("密码设置");
        titleBar.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initData() {
        // 修改登录密码成功后由 UserPwdUpdateActivity 通过 App.mAppManager 关闭本页
        App.mAppManager.addActivity(this);
        findViewById(R.id.rl_update_login_pwd).setOnClickListener(this);
        findViewById(R.id.rl_set_pay_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.rl_update_login_pwd) {
            intent.setClass(this, UserPwdUpdateActivity.class);
            // Passes on the "type" this screen received, or 1 when it was started without one.
            intent.putExtra("type", getIntent().getIntExtra("type", 1));
            startActivity(intent);
        } else if (v.getId() == R.id.rl_set_pay_pwd) {
            intent.setClass(this, SetPwdActivity.class);
            // The pay password screen always gets type 2.
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the manager does not keep a destroyed screen.
        App.mAppManager.removeActivity(this);
    }
}
