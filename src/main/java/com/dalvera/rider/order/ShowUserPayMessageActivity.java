/*
 * Shows a PayMessageDialog for the fee passed in the intent under "fee", with the title bar
 * hidden. initData builds the dialog on its first call and reuses it afterwards, showing it each
 * time.
 */
package com.dalvera.rider.order;

import android.view.View;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;

import app.dialog.PayMessageDialog;

public class ShowUserPayMessageActivity extends SwipeBaseHeadActivity {
    public PayMessageDialog payMessageDialog;
    public String fee;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_user_pay_message;
    }

    @Override
    public void initData() {
        // fee is null when the extra is absent and is passed to the dialog as is.
        fee = getIntent().getStringExtra("fee");
        if (payMessageDialog == null) {
            payMessageDialog = new PayMessageDialog(this, fee,this);
            payMessageDialog.showDialog();
        } else {
            payMessageDialog.showDialog();
        }
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("   ");
        titleBar.setTitleBarBackgroundColor(0xffeeeeee);
        titleBar.setVisibility(View.GONE);
    }

}
