/*
 * Shows the rider's income summary. initData first binds the views and fills the avatar, shop name
 * and level icon from PrefsStore, then requests income info using the stored access token. On
 * success, the response fills the amount fields and decides whether the ranking link appears. On
 * failure, or when the data is null, the server message is shown as a toast and the views are left
 * unchanged. Taps on the back area, the detail text or the ranking link finish the screen or open
 * IncomeListActivity or IncomeRankingActivity.
 */
package com.dalvera.rider.level;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.IncomeBean;

import app.level.icon.LevelIconHelper;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.ImageLoader;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.HashMap;

/**
 * 收入界面
 */
public class IncomeActivity extends SwipeBaseHeadActivity implements View.OnClickListener{
    public ImageView portraitView;
    /**
     * Bound in initViews. The request callback writes into these fields, so initViews must run
     * before loadIncomeData.
     */
    public TextView nameText,totalText,arrivalText,unarrivalText,orderText,levelText,activityText,detailText,monthText,rankingListView;
    public LinearLayout backLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_income;
    }

    @Override
    public void initData() {
        this.initViews();
        this.loadIncomeData();
    }

    @Override
    public void initView() {
		this.titleBar.setTitleBarText(" ");
        titleBar.setVisibility(View.GONE);
    }

    public final void loadIncomeData() {
        HashMap<String, Object> params = new HashMap<>();
        // The token comes from the "key" preference and defaults to an empty string if that
        // preference is missing.
        params.put("access_token", PrefsStore.instance.getString("key", ""));
        params.put("api_version", "1.1");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getIncomeInfo(params), new ApiSubscriber<HttpResult<IncomeBean>>(this.loadingView) {
            @Override
            public void onSuccess(HttpResult<IncomeBean> result) {
                // Stops when either the result code check fails or the data is null, so the later
                // getters never run on a null bean.
                if (!result.isSuccessCode() || result.getData() == null) {
                    ToastUtils.showIfEnabled(IncomeActivity.this, "" + result.getMessage());
                    return;
                }
                IncomeBean data = result.getData();
                // Every amount except the today total gets a "¥" prefix.
                totalText.setText("" + data.getToday_total());
                arrivalText.setText("¥" + data.getToday_arrival());
                unarrivalText.setText("¥" + data.getToday_un_arrival());
                orderText.setText("¥" + data.getToday_order_total());
                levelText.setText("¥" + data.getLevel_order_bonus());
                activityText.setText("¥" + data.getActive_bonus());
                monthText.setText("¥" + data.getCur_month_total());
                // The ranking link appears only when display_rank is exactly the string "1". Any
                // other value, or null, hides it.
                if ("1".equals(data.getDisplay_rank())) {
                    rankingListView.setVisibility(View.VISIBLE);
                } else {
                    rankingListView.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void initViews() {
        portraitView = (ImageView) findViewById(R.id.income_portrait);
        nameText = (TextView) findViewById(R.id.income_name);
        totalText = (TextView) findViewById(R.id.income_total);
        arrivalText = (TextView) findViewById(R.id.income_arrival);
        unarrivalText = (TextView) findViewById(R.id.income_unarrival);
        orderText = (TextView) findViewById(R.id.income_order);
        levelText = (TextView) findViewById(R.id.income_level);
        activityText = (TextView) findViewById(R.id.income_activity);
        detailText = (TextView) findViewById(R.id.income_detail);
        monthText = (TextView) findViewById(R.id.income_month);
        rankingListView = (TextView) findViewById(R.id.income_ranking_list);
        // Hidden until a successful response asks for it, so a failed request never exposes the
        // ranking entry.
        rankingListView.setVisibility(View.GONE);
        backLayout =  (LinearLayout)findViewById(R.id.income_back_layout);
        backLayout.setOnClickListener(this);
        detailText.setOnClickListener(this);
        rankingListView.setOnClickListener(this);
        // The avatar URL is read from the "userphoto" preference, and the shop name below from
        // "shop_names", both defaulting to empty.
        ImageLoader.loadAvatar(this, portraitView, "" + PrefsStore.instance.getString("userphoto", ""));
        String shopNames = PrefsStore.instance.getString("shop_names", "");
        nameText.setText(shopNames);
        LevelIconHelper.showLevelIcon((ImageView) findViewById(R.id.income_level_icon));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.income_back_layout:
                finish();
                break;
            case R.id.income_detail:
                startActivity(new Intent(this, IncomeListActivity.class));
                break;
            case R.id.income_ranking_list:
                startActivity(new Intent(this, IncomeRankingActivity.class));
                break;
        }
    }

}
