/*
 * Shows the rider's mileage summary: avatar, name and level icon from locally stored preferences,
 * then distance totals fetched from the server. initData runs initViews before loadMileage because
 * the response callback writes into the text views that initViews binds. One onClick routes taps
 * on the back row, the detail text and the ranking text, either finishing or opening the list and
 * ranking screens.
 */
package com.dalvera.rider.level;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.MileageBean;

import app.level.icon.LevelIconHelper;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.RiderUtils;
import app.util.ToastUtils;

import java.util.HashMap;

public class MileageActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public FrameLayout rootLayout;
    public ImageView portraitImage;
    public TextView nameText;
    public TextView kmText;
    public TextView over3Text;
    public TextView over2Text;
    public TextView less2Text;
    public TextView detailText;
    public TextView monthKmText;
    public TextView monthUnitText;
    public TextView rankingListText;
    public LinearLayout backLayout;

    @Override
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Zero is a fully transparent ARGB color, so the layout's own top background shows
            // through the status bar; setStatusBarColor needs Lollipop or later.
            this.getWindow().setStatusBarColor(0x0);
            RiderUtils.setLightStatusBar(this);
        }
    }

    @Override
    public void initData() {
        initViews();
        loadMileage();
    }

    public final void loadMileage() {

        // Request parameters for the distance total; the access token is read from the stored
        // "key" preference at call time, so a token saved elsewhere is used on the next load.
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("app_version", "1.0");
        params.put("api_version", "1.0");

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getDistanceTotal(params),
                new ApiSubscriber<HttpResult<MileageBean>>(loadingView) {
            @Override
            public void onSuccess(HttpResult<MileageBean> result) {
                // Only a success code with a non-null body fills the views; any other reply shows
                // the server message as a toast and leaves the numbers already on screen in place.
                if (result.isSuccessCode() && result.getData() != null) {
                    MileageBean bean = result.getData();
                    // The empty-string prefix turns each numeric field into text for setText,
                    // whatever its type.
                    kmText.setText("" + bean.getDistance_total());
                    over3Text.setText("" + bean.getDistance_egt_3km_num());
                    over2Text.setText("" + bean.getDistance_egt_2km_num());
                    less2Text.setText("" + bean.getDistance_lt_2km_num());
                    // The current-month block is optional; when it is absent, the month distance
                    // and unit views keep what they showed before.
                    if (bean.getCur_month_distance() != null){
                        monthKmText.setText("" + bean.getCur_month_distance().getDistance());
                        monthUnitText.setText("" + bean.getCur_month_distance().getUnit());
                    }
                    if ("1".equals(bean.getDisplay_rank())){
                        rankingListText.setVisibility(View.VISIBLE);
                    }else {
                        rankingListText.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showIfEnabled(MileageActivity.this, "" + result.getMessage());
                }
            }
        });
    }

    public final void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.mileage_root);
        portraitImage = (ImageView) findViewById(R.id.mileage_portrait);
        nameText = (TextView) findViewById(R.id.mileage_name);
        kmText = (TextView) findViewById(R.id.mileage_km);
        over3Text = (TextView) findViewById(R.id.mileage_over3);
        over2Text = (TextView) findViewById(R.id.mileage_over2);
        less2Text = (TextView) findViewById(R.id.mileage_less2);
        detailText = (TextView) findViewById(R.id.mileage_detail);
        monthKmText = (TextView) findViewById(R.id.mileage_month_km);
        monthUnitText = (TextView) findViewById(R.id.mileage_month_unit);
        rankingListText = (TextView) findViewById(R.id.mileage_ranking_list);
        // Hidden until a response arrives; only loadMileage changes its visibility.
        rankingListText.setVisibility(View.GONE);
        backLayout = (LinearLayout) findViewById(R.id.mileage_back_layout);
        detailText.setOnClickListener(this);
        rankingListText.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // Avatar and display name come from preferences stored earlier, so they appear without
        // waiting for the network request.
        ImageLoader.loadAvatar(this, portraitImage, "" + GeoBitmapUtil.PrefsStore.getString("userphoto", ""));
        String name = GeoBitmapUtil.PrefsStore.getString("shop_names", "");
        nameText.setText(name);

        //等级icon
        ImageView levelImage = (ImageView) findViewById(R.id.mileage_level);
        LevelIconHelper.showLevelIcon(levelImage);
    }

    @Override
    public void initView() {
        // The layout supplies its own header with a back row, so the base title bar is hidden.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mileage;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.mileage_back_layout:
                finish();
                break;
            case R.id.mileage_detail:
                startActivity(new Intent(this, MileageListActivity.class));
                break;
            case R.id.mileage_ranking_list:
                startActivity(new Intent(this, MileageRankingActivity.class));
                break;
        }
    }
}
