/*
 * Shows the rider's own rating summary: the portrait, shop names and level icon come from locally
 * stored values, while the average score and the counts for each star band come from one score
 * request. initData binds the views first and only then calls loadScore. That order matters
 * because the request callback writes into the text views that initViews looks up, and those views
 * are null until it runs.
 */
package com.dalvera.rider.level;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.ScoreBean;

import app.level.icon.LevelIconHelper;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.RiderUtils;
import app.util.ToastUtils;

import java.util.HashMap;

/**
 * 我的评分
 */
public class ScoreActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    /**
     * These view references are filled by initViews and stay null until initData has run.
     */
    public ImageView portraitView;
    public TextView nameView;
    public TextView displayView, text1View, text2View, text3View, text4View;
    public TextView detailView;
    public LinearLayout backLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_score;
    }

    @Override
    public void initStatusBar() {
        // setStatusBarColor exists only from Lollipop (API 21) onward, so older devices keep the
        // default status bar and skip the light-bar styling as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScoreActivity.this.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            RiderUtils.setLightStatusBar(ScoreActivity.this);
        }
    }

    @Override
    public void initView() {
        // The shared title bar is hidden because this layout has its own back control,
        // score_back_layout.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        initViews();

        loadScore();
    }

    /**
     * Sends the stored access token with fixed version fields, and the call is shown with the
     * inherited loadingView. With a success code and data, the average and the four star-band
     * counts (5, 4, 3, under 3) are written as text. Otherwise the server message is toasted and
     * the views keep their layout text.
     */
    public final void loadScore() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("app_version", "1.0");
        map.put("api_version", "1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getScore(map), new ApiSubscriber<HttpResult<ScoreBean>>(loadingView) {
            @Override
            public void onSuccess(HttpResult<ScoreBean> result) {
                if (result.isSuccessCode() && result.getData() != null) {
                    ScoreBean bean = result.getData();
                    // Adding "" turns each value into a String. This matters because
                    // TextView.setText with an int argument would look up a string resource
                    // instead.
                    displayView.setText(bean.getAvage_score() + "");
                    text1View.setText(bean.getStar_5_num() + "");
                    text2View.setText(bean.getStar_4_num() + "");
                    text3View.setText(bean.getStar_3_num() + "");
                    text4View.setText(bean.getStar_under_3_num() + "");
                } else {
                    ToastUtils.showIfEnabled(ScoreActivity.this, result.getMessage() + "");
                }
            }
        });
    }

    public final void initViews() {
        portraitView = findViewById(R.id.score_portrait);
        nameView = findViewById(R.id.score_name);
        displayView = findViewById(R.id.score_display);
        text1View = findViewById(R.id.score_text1);
        text2View = findViewById(R.id.score_text2);
        text3View = findViewById(R.id.score_text3);
        text4View = findViewById(R.id.score_text4);
        detailView = findViewById(R.id.score_detail);
        backLayout = findViewById(R.id.score_back_layout);

        backLayout.setOnClickListener(this);
        detailView.setOnClickListener(this);

        // The avatar URL and shop names come from the same local store as the access token, and an
        // absent entry falls back to an empty string.
        ImageLoader.loadAvatar(this, portraitView, GeoBitmapUtil.PrefsStore.getString("userphoto", "") + "");
        String shopNames = GeoBitmapUtil.PrefsStore.getString("shop_names", "");
        nameView.setText(shopNames);

        LevelIconHelper.showLevelIcon((ImageView) findViewById(R.id.score_level));
    }

    /**
     * Back closes the screen. The detail link opens ScoreListActivity without extras, so the list
     * starts from its own default filters.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.score_back_layout: {
                finish();
            }
            break;

            case R.id.score_detail: {
                Intent intent = new Intent(ScoreActivity.this, ScoreListActivity.class);
                startActivity(intent);
            }
            break;
        }
    }
}
