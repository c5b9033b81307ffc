/*
 * Test screen that lists orders fetched from the server and sends a socket request for a tapped
 * order. initData registers with EventBus and wires the refresh layout, whose pull-to-refresh
 * calls loadOrderSea only while the account is online. A successful response replaces the shared
 * orders list, and refreshAdapter creates or notifies the adapter and shows or hides the list.
 * Tapping an order's action builds a "b001" request from the stored token, that order's number and
 * distance and the current time, and sendSocketRequest sends it as Gson JSON over RxWebSocket.
 */
package com.dalvera.rider.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.velrodex.websocket.RxWebSocket;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.OrderSea;
import com.dalvera.rider.bean.SocketRequestBean;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.config.ApiConfig;
import app.list.adapter.OrderSeaAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AccountUtil;
import app.util.GeoBitmapUtil;
import app.util.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class TestActivity extends SwipeBaseHeadActivity {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * The adapter is built on this same list, so the list is changed in place with clear and
     * addAll and then the adapter is notified.
     */
    public List<OrderSea.Order> orders = new ArrayList<>();
    public OrderSeaAdapter adapter;
    public Subscription subscription;
    /**
     * Holds the request most recently sent from an order action.
     */
    public SocketRequestBean socketRequest;
    /**
     * Read once, when the activity instance is created.
     */
    public String socketUrl = ApiConfig.websocketUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initData() {
        // The check avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before anything calls refreshAdapter, since it assigns recyclerView.
        initRefreshLayout();
        bindTestButton();

        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("a", "a");
        }
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("A", "10");
        }

    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("测试");
        titleBar.setTitleBarTextSize(16);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(0xff1c1e29);
    }

    /**
     * The first call creates the adapter and its action listener, and later calls only notify it.
     * Either way, the list is shown only when orders has items.
     */
    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderSeaAdapter(this, orders);
            recyclerView.setAdapter(adapter);
            adapter.setActionListener(new OrderSeaAdapter.OnOrderActionListener() {
                @Override
                public void onOrderAction(int position) {
                    // A new request is built on each tap from the order at the tapped position,
                    // read from orders at tap time.
                    SocketRequestBean socketRequestBean = new SocketRequestBean();
                    socketRequestBean.setInstruct("b001");
                    SocketRequestBean.ParamsBean paramsBean = new SocketRequestBean.ParamsBean();
                    // The token falls back to an empty string when none is stored. The "" +
                    // prefixes turn every value into a string, so a null field becomes "null".
                    paramsBean.setToken("" + GeoBitmapUtil.PrefsStore.getString("key", ""));
                    paramsBean.setOrder_no("" + orders.get(position).order_no);
                    paramsBean.setStarting_distance("" + orders.get(position).order_distance);
                    // Milliseconds since the epoch at the moment of the tap.
                    paramsBean.setTime("" + System.currentTimeMillis());
                    socketRequestBean.setParams(paramsBean);
                    socketRequest = socketRequestBean;
                    sendSocketRequest(socketRequest);
                }
            });
        }
        if (orders != null && orders.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public final void bindTestButton() {
        Button testBtn = (Button) findViewById(R.id.test_btn);
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public final void initRefreshLayout() {
        refreshLayout = findViewById(R.id.test_smartrefreshlayout);
        recyclerView = findViewById(R.id.test_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        // The layout manager is set here, before refreshAdapter attaches any adapter.
        recyclerView.setLayoutManager(manager);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When offline, the spinner stops at once and pull-to-refresh is disabled, so no
                // request is sent.
                if (AccountUtil.isOnlineStatus()) {
                    getRefreshLayout().setEnableRefresh(true);
                    // false passes no loading view, since the refresh header already shows
                    // progress.
                    loadOrderSea(false);
                } else {
                    getRefreshLayout().finishRefresh();
                    getRefreshLayout().setEnableRefresh(false);
                }
            }
        });//获取数据
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 获取订单列表
     */
    public final void loadOrderSea(boolean isLoading) {
        // loadingView stays null unless isLoading is true, and that null is handed to the
        // subscriber.
        LoadingView loadingView = null;
        if (isLoading) {
            loadingView = TestActivity.this.loadingView;
        }
        String token = GeoBitmapUtil.PrefsStore.getString("key", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", token);//权限凭证access_token
        map.put("api_version", "2.3");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderSea(map), new ApiSubscriber<JsonObject>(loadingView) {

            @Override
            public void onNetworkError() {
                // Stop the refresh spinner on a network error so the header does not stay open.
                getRefreshLayout().finishRefresh();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                getRefreshLayout().finishRefresh();
                getRecyclerView().smoothScrollToPosition(0);
                JSONObject json = null;
                try {
                    json = new JSONObject(jsonObject.toString());
                    String resultCode = json.optString("code");
                    String message = json.optString("message");

                    // Orders are taken only when code is 0, data is a non-empty string and
                    // fastjson parses it to an OrderSea. optInt returns 0 when code is absent, so
                    // a response without a code passes the first check.
                    if (json.optInt("code") == 0 && (!TextUtils.isEmpty(json.optString("data")) && (JSON.parseObject(json.optString("data"), OrderSea.class) != null))) {
                        getRefreshLayout().finishRefresh();
                        OrderSea orderSeaResult = JSON.parseObject(json.optString("data"), OrderSea.class);
                        // A non-empty order_sea replaces the current orders; an empty or missing
                        // one only hides the list and leaves orders as they were.
                        if (orderSeaResult != null && orderSeaResult.getOrder_sea() != null && orderSeaResult.getOrder_sea().size() > 0) {

                            orders.clear();
                            orders.addAll(orderSeaResult.getOrder_sea());
                            updateOrderList();
                            getRecyclerView().setVisibility(View.VISIBLE);

                        } else {
                            getRecyclerView().setVisibility(View.GONE);
                        }

                    } else {
                        // Any other code clears orders, and refreshAdapter then hides the list
                        // because it is empty.
                        getRefreshLayout().finishRefresh();
                        orders.clear();
                        updateOrderList();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorMessage(String message) {
                super.onErrorMessage(message);

            }
        });
    }

    private SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void updateOrderList() {
        refreshAdapter();
    }

    /**
     * Gson serializes the whole bean, nested params included, and the string is sent to socketUrl
     * asynchronously.
     */
    public final void sendSocketRequest(SocketRequestBean socketRequest) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(socketRequest);
        AppLogger.logDefault("jsonStr====" + jsonStr);
        RxWebSocket.asyncSend(socketUrl, "" + jsonStr);
    }

}
