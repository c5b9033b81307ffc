/*
 * Shows the user's credit page: avatar, name and level icon from stored preferences, then today's
 * and this month's credit score totals and a grid of credit items fetched from the server.
 * initData binds the views before it starts the request, because the response handler writes into
 * those views. The back control closes the screen and the detail link opens the credit list.
 */
package com.dalvera.rider.level;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.CreditBean;
import com.dalvera.rider.widget.NoScrollGridView;

import app.level.adapter.CreditGridAdapter;
import app.level.icon.LevelIconHelper;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.RiderUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    private ImageView creditPortrait;
    private TextView creditName, creditScore, creditDetail, creditAll;
    private LinearLayout creditBackLayout;
    private NoScrollGridView creditGrid;
    private CreditGridAdapter creditAdapter;
    /**
     * Starts empty and is replaced by the server's list only when that list has at least one
     * entry.
     */
    private List<CreditBean.ItemsBean> items = new ArrayList<>();

    @Override
    public void initData() {
        bindViews();

        loadCreditData();

    }

    /***
     * 设置状态栏
     */
    @Override
    public void setStatusBar() {
        // setStatusBarColor needs API 21 or higher; on those devices the bar is made transparent
        // and the helper switches it to the light style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            RiderUtils.setLightStatusBar(this);
        }
    }


    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);

    }


    private void bindViews() {
        creditPortrait = findViewById(R.id.credit_portrait);
        creditName = findViewById(R.id.credit_name);
        creditScore = findViewById(R.id.credit_score);
        creditDetail = findViewById(R.id.credit_detail);
        creditBackLayout = findViewById(R.id.credit_back_layout);
        creditGrid = findViewById(R.id.credit_grid);
        creditAll = findViewById(R.id.credit_all);

        creditBackLayout.setOnClickListener(this);
        creditDetail.setOnClickListener(this);

        // A missing userphoto key yields the empty default, so in that case the loader gets an
        // empty string.
        ImageLoader.loadAvatar(this, creditPortrait, "" + GeoBitmapUtil.PrefsStore.getString("userphoto", ""));

        String name = GeoBitmapUtil.PrefsStore.getString("shop_names", "");

        creditName.setText(name);

        ImageView imageView = findViewById(R.id.credit_level);
        LevelIconHelper.showLevelIcon(imageView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credit_back_layout:
                finish();
                break;
            case R.id.credit_detail:
                /*信用等级扣分明细*/
                Intent intent1 = new Intent(this, CreditListActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_credit;
    }


    private void loadCreditData() {
        HashMap<String, Object> map = new HashMap<>();
        // The request carries the token stored under the key preference, empty when absent, plus
        // fixed app and API version fields.
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("app_version", "1.0");
        map.put("api_version", "1.0");
        // The subscriber gets the activity's loading view, and onSuccess is the only callback
        // overridden here, so the outcome is judged inside it by the result code.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getCreditInfo(map), new ApiSubscriber<HttpResult<CreditBean>>(loadingView) {
            @Override
            public void onSuccess(HttpResult<CreditBean> data) {
                if (data.isSuccessCode() && data.getData() != null) {
                    // A missing or empty item list keeps whatever items and grid were shown
                    // before.
                    if (data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                        items = data.getData().getItems();
                        refreshAdapter();
                    }

                    /*今日信用分以及本月信用分总计*/
                    creditScore.setText(data.getData().getToday_score_total() + "");
                    // Both totals are set whenever the result succeeds with data, even when the
                    // item list was empty; appending an empty string turns each value into text.
                    creditAll.setText(data.getData().getMonth_score_total() + "");
                } else {
                    // On a failure code or missing data, the server message is passed to the toast
                    // helper instead.
                    ToastUtils.showIfEnabled(CreditActivity.this, data.getMessage() + "");
                }

            }

        });

    }

    /**
     * Builds the adapter and attaches it to the grid on the first call; later calls only tell the
     * existing adapter that its data changed.
     */
    private void refreshAdapter() {
        if (creditAdapter != null) {
            creditAdapter.notifyDataSetChanged();
        } else {
            creditAdapter = new CreditGridAdapter(this, items);
            creditGrid.setAdapter(creditAdapter);
        }


    }


}
