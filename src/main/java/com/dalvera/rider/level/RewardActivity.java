/*
 * Shows the rider's reward screen: a header with avatar, name and level icon read from PrefsStore,
 * plus yesterday's bonus and today's order and bonus figures from the reward-info request.
 * loadReward sends the stored token, keeps the returned RewardBean in rewardBean and calls
 * bindRewardData to fill the views. The receive button calls receiveReward, which on a success
 * code calls loadReward again, so the screen shows the server state after claiming rather than a
 * locally changed bean. Other taps close the screen or open the reward list and reward ranking
 * screens.
 */
package com.dalvera.rider.level;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.RewardBean;

import app.net.RetrofitClient;
import app.net.ApiSubscriber;
import app.level.icon.LevelIconHelper;
import app.util.ClickUtils;
import app.util.ImageLoader;
import app.util.AppLogger;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.HashMap;

public class RewardActivity extends SwipeBaseHeadActivity implements View.OnClickListener {
    public ImageView portraitImage, receiveButton;
    public TextView nameText, bonusText, detailText, receiveTipText, orderNumberText,
            expectBonusText, rankingNumberText, rankingListText;
    public LinearLayout backLayout;
    /**
     * Stays null until a reward-info response passes the checks in loadReward; the receive button
     * does nothing while it is null.
     */
    public RewardBean rewardBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward;
    }

    @Override
    public void initData() {
        initViews();
        loadReward();
    }

    @Override
    public void setStatusBar() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#F57F0A"));
            setLightStatusBar(false);
        }
    }

    @Override
    public void initView() {
        // The title bar is hidden and backLayout, handled in onClick, takes over the back action.
        titleBar.setVisibility(View.GONE);
    }

    public final void initViews() {
        portraitImage = findViewById(R.id.reward_portrait);
        nameText = findViewById(R.id.reward_name);
        bonusText = findViewById(R.id.reward_bonus);
        receiveButton = findViewById(R.id.reward_receive);
        detailText = findViewById(R.id.reward_detail);

        receiveTipText = findViewById(R.id.reward_receive_tip);
        orderNumberText = findViewById(R.id.reward_order_number);
        expectBonusText = findViewById(R.id.reward_expect_bonus);
        rankingNumberText = findViewById(R.id.reward_ranking_number);
        rankingListText = findViewById(R.id.reward_ranking_list);
        // Hidden until bindRewardData finds the "0" bonus case with display_rank "1".
        rankingListText.setVisibility(View.GONE);

        backLayout = findViewById(R.id.reward_back_layout);

        receiveButton.setOnClickListener(this);
        detailText.setOnClickListener(this);
        rankingListText.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        ImageLoader.loadAvatar(this, portraitImage, PrefsStore.instance.getString("userphoto", "") + "");

        String name = PrefsStore.instance.getString("shop_names", "");
        nameText.setText(name);

        ImageView levelIcon = findViewById(R.id.reward_level);
        LevelIconHelper.showLevelIcon(levelIcon);
    }

    public final void loadReward() {
        loadingView.getTextView().setText("加载中...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", PrefsStore.instance.getString("key", ""));
        map.put("app_version", "1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getRewardInfo(map),
                new ApiSubscriber<HttpResult<RewardBean>>(loadingView) {
                    @Override
                    public void onSuccess(HttpResult<RewardBean> result) {
                        AppLogger.logDefault("rewardBean.toString()===" + result.toString());
                        // On a failure code or missing data the message is toasted and
                        // bindRewardData is skipped, so rewardBean and the views keep whatever an
                        // earlier successful load set.
                        if (!result.isSuccessCode() || result.getData() == null) {
                            ToastUtils.showIfEnabled(RewardActivity.this, result.getMessage() + "");
                            return;
                        }
                        rewardBean = result.getData();
                        bindRewardData();
                    }
                });
    }

    public final void receiveReward() {
        loadingView.getTextView().setText("正在领取...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", PrefsStore.instance.getString("key", ""));
        map.put("app_version", "1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().receiveRewardBonus(map),
                new ApiSubscriber<HttpResult>(loadingView) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // The claim result carries no data; a success leads to a fresh load
                        // instead of editing rewardBean, so the new figures come from the server.
                        if (!result.isSuccessCode()) {
                            ToastUtils.showIfEnabled(RewardActivity.this, result.getMessage() + "");
                            return;
                        }
                        // 领取成功后重新加载
                        loadReward();
                    }
                });
    }

    public final void bindRewardData() {
        // The match is an exact string compare: a bonus_money of "0" takes this branch, while
        // "0.00", "12.5" or a null yesterday all go to the else branch, which shows the amount.
        if (rewardBean != null && rewardBean.getYesterday() != null
                && "0".equals(rewardBean.getYesterday().getBonus_money())) {
            receiveTipText.setText(rewardBean.getYesterday().getTips() + "");
            receiveTipText.setVisibility(View.VISIBLE);
            bonusText.setVisibility(View.INVISIBLE);
            receiveButton.setImageResource(R.drawable.reward_get_btn_in);
            // The ranking link is shown only when display_rank is exactly "1"; the else branch
            // below leaves it as it was last set, which is GONE after initViews.
            if ("1".equals(rewardBean.getDisplay_rank())) {
                rankingListText.setVisibility(View.VISIBLE);
            } else {
                rankingListText.setVisibility(View.GONE);
            }
        } else {
            receiveTipText.setVisibility(View.GONE);
            bonusText.setVisibility(View.VISIBLE);
            receiveButton.setVisibility(View.VISIBLE);
        }
        // The lines below read getToday with no null check, so it must be present in any bean that
        // reaches this point; yesterday may be absent, as the condition above allows.
        if (rewardBean.getYesterday() != null) {
            // Skipped when yesterday is absent, so bonusText keeps its layout text or the value
            // from an earlier load.
            bonusText.setText("¥" + rewardBean.getYesterday().getBonus_money());
        }
        orderNumberText.setText("今日已完成" + rewardBean.getToday().getReal_order_num() + "单");
        expectBonusText.setText("¥" + rewardBean.getToday().getBonus_money());
        rankingNumberText.setText("¥" + rewardBean.getToday().getAll_bonus_total());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward_back_layout:
                finish();
                break;
            case R.id.reward_receive:
                // A tap that ClickUtils.isFastClick(800) reports as a fast repeat is dropped, so
                // one press sends at most one claim request.
                if (ClickUtils.isFastClick(800)) {
                    return;
                }

                // Claiming needs a reward-info response to have loaded first.
                if (rewardBean == null) {
                    return;
                }

                receiveReward();
                break;
            case R.id.reward_detail:
                startActivity(new Intent(this, RewardListActivity.class));
                break;
            case R.id.reward_ranking_list:
                startActivity(new Intent(this, RewardRankingActivity.class));
                break;
        }
    }
}
