/*
 * Lets the user pick a settle-in type before the flow begins. Tapping the first card marks it as
 * selected by swapping the card backgrounds and check icons, while tapping the second card only
 * shows a "not yet open" toast. The next button opens SettleInFirstActivity with type "1" when
 * selectedType is 0, or TruckFirstActivity when it is 1.
 */
package com.dalvera.rider.settledin;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.application.App;

import app.util.ToastUtils;

public class SettledTypeActivity extends SwipeBaseHeadActivity implements View.OnClickListener {
    public LinearLayout type0Layout;
    public LinearLayout type1Layout;
    public ImageView select1Icon;
    public ImageView select2Icon;
    public TextView nextButton;
    /**
     * In this class only the first card's tap writes this field, and it always writes 0.
     */
    public int selectedType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settled_type;
    }

    @Override
    public void initView() {
        this.titleBar.setTitleBarText("星途入驻");
        this.titleBar.setTitleBarTextColor(-13487566);
        this.titleBar.setBackgroundColor(Color.WHITE);
        this.titleBar.setBackImageView(R.drawable.arrow_return);
        this.titleBarLine.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        bindViews();
    }

    public final void bindViews() {
        App.mAppManager.addActivity(this);
        this.type0Layout = (LinearLayout) findViewById(R.id.settled_type0);
        this.type1Layout = (LinearLayout) findViewById(R.id.settled_type1);
        this.nextButton = (TextView) findViewById(R.id.settled_type_next);
        this.select1Icon = (ImageView) findViewById(R.id.iv_settled_select_1);
        this.select2Icon = (ImageView) findViewById(R.id.iv_settled_select_2);
        this.type0Layout.setOnClickListener(this);
        this.type1Layout.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1 && data != null && data.getBooleanExtra("isFinish", false)) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every id other than the first card is handled and returned from inside this block; only
        // the first card falls through to the selection code below.
        if (id != R.id.settled_type0) {
            if (id == R.id.settled_type1) {
                ToastUtils.showCenter(this, "暂未开通");
                return;
            }
            if (id == R.id.settled_type_next) {
                if (this.selectedType == 0) {
                    Intent intent = new Intent(this, SettleInFirstActivity.class);
                    // Type "1" makes SettleInFirstActivity always forward the settledInReapplyBean
                    // extra, which this intent does not set.
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    return;
                } else if (this.selectedType == 1) {
                    // No extras are set here, so TruckFirstActivity reads its int type as 0.
                    startActivity(new Intent(this, TruckFirstActivity.class));
                    return;
                } else {
                    return;
                }
            }
            return;
        }
        // Selecting the first card highlights it, resets the second card to the default background
        // and shows only the first check icon.
        this.selectedType = 0;
        this.type0Layout.setBackgroundResource(R.drawable.settled_in_bg_select_6);
        this.type1Layout.setBackgroundResource(R.drawable.settled_in_bg_defult_6);
        this.select1Icon.setVisibility(View.VISIBLE);
        this.select2Icon.setVisibility(View.GONE);
    }
}
