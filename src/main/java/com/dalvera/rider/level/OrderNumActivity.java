/*
 * Shows a rider's order counts. bindViews fills the header with the avatar, shop name and level
 * icon from stored preferences and registers the click targets, then loadData requests the counts
 * and writes them into the TextViews. The request goes through RetrofitClient with an
 * ApiSubscriber built on loadingView. A success response with data fills the totals and decides
 * whether the ranking entry is shown; any other response shows the server message in a toast. Taps
 * go back, open OrderNumListActivity, or open OrderRankingActivity.
 */
package com.dalvera.rider.level;

import android.annotation.SuppressLint;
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
import com.dalvera.rider.level.bean.OrderBean;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.RiderUtils;
import app.util.ToastUtils;
import app.level.icon.LevelIconHelper;

import java.util.HashMap;

/**
 * 订单数界面
 */
public class OrderNumActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public ImageView portrait;
    public TextView nameText;
    public TextView totalNum;
    public LinearLayout finishLayout;
    public TextView finishText;
    public LinearLayout unfinishLayout;
    public TextView unfinishText;
    public LinearLayout cancelLayout;
    public TextView cancelText;
    public TextView detailText;     // 查看接单明细
    public TextView monthTotalNum;
    public TextView rankingList;
    public LinearLayout backLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_num;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        bindViews();
        loadData();
    }

    public final void loadData() {
        loadingView.getTextView().setText("加载中...");
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The token is read from preferences under the name "key", and both version fields are
        // fixed at "1.0".
        paramsMap.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        paramsMap.put("app_version", "1.0");
        paramsMap.put("api_version", "1.0");

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderNum(paramsMap), new ApiSubscriber<HttpResult<OrderBean>>(loadingView) {
            @Override
            public void onSuccess(HttpResult<OrderBean> response) {
                // This branch needs both a success code and non-null data. Otherwise the count
                // views keep their layout text and only the message toast appears.
                if (response.isSuccessCode() && null != response.getData()) {
                    // Prefixing "" always passes a String, so TextView picks the CharSequence
                    // overload of setText rather than setText(int), which would treat a number as
                    // a string resource id.
                    totalNum.setText("" + response.getData().getTotal_num());
                    finishText.setText("" + response.getData().getFinish_num());  // 已结束
                    unfinishText.setText("" + response.getData().getNot_finish_num());  // 未结束
                    cancelText.setText("" + response.getData().getCancel_num());    // 取消单
                    monthTotalNum.setText("" + response.getData().getMonth_total_num());    // 当月数
                    // 根据 display_rank 控制排行榜入口显示
                    if ("1".equals(response.getData().getDisplay_rank())) {
                        rankingList.setVisibility(View.VISIBLE);
                    } else {
                        rankingList.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showIfEnabled(OrderNumActivity.this, "" + response.getMessage());
                }
            }
        });
    }


    public final void bindViews() {
        portrait = (ImageView) findViewById(R.id.order_num_portrait);
        nameText = (TextView) findViewById(R.id.order_num_name);
        totalNum = (TextView) findViewById(R.id.order_num);
        finishLayout = (LinearLayout) findViewById(R.id.order_num_finish_layout);
        finishText = (TextView) findViewById(R.id.order_num_finish);
        unfinishLayout = (LinearLayout) findViewById(R.id.order_num_unfinish_layout);
        unfinishText = (TextView) findViewById(R.id.order_num_unfinish);
        cancelLayout = (LinearLayout) findViewById(R.id.order_num_cancel_layout);
        cancelText = (TextView) findViewById(R.id.order_num_cancel);
        detailText = (TextView) findViewById(R.id.order_num_detail);
        monthTotalNum = (TextView) findViewById(R.id.order_num_number);
        rankingList = (TextView) findViewById(R.id.income_ranking_list);
        backLayout = (LinearLayout) findViewById(R.id.order_num_back_layout);

        finishLayout.setOnClickListener(this);
        unfinishLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        detailText.setOnClickListener(this);
        rankingList.setOnClickListener(this);

        // The avatar comes from "userphoto" and the name from "shop_names" in preferences, so the
        // header fills without waiting for the network request.
        ImageLoader.loadAvatar(this, portrait, "" + GeoBitmapUtil.PrefsStore.getString("userphoto", ""));
        String shop_name = GeoBitmapUtil.PrefsStore.getString("shop_names", "");
        nameText.setText(shop_name);
        // 等级标志
        LevelIconHelper.showLevelIcon((ImageView) findViewById(R.id.order_num_level));
    }

    @SuppressLint("ResourceType")
    @Override
    public void initStatusBar() {


        {
            // 修改状态栏背景颜色透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                RiderUtils.setLightStatusBar(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_num_back_layout:  // 返回
                finish();
                break;
            case R.id.order_num_detail: // 查看接单明细
                startActivity(new Intent(OrderNumActivity.this, OrderNumListActivity.class));
                break;
            case R.id.income_ranking_list: // 排行榜列表
                startActivity(new Intent(this, OrderRankingActivity.class));
                break;
        }
    }
}
