/*
 * Lists two deposit entries loaded from the server and opens DepositNewActivity for whichever one
 * is tapped, passing a category code. findViews must run before loadData because the response
 * handler writes straight into the item views. Data is fetched again on every onResume, so
 * returning from the deposit screen refreshes the list. If that screen replies with result 1 and
 * isFinish set to true, this activity closes as well.
 */
package com.dalvera.rider.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.DepositBean;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.mxmine.mxcashdeposit.DepositNewActivity;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.HashMap;

public class DepositActivity extends SwipeBaseHeadActivity implements View.OnClickListener {
    public ImageView backView;
    public TextView titleView;
    public FrameLayout rootLayout;

    public LinearLayout item1Layout;
    public TextView item1Money;
    public TextView item1Button;

    public LinearLayout item2Layout;
    public TextView item2Money;
    public TextView item2Button;


    /**
     * Holds the latest response body and is replaced on each successful load; it may be null.
     */
    public DepositBean deposit;
    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit;
    }


    @Override
    public void initView() {
        // The layout provides its own back view and title, so the shared title bar is hidden.
        titleBar.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        findViews();
        loadData();

    }
    public final void loadData() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0");
        // The token is read from stored preferences on every call, so a newly saved token is used
        // on the next reload.
        params.put("access_token", PrefsStore.getString("key", ""));

        // The shared loadingView from the base class is handed to the subscriber along with the
        // request.
        RetrofitClient.subscribe(RetrofitClient.getInstance()
                        .createService()
                        .getBailIndexAll(params),
                new ApiSubscriber<HttpResult<DepositBean>>(loadingView) {

                    @Override
                    public void onSuccess(HttpResult<DepositBean> ret) {
                        if (ret.isSuccessCode()) {
                            if (ret != null) {

                                deposit = ret.getData();


                                // Each item follows three cases. If the section is missing, the
                                // row is hidden. If need_pay is greater than zero, for example 5,
                                // the button gets the selectable background. Otherwise, for
                                // example 0, it gets the unselected background and new button
                                // text. The amount shown is low_bail_money with a fixed prefix.
                                if(deposit == null || deposit.getErrand() == null){
                                    item1Layout.setVisibility(View.GONE);
                                }else if(deposit != null && deposit.getErrand() != null && deposit.getErrand().getNeed_pay() > 0){
                                    item1Button.setBackgroundResource(R.drawable.deposit_btn_select);
                                    item1Money.setText("\u00a5" + deposit.getErrand().getLow_bail_money());
                                }else {
                                    item1Button.setBackgroundResource(R.drawable.deposit_btn_unselect);
                                    item1Money.setText("\u00a5" + deposit.getErrand().getLow_bail_money());
                                    item1Button.setText("\u5df2\u7f34\u7eb3");
                                }

                                // Same three cases as item 1, except that a paid truck deposit
                                // keeps its button text.
                                if(deposit == null || deposit.getTruck() == null){
                                    item2Layout.setVisibility(View.GONE);
                                }else if(deposit != null && deposit.getTruck() != null && deposit.getTruck().getNeed_pay() > 0){
                                    item2Button.setBackgroundResource(R.drawable.deposit_btn_select);
                                    item2Money.setText("\u00a5" + deposit.getTruck().getLow_bail_money());
                                }else {
                                    item2Button.setBackgroundResource(R.drawable.deposit_btn_unselect);
                                    item2Money.setText("\u00a5" + deposit.getTruck().getLow_bail_money());
                                }

                            }
                        } else {
                            // The empty-string concatenation turns a null message into the text
                            // "null".
                            ToastUtils.showIfEnabled(DepositActivity.this, "" + ret.getMessage());
                        }
                    }

                });

    }


    public final void findViews() {
        backView = (ImageView) findViewById(R.id.deposit_back);
        titleView = (TextView) findViewById(R.id.deposit_title);
        rootLayout = (FrameLayout) findViewById(R.id.deposit_root);

        item1Layout = (LinearLayout) findViewById(R.id.deposit_item1);
        item1Money = (TextView) findViewById(R.id.deposit_item_money1);
        item1Button = (TextView) findViewById(R.id.deposit_item_btn1);

        item2Layout = (LinearLayout) findViewById(R.id.deposit_item2);
        item2Money = (TextView) findViewById(R.id.deposit_item_money2);
        item2Button = (TextView) findViewById(R.id.deposit_item_btn2);

        // Both the row and its button for each item share one handler branch, so tapping either
        // one opens the same screen.
        backView.setOnClickListener(this);
        item1Layout.setOnClickListener(this);
        item1Button.setOnClickListener(this);
        item2Layout.setOnClickListener(this);
        item2Button.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 matches the startActivityForResult calls below, and resultCode 1 equals
        // Activity.RESULT_FIRST_USER; both must match before the extra is read.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                if (data.getBooleanExtra("isFinish", false)) {
                    finish();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deposit_back:
                finish();
                break;

            case R.id.deposit_item1:
            case R.id.deposit_item_btn1:
                Intent intent = new Intent(this, DepositNewActivity.class);
                // The category code is the only thing that separates the two entries for
                // DepositNewActivity.
                intent.putExtra("cate_type", "132");
                startActivityForResult(intent, 1);
                break;

            case R.id.deposit_item2:
            case R.id.deposit_item_btn2:
                Intent intent0 = new Intent(this, DepositNewActivity.class);
                intent0.putExtra("cate_type", "144");
                startActivityForResult(intent0, 1);
                break;
        }
    }


    /**
     * onResume also runs after DepositNewActivity returns, so the paid or unpaid state is reloaded
     * from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
