/*
 * Shows a paged list of orders fetched with status 2, with pull-to-refresh, load-more and a
 * click-through to a detail screen. The page field is shared state: refresh resets it to 1,
 * load-more increments it, and loadOrders reads it to decide whether to replace or append the
 * orders list. A failed later page rolls it back. bindViews has to run before loadOrders, because
 * it creates the loading overlay, the refresh listeners and the layout manager that loadOrders and
 * its callbacks use. The orders list feeds both the adapter and the click handler, which picks a
 * detail activity from each order's type.
 */
package com.dalvera.rider.mxhome;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.OrderBean;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDeal144Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.order.OrderDriverDetailActivity;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.list.adapter.FinishedOrderAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.RiderUtils;
import app.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryActivity extends SwipeBaseHeadActivity implements View.OnClickListener {


    public FrameLayout rootLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    public LinearLayout noNetLayout;
    public TextView noNetRefreshView;

    /**
     * Loading overlay built over rootLayout in bindViews. It is passed to the subscriber only on
     * the initial load; refresh and load-more rely on the refresh layout's own indicators.
     */
    public LoadingView loadingView3;
    /**
     * Page index starting at 1. It is sent as "page" together with pageSize as "page_size".
     */
    public int page = 1;
    public int pageSize = 20;
    public FinishedOrderAdapter adapter;
    /**
     * Backing list for the adapter. It is cleared on a successful page-1 response and appended to
     * for later pages, and the adapter is notified after each change.
     */
    public List<OrderBean.ListBean> orders = new ArrayList<>();
    public TextView healthCardTip;
    public RelativeLayout healthCardLayout;


    /**
     * When the event carries a true finish-refresh state, any running refresh or load-more
     * animation is ended first. autoRefresh then fires onRefresh, which reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FragmentRefreshEvent event) {
        if (event.getFragmentOrderFinishRefreshState()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.autoRefresh();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_history;
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("历史订单");
        titleBar.setTitleBarTextSize(16);
        titleBar.setBackImageView(R.drawable.arrow_return);
        titleBar.setTitleBarTextColor(0xff313133);
        titleBar.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initData() {
        // bindViews must come first, because loadOrders dereferences loadingView3, refreshLayout
        // and recyclerView.
        bindViews();
        loadOrders(true);
    }


    public final void bindViews() {

        rootLayout = (FrameLayout) findViewById(R.id.fragment_finish_root);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.fragment_finish_smartrefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.fragment_finish_recyclerview);
        noDataLayout = (LinearLayout) findViewById(R.id.fragment_finish_no_data);
        noNetLayout = (LinearLayout) findViewById(R.id.fragment_finish_no_net);
        noNetRefreshView = (TextView) findViewById(R.id.fragment_finish_no_net_refresh);

        // The no-network retry text routes through onClick, which calls autoRefresh and so reloads
        // from page 1.
        noNetRefreshView.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(this, rootLayout);
        loadingViewBuilder.setMessage("加载中...");
        loadingView3 = loadingViewBuilder.build();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts from the first page, without the overlay,
                // because the refresh header is already visible.
                page = 1;
                loadOrders(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request. A non-zero response code rolls
                // it back, so the same page is asked for again on the next load-more.
                page++;
                loadOrders(false);
            }
        });
        healthCardTip = (TextView) findViewById(R.id.tv_health_card_tip);
        healthCardLayout = (RelativeLayout) findViewById(R.id.rl_health_card);


    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.fragment_finish_no_net_refresh) {
            refreshLayout.autoRefresh();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only when registered avoids calling EventBus unregister for a subscriber
        // it does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The health certificate tip is refreshed each time the screen resumes, using the two
        // views bound in bindViews.
        RiderUtils.refreshHealthCertTip(healthCardTip, healthCardLayout, this);
    }

    public final void loadOrders(boolean showLoading) {

        // Any overlay left from an earlier request is hidden before a new one starts, so a
        // spinner-driven reload does not also show it.
        loadingView3.hide();

        LoadingView loadingView = null;
        if (showLoading) {
            loadingView = loadingView3;
        }
        // The access token is read from the stored "key" value. An empty string is sent if none is
        // stored.
        String token = GeoBitmapUtil.PrefsStore.getString("key", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        params.put("api_version", "1.8");
        params.put("status", 2);
        params.put("page", page);
        params.put("page_size", pageSize);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderList(params), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Ends the refresh spinner on every successful response, including non-zero codes.
                refreshLayout.finishRefresh();
                try {
                    JSONObject obj = new JSONObject(jsonObject.toString());
                    String code = obj.optString("code");
                    String message = obj.optString("message");
                    if (obj.optInt("code") == 0) {
                        // A successful first page resets the no-more-data flag that a previous
                        // load-more may have set, scrolls to the top and drops the old items
                        // before the new ones are added.
                        if (page == 1) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishRefresh();
                            recyclerView.smoothScrollToPosition(0);
                            orders.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        Gson gson = new Gson();
                        // optString returns an empty string when "data" is missing, and Gson
                        // returns null for empty input. The null checks below treat that the same
                        // as an empty list.
                        OrderBean orderBean = gson.fromJson(obj.optString("data"), OrderBean.class);

                        // An empty first page shows the no-data layout. An empty later page keeps
                        // the list and sets no-more-data, which stops further load-more. For
                        // example, with 45 orders and a page size of 20, pages 1–3 add 20, 20 and
                        // 5 items, and only the empty page 4 sets no-more-data.
                        if (page == 1) {
                            if (orderBean != null && orderBean.getList() != null && orderBean.getList().size() > 0) {
                                orders.addAll(orderBean.getList());
                                setupAdapter();
                                recyclerView.setVisibility(View.VISIBLE);
                                noNetLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noNetLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (orderBean != null && orderBean.getList() != null && orderBean.getList().size() > 0) {
                                orders.addAll(orderBean.getList());
                                setupAdapter();
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        }


                    } else {
                        // The rollback mirrors the increment in onLoadMore. If page 3 fails, page
                        // goes back to 2, so the next load-more asks for page 3 again; page 1 is
                        // never lowered below 1.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.finishLoadMore();
                        ToastUtils.showWithLog(OrderHistoryActivity.this, "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError() {

                // A network failure hides the list even when earlier pages were loaded and shows
                // the no-network layout, whose retry text reloads from page 1.
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onErrorMessage(String message) {
                // After the base handling, an error message is treated like a network failure: the
                // list is hidden, the no-network layout is shown and both refresh indicators are
                // stopped.
                super.onErrorMessage(message);

                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();


            }
        });


    }


    /**
     * The first call creates the adapter with the shared orders list and attaches the click
     * listener. Later calls only notify it that the data changed.
     */
    public final void setupAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new FinishedOrderAdapter(OrderHistoryActivity.this, orders, 2);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new FinishedOrderAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Order number and type are read from the same orders list the adapter shows,
                    // so position indexes match the visible rows.
                    String order_no = orders.get(position).getOrder_no();
                    String type = orders.get(position).getType();
                    Intent intent = new Intent();


                    // The order type chooses the detail activity: 143, 144 and 139 each have their
                    // own screen, and any other type except 51 opens OrderDetailDealActivity. Each
                    // intent carries "orderid", "type" and "orderType".
                    if (type.equals("51")) {

                    } else if (type.equals("143")) {
                        intent.setClass(OrderHistoryActivity.this, OrderDetailDeal143Activity.class);
                        intent.putExtra("orderid", order_no);
                        // An order status id of "6" passes type 4 to the detail screen, and any
                        // other status passes 3.
                        if ("6".equals(orders.get(position).getOrderStatusId())) {
                            intent.putExtra("type", 4);
                        } else {
                            intent.putExtra("type", 3);
                        }
                        intent.putExtra("orderType", type);
                        startActivity(intent);
                    } else if (type.equals("144")) {
                        intent.setClass(OrderHistoryActivity.this, OrderDetailDeal144Activity.class);
                        intent.putExtra("orderid", order_no);
                        if ("6".equals(orders.get(position).getOrderStatusId())) {
                            intent.putExtra("type", 4);
                        } else {
                            intent.putExtra("type", 3);
                        }
                        intent.putExtra("orderType", type);
                        startActivity(intent);
                    } else if (type.equals("139")) { //代驾
                        intent.setClass(OrderHistoryActivity.this, OrderDriverDetailActivity.class);
                        intent.putExtra("orderid", order_no);
                        if ("6".equals(orders.get(position).getOrderStatusId())) {
                            intent.putExtra("type", 4);
                        } else {
                            intent.putExtra("type", 4);
                        }
                        intent.putExtra("orderType", type);
                        startActivity(intent);
                    } else {
                        intent.setClass(OrderHistoryActivity.this, OrderDetailDealActivity.class);
                        intent.putExtra("orderid", order_no);
                        if ("6".equals(orders.get(position).getOrderStatusId())) {
                            intent.putExtra("type", 4);
                        } else {
                            intent.putExtra("type", 3);
                        }
                        intent.putExtra("orderType", type);
                        startActivity(intent);
                    }
                }
            });
        }
    }




}
