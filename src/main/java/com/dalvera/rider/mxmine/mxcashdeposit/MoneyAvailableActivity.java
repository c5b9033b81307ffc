/*
 * Confirmation screen that sets its title in initView and offers three ways out. The back button
 * and the detail text just close it, while the back-menu text opens MainActivity and then closes
 * it.
 */
package com.dalvera.rider.mxmine.mxcashdeposit;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxhome.MainActivity;

import app.util.GeoBitmapUtil;

public class MoneyAvailableActivity extends BaseActivity {

    public View titleBar, backButton;

    public TextView topTitleText, topRightText, detailText, backMenuText;

    @Override
    public void initView() {
        // topTitleText is only assigned in initData, so this line needs initData to have run
        // first.
        topTitleText.setText("解冻成功");
        GeoBitmapUtil.onLog("解冻成功页面");

    }

    @Override
    public void initData() {

        titleBar = findViewById(R.id.title_all);
        // The back button and both top texts are looked up inside the title bar view rather than
        // the whole layout.
        backButton = titleBar.findViewById(R.id.btn_back);
        topTitleText = (TextView) titleBar.findViewById(R.id.top_title);
        topRightText = (TextView) titleBar.findViewById(R.id.top_right);
        backMenuText = (TextView) findViewById(R.id.tv_backmenu_evalute);
        detailText = (TextView) findViewById(R.id.tv_detail_evalute);


    }

    @Override
    public void initListener() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backMenuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MoneyAvailableActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing after starting MainActivity removes this screen from the back stack.
                finish();
            }
        });

        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_available;
    }
}
