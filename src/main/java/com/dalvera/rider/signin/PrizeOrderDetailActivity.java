/*
 * Shows the activity_prize_order_detail layout under the shared header base; initView and initData
 * are empty, so nothing is bound or loaded.
 */
package com.dalvera.rider.signin;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;

public class PrizeOrderDetailActivity extends SwipeBaseHeadActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_prize_order_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
