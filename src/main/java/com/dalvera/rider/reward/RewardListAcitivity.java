/*
 * Shows a paged, pull-to-refresh list of reward activities from getActivityList and opens
 * OrderRewardActivity for a tapped item. The refresh and load-more gestures change the shared page
 * counter and call loadData. Its subscriber fills or clears rewardList, stops the gesture
 * animation and shows or hides the no-data and network-error overlays. Page 1 replaces the list
 * and later pages append to it, with setupAdapter run after each change.
 */
package com.dalvera.rider.reward;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.reward.ActivityListBean;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.listener.LoadMoreFinishListener;
import app.listener.RefreshFinishListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.reward.adapter.RewardActivityAdapter;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both finish callbacks so it can be passed as the listener to the network-error and
 * no-data views.
 */
public class RewardListAcitivity extends SwipeBaseHeadActivity implements RefreshFinishListener, LoadMoreFinishListener {

    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RewardActivityAdapter adapter;

    private Context context;

    /**
     * 1-based number of the last requested page: refresh resets it to 1, load-more increments it
     * before the request, and a network or error failure past page 1 steps it back.
     */
    private int page = 1;

    private List<ActivityListBean.ListBean> rewardList = new ArrayList<>();

    @Override
    public int getLayoutId() {

        return R.layout.activity_reward_activity_list;

    }

    @Override
    public void initView() {
        // Set before initViews, which hands context to the layout manager and overlay builders;
        // loadData must follow initViews because it uses the views initViews creates.
        context = this;

        initViews();
        loadData(true);
        initBackButton();

    }

    /**
     * Creates the adapter from rewardList on the first call and afterwards only notifies it of
     * data changes; the click listener is installed again on every call.
     */
    private void setupAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new RewardActivityAdapter(context, rewardList);
            recyclerView.setAdapter(adapter);
        }
        adapter.setListener(new RewardActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ActivityListBean.ListBean rewardBean = rewardList.get(position);
                AppLogger.logDefault("ProductOrderListAcitivity position:" + position);
                Intent intent = new Intent();
                intent.putExtra("activityid", rewardBean.getId());
                intent.putExtra("activitytype", rewardBean.getActivity_type());
                intent.setClass(RewardListAcitivity.this, OrderRewardActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        titleBar.setVisibility(View.GONE);
    }


    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText("活动中心");

        // Init refresh
        refreshLayout = findViewById(R.id.reward_list_smartrefreshlayout);
        recyclerView = findViewById(R.id.recyclerview_reward_list);

        LinearLayoutManager manager = new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The loading, network-error and no-data overlays are all built into the same
        // frame_layout_reward_list container and stored in the inherited fields that loadData
        // shows and hides.
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(
            context,
            (ViewGroup) findViewById(R.id.frame_layout_reward_list));
        loadingViewBuilder.setMessage("加载中...");
        loadingView = loadingViewBuilder.build();

        NetErrorView.NetErrorViewBuilder networkErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(
            context,
            (ViewGroup) findViewById(R.id.frame_layout_reward_list));
        // Registering this activity sends any finish callback from the overlay to finishRefresh or
        // finishLoadMore below, both of which start an automatic refresh.
        networkErrorViewBuilder.setListener(this);
        netErrorView = networkErrorViewBuilder.build();

        NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(
            context,
            (ViewGroup) findViewById(R.id.frame_layout_reward_list));
        noDataViewBuilder.setListener(this);
        noDataView = noDataViewBuilder.build();


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // A pull-down always restarts from page 1, so the success handler clears
                    // rewardList before adding the new items.
                    page = 1;
                    loadData(false);
                }
            }
        );
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // With pages 1 and 2 loaded, page becomes 3 and page 3 is requested; if that
                    // request fails, page goes back to 2.
                    page++;
                    loadData(false);
                }
            }
        );

    }


    /**
     * Requests the current page; only when needLoading is true, as in the first load from
     * initView, does the subscriber get the loading view, otherwise it gets null.
     */
    private void loadData(boolean needLoading) {
        loadingView.hide();
        LoadingView loadingView2 = null;
        if (needLoading) {
            loadingView2 = loadingView;
        }

        HashMap<String, Object> paramMap = new HashMap<>();
        // The token comes from the preference store under the key named key, and each request asks
        // for 10 items of the current page.
        paramMap.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        paramMap.put("app_version", "1.0");
        paramMap.put("api_version", "1.0");
        paramMap.put("status", 4);
        paramMap.put("page", page);
        paramMap.put("page_size", 10);

        RetrofitClient.subscribe(
            RetrofitClient.getInstance()
                .createService()
                .getActivityList(paramMap), new ApiSubscriber<HttpResult<ActivityListBean>>(loadingView2) {

                @Override
                public void onSuccess(HttpResult<ActivityListBean> data) {

                    AppLogger.logDefault("rewardBean.toString()===" + data.toString());
                    // A success code with non-null data counts as a result even when the list
                    // inside is empty; anything else takes the failure branch at the bottom.
                    if (data.isSuccessCode() && data.getData() != null) {
                        noDataView.hide();
                        netErrorView.hide();

                        // Update data list
                        if (page == 1) {
                            // Stop effect
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishRefresh();

                            recyclerView.smoothScrollToPosition(0);

                            // Cleared only once the response has arrived, so the old items stay on
                            // screen while a refresh runs.
                            rewardList.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        ActivityListBean rewardBean = data.getData();

                        // Update activity list
                        if (page == 1) {
                            // An empty first page notifies the adapter of the cleared list and
                            // shows the no-data view.
                            if (rewardBean != null && rewardBean.getList() != null && rewardBean.getList()
                                .size() > 0) {
                                rewardList.addAll(rewardBean.getList());
                                setupAdapter();
                            } else {
                                setupAdapter();
                                // No data
                                noDataView.show();
                            }

                        } else {
                            // An empty later page leaves page at its incremented value and turns
                            // off load-more; the next refresh resets both.
                            if (rewardBean != null && rewardBean.getList() != null && rewardBean.getList()
                                .size() > 0) {
                                rewardList.addAll(rewardBean.getList());
                                setupAdapter();
                            } else {
                                // Data run out
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                    } else {
                        // A failed first page empties the list and adapter, while a failed later
                        // page stops further load-more; in neither case is page stepped back here.
                        if (page == 1) {
                            // Stop effect
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishRefresh();

                            recyclerView.smoothScrollToPosition(0);

                            rewardList.clear();

                            setupAdapter();
                        } else {
                            refreshLayout.finishLoadMore();
                            // Data run out
                            refreshLayout.setNoMoreData(true);
                        }

                        ToastUtils.showIfEnabled(context, "" + data.getMessage());
                    }
                }

                @Override
                public void onNetworkError() {
                    // Network and server errors roll page back, so after a failed load-more the
                    // next attempt asks for the same page again.
                    if (page > 1) {
                        page--;
                    }
                    // Both finish calls are made because this handler does not know which gesture
                    // started the request.
                    netErrorView.show();

                    // Stop effect
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onErrorMessage(String error) {

                    if (page > 1) {
                        page--;
                    }
                    netErrorView.show();

                    // Stop effect
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        );
    }

    @Override
    public void finishRefresh() {
        // Starts the refresh layout's automatic refresh, which runs onRefresh above: page returns
        // to 1 and loadData runs without the loading view.
        refreshLayout.autoRefresh();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.autoRefresh();
    }

}
