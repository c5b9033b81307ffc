/*
 * Hosts one of two login fragments in login_container and swaps them through the fragments'
 * listener callbacks: LoginFragment asks for the quick-login page, and QuickLoginFragment asks to
 * go back. Both fragments are built once in onCreate and reused on every swap. The checkbox
 * listener copies each change into agreed, which starts as false.
 */
package com.dalvera.rider.login;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvera.rider.R;

import app.login.LoginFragment;
import app.login.QuickLoginFragment;

/**
 * 登录界面：密码登录与验证码登录两个页面切换，隐私政策勾选后才能密码登录
 */
public class LoginActivity extends AppCompatActivity implements LoginFragment.QuickLoginListener, QuickLoginFragment.PasswordLoginListener {

    public boolean agreed = false;
    public CheckBox agreementCheckBox;
    public LoginFragment loginFragment;
    public QuickLoginFragment quickLoginFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        agreementCheckBox = (CheckBox) findViewById(R.id.login_agreement_check);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        loginFragment = new LoginFragment();
        // Both listeners are set before any transaction runs, so a callback from either fragment
        // always reaches this activity.
        loginFragment.setListener(this);
        quickLoginFragment = new QuickLoginFragment();
        quickLoginFragment.setPasswordLoginListener(this);
        // Starts on the password page. Each later replace removes the fragment that is shown and
        // adds the other one.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container, loginFragment).commit();
    }

    @Override
    public void onQuickLogin() {
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container, quickLoginFragment).commit();
    }

    @Override
    public void onPasswordLoginClick() {
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container, loginFragment).commit();
    }
}
