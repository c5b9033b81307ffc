/*
 * Shows the stored mobile number and lets the rider open SetMobileNumbleActivity to change it. The
 * number is read in onResume rather than at creation, so the label shows the stored value again
 * each time the user returns from the change screen.
 */
package com.dalvera.rider.mxmine.mxsetting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxmine.mxsetting.setphone.SetMobileNumbleActivity;

import app.util.GeoBitmapUtil;

public class NewUserPhoneUpdateActivity extends BaseActivity implements View.OnClickListener {
    public Button changeMobileBtn;
    public TextView mobileTV;

    public View btnBack;

    @Override
    public void initView() {


    }


    @Override
    public void initData() {
        // initListener dereferences these fields, so they must be assigned before it runs.
        changeMobileBtn = (Button) findViewById(R.id.bt_change_mobile_numble);


        mobileTV = (TextView) findViewById(R.id.tv_change_mobile);
        btnBack = findViewById(R.id.btn_back);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_user_phone_update;
    }

    @Override
    public void initListener() {
        changeMobileBtn.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_change_mobile_numble:

                //更换手机号
                Intent intent = new Intent();
                intent.setClass(NewUserPhoneUpdateActivity.this, SetMobileNumbleActivity.class);
                startActivity(intent);

                break;

            case R.id.btn_back:
                finish();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Falls back to "0" when no number is stored, so the label then shows the prefix followed
        // by 0.
        String mobile = GeoBitmapUtil.SpHelper.getString("mobile","0");

        mobileTV.setText("您的手机号码：" + mobile);



    }
}
