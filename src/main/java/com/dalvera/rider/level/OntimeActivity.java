/*
 * Shows the rider's on-time delivery figures under a header with the avatar, stored shop name and
 * level icon. initData wires up the views before requesting the figures, so the text views exist
 * when the response fills in the punctual rate, total orders, punctual orders and timed-out
 * orders. The shared title bar is hidden and the layout's own back area closes the screen, while
 * the detail link opens OntimeListActivity.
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
import com.dalvera.rider.level.bean.OntimeBean;

import app.level.icon.LevelIconHelper;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.ImageLoader;
import app.util.PrefsStore;
import app.util.RiderUtils;
import app.util.ToastUtils;

import java.util.HashMap;

public class OntimeActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public ImageView portraitImage;
    public TextView nameText;
    public TextView rateText;
    public TextView allText;
    public TextView numText;
    public TextView overtimeText;
    public TextView detailText;
    public LinearLayout backLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ontime;
    }

    @Override
    public void initStatusBar() {
        // Window.setStatusBarColor exists only from Lollipop, so on older versions the status bar
        // is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            RiderUtils.setLightStatusBar(this);
        }
    }

    @Override
    public void initData() {
        findViews();
        requestOntimeData();
    }

    @Override
    public void initView() {
        // The title bar is hidden because backLayout handles going back in onClick.
        titleBar.setVisibility(View.GONE);
    }

    public final void requestOntimeData() {
        HashMap<String, Object> params = new HashMap<>();
        // Uses the same stored token key as the level screen, plus fixed version values.
        params.put("access_token", PrefsStore.getString("key", ""));
        params.put("app_version", "1.0");
        params.put("api_version", "1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOntimeData(params), new ApiSubscriber<HttpResult<OntimeBean>>(loadingView) {
            @Override
            public void onSuccess(HttpResult<OntimeBean> result) {
                // A non-success result or missing data shows the server message as a toast.
                // Concatenating with "" turns a null message into the text "null".
                if (result.isSuccessCode() && result.getData() != null) {
                    OntimeBean ontimeBean = result.getData();
                    // Each value is concatenated with "" so that any field type becomes text.
                    rateText.setText("" + ontimeBean.getPunctual_rate());
                    allText.setText("" + ontimeBean.getOrder_num_total());
                    numText.setText("" + ontimeBean.getPunctual_order_num());
                    overtimeText.setText("" + ontimeBean.getTimeout_order_num());
                } else {
                    ToastUtils.showIfEnabled(OntimeActivity.this, "" + result.getMessage());
                }
            }
        });
    }

    public final void findViews() {
        portraitImage = (ImageView) findViewById(R.id.ontime_portrait);
        nameText = (TextView) findViewById(R.id.ontime_name);
        rateText = (TextView) findViewById(R.id.ontime_rate);
        allText = (TextView) findViewById(R.id.ontime_all);
        numText = (TextView) findViewById(R.id.ontime_num);
        overtimeText = (TextView) findViewById(R.id.ontime_overtime);
        detailText = (TextView) findViewById(R.id.ontime_detail);
        backLayout = (LinearLayout) findViewById(R.id.ontime_back_layout);

        detailText.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // The avatar and name come from stored preferences, so they show before the request
        // returns.
        ImageLoader.loadAvatar(this, portraitImage, "" + PrefsStore.getString("userphoto", ""));
        String userName = PrefsStore.getString("shop_names", "");
        nameText.setText(userName);

        // The level icon view is not kept as a field; LevelIconHelper fills it once here.
        ImageView levelImg = (ImageView) findViewById(R.id.ontime_level);
        LevelIconHelper.showLevelIcon(levelImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ontime_back_layout:
                finish();
                break;
            case R.id.ontime_detail:
                startActivity(new Intent(OntimeActivity.this, OntimeListActivity.class));
                break;
            default:
                break;
        }
    }
}
