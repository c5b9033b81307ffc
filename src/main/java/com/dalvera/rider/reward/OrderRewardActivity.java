/*
 * Shows one order reward campaign and lets the rider enroll and claim rewards. initData reads the
 * campaign id and type from the intent, binds views and both recyclers, then loadDetail fetches
 * the campaign. Its callback refills the shared ruleTexts list behind the two-column rule grid,
 * fills the text views and picks which enroll layout shows. Only when the rider is already
 * enrolled does it reveal the reward strip and call loadHistory, which replaces historyList and
 * builds a fresh history adapter. Enrolling reloads the detail, and claiming a reward reloads both
 * detail and history.
 */
package com.dalvera.rider.reward;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.reward.ActivityDetailBean;
import com.dalvera.rider.bean.reward.ActivityHistoryBean;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.reward.adapter.RewardHistoryAdapter;
import app.reward.adapter.RewardRuleAdapter;
import app.util.RiderUtils;
import app.util.ImageLoader;
import app.util.AppLogger;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRewardActivity extends SwipeBaseHeadActivity {
    public RecyclerView ruleRecycler, rewardRecycler;
    public RewardRuleAdapter ruleAdapter;
    public RewardHistoryAdapter rewardAdapter;
    public RelativeLayout rewardLayout,disenableLayout,enableLayout;
    public LinearLayout rewardContainer;
    /**
     * List handed to RewardRuleAdapter; loadDetail clears and refills this same object so the
     * adapter sees the new rows, laid out as label/value pairs in the two-column grid.
     */
    public List<String> ruleTexts = new ArrayList<>();
    public TextView titleView, itemNameView,activityTimeView,activityTime2View,areaView,periodView,sendRuleView,takeRuleView,moreRuleView;
    public ImageView bgImageView;

    public ActivityDetailBean detailBean;
    public ActivityHistoryBean historyBean;

    /**
     * Replaced, not refilled, by loadHistory with the server's list; history item clicks index
     * into whichever list this field holds at click time.
     */
    public  List<ActivityHistoryBean.History> historyList = new ArrayList<>();

    /**
     * The defaults are overwritten in initData by the intent extras, and these values are sent as
     * activity_id and activity_type in every request.
     */
    public String activityId = "0";
    public String activityType = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_reward;
    }

    @Override
    public void initData() {
        // getStringExtra returns null when the extra is absent, and that null is what later
        // requests send.
        activityId =   getIntent().getStringExtra("activityid");
        activityType =   getIntent().getStringExtra("activitytype");

        // Order matters: bindViews creates ruleRecycler (via setupRuleGrid) before
        // setupRuleAdapter attaches to it, and loadDetail's callback writes to views and
        // ruleAdapter that must already exist.
        bindViews();
        setupRuleAdapter();
        loadDetail();
        initBackButton();
    }


    @Override
    public void initView() {
        // The inherited title bar is hidden; bindViews sets the page title on the layout's own
        // tv_title.
        titleBar.setVisibility(View.GONE);

    }


    public final void bindViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText("骑手冲单奖励");
        rewardLayout = findViewById(R.id.fl_reward);
        rewardContainer = findViewById(R.id.ll_reward);
        // Builds the horizontal reward recycler; its adapter is only attached later by
        // setupHistoryList.
        setupRewardList();
        long time = new Date().getTime();

        activityTimeView=findViewById(R.id.tv_activity_time);
        activityTime2View=findViewById(R.id.tv_acitvity_time_2);
        areaView=findViewById(R.id.tv_acitvity_area);
        periodView=findViewById(R.id.tv_activity_period);
        sendRuleView=findViewById(R.id.tv_send_rule);
        takeRuleView=findViewById(R.id.tv_take_rule);
        itemNameView = findViewById(R.id.tv_item_name);
        moreRuleView = findViewById(R.id.tv_more_rule);
        bgImageView = findViewById(R.id.iv_bg);
        enableLayout = findViewById(R.id.rl_partake_enable);
        disenableLayout = findViewById(R.id.rl_partake_disenable);

        // The rule grid must exist here, because initData calls setupRuleAdapter right after
        // bindViews.
        setupRuleGrid();
        bindEnrollClick();

    }

    /**
     * Only the enable layout acts as the enroll button; the disabled layout gets no listener.
     */
    public final void bindEnrollClick() {
        enableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEnroll();
            }
        });
    }

    /**
     * Besides toggling the reward container, this moves rewardLayout by changing its top margin:
     * the x60 dimension when rewards show and the x550 dimension when hidden. The cast assumes
     * rewardLayout sits in a RelativeLayout.
     */
    public final void setRewardVisible(boolean visble) {
        if (visble) {
            rewardContainer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rewardLayout.getLayoutParams();
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.x60), 0, 0);
            rewardLayout.setLayoutParams(layoutParams);
        } else {
            rewardContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rewardLayout.getLayoutParams();
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.x550), 0, 0);
            rewardLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Claims one reward by id. On a response code of 0 it toasts and reloads both the detail and
     * the history so the claimed state refreshes; otherwise it toasts the server message.
     */
    public final void requestReward(String rewardId) {
        HashMap<String, Object> params = new HashMap();
        params.put("access_token", PrefsStore.instance.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("reward_id", rewardId);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().receiveReward(params), (ApiSubscriber<JsonObject>) new ApiSubscriber<JsonObject>(null) {
            @Override
            public void onSuccess(JsonObject object) {
                JSONObject jsonObject = null;
                try {
                    // The Gson tree is reparsed as org.json so optInt and optString can read
                    // fields with defaults; a parse failure leaves jsonObject null.
                    jsonObject = new JSONObject(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null && jsonObject.optInt("code") == 0) {
                    ToastUtils.showIfEnabled(OrderRewardActivity.this, "领取成功");
                    loadDetail();
                    loadHistory();

                } else {
                    ToastUtils.showIfEnabled(OrderRewardActivity.this, "" + jsonObject.optString("message"));
                }
            }


        });
    }


    //请求活动内容
    public final void  loadDetail() {
        // The rule list is cleared and rebuilt only when a successful response arrives.
        HashMap<String, Object> params = new HashMap();
        // Detail requests use api_version 1.2, while the other calls in this class send 1.0.
        params.put("access_token", PrefsStore.instance.getString("key", ""));
        params.put("api_version", "1.2");
        params.put("activity_id", activityId);
        params.put("activity_type", activityType);

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getActivityDetail(params), (ApiSubscriber<HttpResult<ActivityDetailBean>>) new ApiSubscriber<HttpResult<ActivityDetailBean>>(null) {
            @Override
            public void onSuccess(HttpResult<ActivityDetailBean> listHttpResult) {
                // Both a success code and non-null data are required; anything else only shows the
                // server message and leaves the current screen untouched.
                if (listHttpResult.isSuccessCode() && listHttpResult.getData() != null) {
                    detailBean = listHttpResult.getData();
                    HttpResult<ActivityDetailBean> result = listHttpResult;

                    if (result != null) {

                        ruleTexts.clear();
                        // The header pair is added inside the loop at index 0, so an empty rule
                        // list yields no headers. Two rules give six entries: the header pair,
                        // then two limit/reward pairs, filling three rows of the grid.
                        for (int i = 0; i < detailBean.getRule().getData().size(); i++) {
                            if (i == 0) {
                                try {
                                    ruleTexts.add(detailBean.getRule().getTitle().getLimit_title());
                                    ruleTexts.add(detailBean.getRule().getTitle().getReward_title());
                                } catch (Exception e) {
                                    // Falls back to built-in header texts when reading the server
                                    // titles throws.
                                    ruleTexts.add("单日冲单单量");
                                    ruleTexts.add("活动奖励");
                                }
                            }
                            ActivityDetailBean.Rule.LimitDesc rule = detailBean.getRule().getData().get(i);
                            ruleTexts.add(rule.getLimit_desc());
                            ruleTexts.add(rule.getReward_desc());
                        }
                        // Notified once after the rebuild, because the adapter reads ruleTexts
                        // directly.
                        ruleAdapter.notifyDataSetChanged();

                        // Both time views show the same start-end range; only the first carries
                        // the label prefix.
                        activityTimeView.setText("活动时间:"+detailBean.getStart_time_text()+"-"+detailBean.getEnd_time_text());
                        activityTime2View.setText(detailBean.getStart_time_text()+"-"+detailBean.getEnd_time_text());
                        areaView.setText(detailBean.getRegion());
                        periodView.setText(detailBean.getPeriodic_desc());
                        sendRuleView.setText(detailBean.getSend_rule_desc());
                        takeRuleView.setText(detailBean.getTake_rule_desc());
                        moreRuleView.setText(detailBean.getContent());


                        // Only the first picture is used as the background; a null or empty list skips it.
                        if (null != detailBean.getPic() && !detailBean.getPic().isEmpty()) {
                            ImageLoader.loadImageInside(OrderRewardActivity.this, bgImageView, detailBean.getPic().get(0).getUrl());
                        }



                        // Three states. Not enrollable and not enrolled shows the disabled layout
                        // with rewards hidden. Not enrolled but enrollable (any nonzero
                        // can_enroll) shows the enroll button. Any nonzero is_enrolled shows the
                        // disabled layout, reveals rewards and loads history, whatever can_enroll
                        // is. For example, can_enroll 1 with is_enrolled 0 takes the second
                        // branch.
                        if (detailBean.getCan_enroll()==0 && detailBean.getIs_enrolled()==0) {
                            disenableLayout.setVisibility(View.VISIBLE);
                            enableLayout.setVisibility(View.GONE);
                            setRewardVisible(false);

                        } else if ( detailBean.getIs_enrolled()==0) {
                            enableLayout.setVisibility(View.VISIBLE);
                            disenableLayout.setVisibility(View.GONE);
                            setRewardVisible(false);
                        }else {
                            enableLayout.setVisibility(View.GONE);
                            disenableLayout.setVisibility(View.VISIBLE);

                            setRewardVisible(true);

                            //请求奖励
                            loadHistory();

                        }
                    }

                } else {
                    // String concatenation turns a null message into the text null.
                    ToastUtils.showIfEnabled(OrderRewardActivity.this, "" + listHttpResult.getMessage());
                }
            }


        });
    }

    //报名活动
    public final void postEnroll() {
        // Enrolls the rider in this campaign with the same id and type that loadDetail uses.
        HashMap<String, Object> params = new HashMap();
        params.put("access_token", PrefsStore.instance.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("activity_id",activityId);
        params.put("activity_type",activityType);


        // Unlike the other requests, this one passes loadingView to the subscriber.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().enrollActivity(params), (ApiSubscriber<JsonObject>) new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject object) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null && jsonObject.optInt("code") == 0) {

                    // The layouts are swapped at once, then loadDetail re-applies the final state
                    // from the server.
                    disenableLayout.setVisibility(View.VISIBLE);
                    enableLayout.setVisibility(View.GONE);
                    ToastUtils.showIfEnabled(OrderRewardActivity.this, "报名成功");
                    loadDetail();




                } else {

                    // On failure the enroll button stays visible so the rider can try again.
                    disenableLayout.setVisibility(View.GONE);
                    enableLayout.setVisibility(View.VISIBLE);
                    ToastUtils.showIfEnabled(OrderRewardActivity.this, "" + jsonObject.optString("message"));
                }
            }


        });
    }

    //加载奖励
    public final void loadHistory() {
        // Clearing and notifying the current adapter first removes old rewards from the screen
        // while the request is pending.
        historyList.clear();
        if (rewardAdapter != null) {
            rewardAdapter.notifyDataSetChanged();
        }
        HashMap<String, Object> params = new HashMap();
        params.put("access_token", PrefsStore.instance.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("activity_id", activityId );
        params.put("activity_type", activityType);

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getActivityHistory(params), (ApiSubscriber<HttpResult<ActivityHistoryBean>>) new ApiSubscriber<HttpResult<ActivityHistoryBean>>(null) {
            @Override
            public void onSuccess(HttpResult<ActivityHistoryBean> listHttpResult) {
                AppLogger.logDefault("activityHistoryBeanHttpResult" + listHttpResult.toString());

                if (listHttpResult.isSuccessCode() && listHttpResult.getData() != null) {
                    historyBean = listHttpResult.getData();
                    // The field now points to the server's list; the old adapter still holds the
                    // cleared list until setupHistoryList swaps in a new adapter.
                    historyList = historyBean.getHistory();
                    AppLogger.logDefault("history listHistory :" + historyList.size());


                    // itemNameView receives the history's taked_money value.
                    itemNameView.setText(historyBean.getTaked_money());

                    setupHistoryList();



                }else{

                    ToastUtils.showIfEnabled(OrderRewardActivity.this, "" + listHttpResult.getMessage());
                }
                }
        });

    }






    /**
     * Both branches set zero left and right offsets, so this decoration adds no spacing between
     * grid cells.
     */
    public final RecyclerView.ItemDecoration createGridDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //每行2个，偶数位置为一行的第一个
                if (parent.getChildPosition(view) % 2 == 0) {
                    outRect.right = RiderUtils.dp2px(App.getInstance().context, 0);
                    outRect.left = RiderUtils.dp2px(App.getInstance().context, 0);

                } else {
                    outRect.right = RiderUtils.dp2px(App.getInstance().context, 0);
                    outRect.left = RiderUtils.dp2px(App.getInstance().context, 0);

                }
            }
        };
    }

    /**
     * In the horizontal reward list every gap comes out at 10dp. Item 0 has 10dp on both sides and
     * item 1 has none, so 10dp separates 0 and 1, 10dp separates 1 and 2, and 10dp sits before
     * item 0.
     */
    public final RecyclerView.ItemDecoration createListDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //偶数位置左右各留10dp，奇数位置不留
                if (parent.getChildPosition(view) % 2 == 0) {
                    outRect.right = RiderUtils.dp2px(App.getInstance().context, 10);
                    outRect.left = RiderUtils.dp2px(App.getInstance().context, 10);
                } else {
                    outRect.right = RiderUtils.dp2px(App.getInstance().context, 0);
                    outRect.left = RiderUtils.dp2px(App.getInstance().context, 0);

                }
            }
        };
    }
    /**
     * A new adapter is built on each history load and given the current historyList; a click
     * claims the reward whose id sits at that position.
     */
    public final void setupHistoryList() {
        rewardAdapter = new RewardHistoryAdapter(OrderRewardActivity.this, historyList);

        //刷新列表
        rewardRecycler.setAdapter(rewardAdapter);
        rewardAdapter.setListener(new RewardHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                requestReward(historyList.get(position).getId());
            }
        });
    }

    /**
     * Creates the rule adapter once around ruleTexts; later calls only refresh it. ruleRecycler
     * must already be set by setupRuleGrid.
     */
    public final void setupRuleAdapter() {
        if (ruleAdapter != null) {
            ruleAdapter.notifyDataSetChanged();
        } else {
            ruleAdapter = new RewardRuleAdapter(this, ruleTexts);
            ruleRecycler.setAdapter(ruleAdapter);
        }
    }



    /**
     * Horizontal linear layout with the list decoration; the decoration is added once, since this
     * runs only from bindViews.
     */
    public final void setupRewardList() {
        rewardRecycler = (RecyclerView) findViewById(R.id.reward_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rewardRecycler.setLayoutManager(linearLayoutManager);

        rewardRecycler.addItemDecoration(createListDecoration());

    }

    public final void setupRuleGrid() {
        ruleRecycler = (RecyclerView) findViewById(R.id.recyclerview_reward_rule);
        // Two columns, matching the label/value pairs in ruleTexts.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        ruleRecycler.setLayoutManager(gridLayoutManager);

        ruleRecycler.addItemDecoration(createGridDecoration());
    }


}
