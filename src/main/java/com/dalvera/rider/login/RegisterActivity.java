/*
 * Inflates the register layout, keeps a reference to the agreement checkbox with no listener
 * attached, and places a new RegisterFragment in register_container.
 */
package com.dalvera.rider.login;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvera.rider.R;

import app.login.RegisterFragment;

/**
 * 注册界面：承载注册页面，注册前须勾选隐私政策
 */
public class RegisterActivity extends AppCompatActivity {

    public CheckBox agreementCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        agreementCheckBox = (CheckBox) findViewById(R.id.register_agreement_check);
        // Runs on every onCreate, so a recreated activity swaps any restored fragment for a fresh
        // one.
        getSupportFragmentManager().beginTransaction().replace(R.id.register_container, new RegisterFragment()).commit();
    }
}
