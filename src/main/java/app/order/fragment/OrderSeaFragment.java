/*
 * Shows the list of orders a rider can grab, loads it from the server and lets the rider open or
 * grab any order in it. initData registers for EventBus, binds the views, checks the rider's
 * settle-in status and starts the first load. loadOrderSea fills orderSeaList with raw orders and
 * orderInfoList with their converted rows, then refreshOrderList shows the list or the empty
 * layout. WorkEvent, FragmentRefreshEvent and the refresh buttons trigger reloads or view changes,
 * and every load result posts a NewOrderNumEvent count. Grabbing goes through GrabOrderDialog and
 * submitOrderAction, which opens the detail screen that matches the category the server returns.
 */
package app.order.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.OrderInfoVo;
import com.dalvera.rider.bean.OrderSea;
import com.dalvera.rider.bean.Robbing;
import com.dalvera.rider.bean.SettledInfoBean;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.eventbus.NewOrderNumEvent;
import com.dalvera.rider.eventbus.WorkEvent;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDeal144Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.order.OrderDriverDetailActivity;
import com.dalvera.rider.settledin.SettledTypeActivity;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.OrderInfoView;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.dialog.GrabOrderDialog;
import app.dialog.OrderSetDialog;
import app.dialog.SettledInStatusDialog;
import app.util.AccountUtil;
import app.util.ClickUtils;
import app.util.GeoBitmapUtil;
import app.util.AppLogger;
import app.util.OrderInfoConverter;
import app.util.RiderUtils;
import app.util.ToastUtils;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.config.ApiConfig;
import app.list.adapter.OrderInfoAdapter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and as the accept and item-click listener for the
 * order rows, so every row action comes back into onAccept or onItemClick here.
 */
public class OrderSeaFragment extends BaseFragment implements View.OnClickListener, OrderInfoView.OnAcceptListener, OrderInfoView.OnItemClickListener {

    private FrameLayout rootView2;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private RelativeLayout noDataLayout;
    private LinearLayout noNetLayout;
    private TextView noDataText;

    private TextView noNetRefreshText;
    private LinearLayout refreshButton;
    private ImageView refreshIcon;
    private TextView goToWorkText;

    private LoadingView loadingView;
    /**
     * Raw orders from the last successful load; its size alone decides whether refreshOrderList
     * shows the list or the empty layout.
     */
    private List<OrderSea.Order> orderSeaList = new ArrayList<>();
    // 转换后用于展示的订单数据
    private List<OrderInfoVo> orderInfoList = new ArrayList<>();
    /**
     * Created on the first refreshOrderList call and bound to orderInfoList; later calls only
     * notify it, so orderInfoList must be changed in place and never replaced by a new list.
     */
    private OrderInfoAdapter orderAdapter;
    /**
     * One dialog is reused for every accepted order; onResume dismisses it if it is still showing.
     */
    private GrabOrderDialog orderDialog;
    private TextView healthCardTip;
    private RelativeLayout healthCardLayout;
/**
 * Built only by checkShopStatus when a line's status is "1" and needConfirm is 0.
 */
private OrderSetDialog settledDialog;

    /**
     * Android recreates fragments through a public no-argument constructor, so one must exist.
     */
    public OrderSeaFragment() {
        String socketUrl = ApiConfig.websocketUrl;
    }

    /**
     * Delivered on the main thread. A false state switches the buttons to go-to-work mode and
     * empties orderSeaList, so refreshOrderList hides the list; orderInfoList is not cleared here,
     * so the adapter keeps its rows behind the hidden view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WorkEvent event) {
        boolean state = event.getState();
        // 根据工作状态更新界面
        updateWorkViews(state);
        if (!state) {
            orderSeaList.clear();
            refreshOrderList();
        }
    }


    /**
     * Must run before any method that uses the view fields; initData calls it before loading.
     * Every lookup is made on the inflated rootView.
     */
    private void initViews() {
        rootView2 = rootView.findViewById(R.id.fragment_new_root);
        refreshLayout = rootView.findViewById(R.id.fragment_new_smartrefreshlayout);
        recyclerView = rootView.findViewById(R.id.fragment_new_recyclerview);
        noDataLayout = rootView.findViewById(R.id.fragment_new_no_data);
        noNetLayout = rootView.findViewById(R.id.fragment_new_no_net);
        noDataText = rootView.findViewById(R.id.fragment_new_no_data_text);
        noNetRefreshText = rootView.findViewById(R.id.fragment_new_no_net_refresh);
        refreshButton = rootView.findViewById(R.id.fragment_new_refresh);
        refreshIcon = rootView.findViewById(R.id.fragment_new_iv_refresh);
        goToWorkText = rootView.findViewById(R.id.fragment_new_go_to_work);

        // 设置点击事件
        noNetRefreshText.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        goToWorkText.setOnClickListener(this);

        // 设置接单设置点击事件
        rootView.findViewById(R.id.tv_fragment_order_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkShopStatus(0);
            }
        });

        // 初始化 RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 创建 LoadingView
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), rootView.findViewById(R.id.fragment_new_root));
        builder.setMessage("加载中...");
        loadingView = builder.build();

        // Pull-to-refresh works only while online. When offline it ends the spinner and turns
        // pulling off, and it stays off until updateWorkViews sees the device online again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (AccountUtil.isOnline(getActivity())) {
                    // 只刷新订单数据，不改变工作状态
                    refreshLayout.setEnableRefresh(true);
                    loadOrderSea(false); // 不显示 loading
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });
        // The whole order list comes back in one response, so there is no further page to load.
        refreshLayout.setEnableLoadMore(false);

        healthCardTip = rootView.findViewById(R.id.tv_health_card_tip);
        healthCardLayout = rootView.findViewById(R.id.rl_health_card);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_new_go_to_work:
                // 防抖
                if (ClickUtils.isFastClick(800)) return;
                // With needConfirm 0, a line whose status is "1" leads to switchToWorkTab, which
                // asks the host activity to start work.
                checkShopStatusAndStartWork(0);
                break;
            case R.id.fragment_new_no_net_refresh:
            case R.id.fragment_new_refresh:
                if (AccountUtil.isOnline(getActivity())) {
                    // 刷新动画
                    ObjectAnimator animator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f);
                    animator.setDuration(1000);
                    animator.start();
                    
                    refreshLayout.isRefreshing();
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.autoRefresh();

                    // 通知刷新状态
                    EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in initData, so the check keeps EventBus from being asked to
        // unregister a subscriber it never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccountUtil.isOnline(getActivity())) {
            updateWorkViews(true);
        } else {
            updateWorkViews(false);
        }
        RiderUtils.refreshHealthCertTip(healthCardTip, healthCardLayout, getActivity());
        // 关闭仍在显示的抢单Dialog
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
        }
    }


    /**
     * Asks the server for the errand and truck settle-in statuses and reacts to them. needConfirm
     * 2 only warns about rejected lines; any other value walks the full status switch, but the
     * settings dialog for status "1" opens only when it is 0. It returns at once when no token is
     * stored under "key". Example: errand "1" with needConfirm 0 stores is_shops "1" and opens
     * OrderSetDialog.
     */
    private void checkShopStatus(int needConfirm) {
        if (TextUtils.isEmpty(GeoBitmapUtil.PrefsStore.getString("key", ""))) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "2.0");
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));

        RetrofitClient.subscribe(
                RetrofitClient.getInstance()
                        .createService()
                        .getSettledInfo(map),
                new ApiSubscriber<HttpResult<SettledInfoBean>>() {
                    @Override
                    public void onSuccess(HttpResult<SettledInfoBean> t) {
                        // A status the response does not carry stays "", and its preference is not
                        // written, so the stored value from an earlier response is kept.
                        String errandStatus = "";
                        String truckStatus = "";
                        if (t != null && t.getData() != null && t.getData().getErrand() != null && !TextUtils.isEmpty(t.getData().getErrand().getShops_status())) {
                            errandStatus = t.getData().getErrand().getShops_status();
                            GeoBitmapUtil.PrefsStore.setString("shops_status1", errandStatus + "");
                        }
                        if (t != null && t.getData() != null && t.getData().getTruck() != null && !TextUtils.isEmpty(t.getData().getTruck().getShops_status())) {
                            truckStatus = t.getData().getTruck().getShops_status();
                            GeoBitmapUtil.PrefsStore.setString("shops_status2", truckStatus + "");
                        }
                        // Both lines are tested with contains, so a status such as "4" on both
                        // lines opens two rejection dialogs. Sub-status 1 marks the errand line
                        // and 2 the truck line.
                        if (needConfirm == 2){
                            if (errandStatus.contains("4")) {
                                // 审核未通过
                                SettledInStatusDialog settledInStatusDialog = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 2);
                                settledInStatusDialog.setSubStatus(1);
                                settledInStatusDialog.show();
                            }
                            if (truckStatus.contains("4")) {
                                // 审核未通过
                                SettledInStatusDialog settledInStatusDialog = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 2);
                                settledInStatusDialog.setSubStatus(2);
                                settledInStatusDialog.show();
                            }
                        }else{
                            // The errand line is checked first. The truck line is looked at only
                            // when the errand status is exactly "0" or empty (not returned).
                            if ("0".equals(errandStatus) && "0".equals(truckStatus)) {
                                // 进入入驻选择
                                Intent intent = new Intent(OrderSeaFragment.this.getActivity(), SettledTypeActivity.class);
                                startActivity(intent);
                            } else if (!"0".equals(errandStatus) && !TextUtils.isEmpty(errandStatus)) {
                                switch (errandStatus) {
                                    case "0":
                                        // 进入入驻选择
                                        Intent intent = new Intent(OrderSeaFragment.this.getActivity(), SettledTypeActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "1":
                                        // The flag is stored before the dialog check, so
                                        // needConfirm values other than 0 still record the rider
                                        // as settled in.
                                        GeoBitmapUtil.PrefsStore.setString("is_shops", "1");
                                        if (needConfirm == 0) {
                                            settledDialog = new OrderSetDialog(OrderSeaFragment.this.getActivity());
                                            settledDialog.showIfHidden();
                                        }
                                        break;
                                    case "2":
                                        // 审核中
                                        SettledInStatusDialog settledInStatusDialog = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 1);
                                        settledInStatusDialog.setSubStatus(1);
                                        settledInStatusDialog.show();
                                        break;
                                    case "3":
                                        // 审核被取消
                                        SettledInStatusDialog settledInStatusDialog3 = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 3);
                                        settledInStatusDialog3.setSubStatus(1);
                                        settledInStatusDialog3.show();
                                        break;
                                    case "4":
                                        // 审核未通过
                                        SettledInStatusDialog settledInStatusDialog2 = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 2);
                                        settledInStatusDialog2.setSubStatus(1);
                                        settledInStatusDialog2.show();
                                        break;
                                    case "9":
                                        // Status "9" only shows a toast and opens no dialog.
                                        ToastUtils.showIfEnabled(OrderSeaFragment.this.getActivity(), "保证金解冻 审核中");
                                        break;
                                }
                            }else if (!"0".equals(truckStatus)) {
                                // Same handling as the errand switch, but every dialog gets
                                // sub-status 2 so it refers to the truck line.
                                switch (truckStatus) {
                                    case "0":
                                        // 进入入驻选择
                                        Intent intent = new Intent(OrderSeaFragment.this.getActivity(), SettledTypeActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "1":
                                        GeoBitmapUtil.PrefsStore.setString("is_shops", "1");
                                        if (needConfirm == 0) {
                                            settledDialog = new OrderSetDialog(OrderSeaFragment.this.getActivity());
                                            settledDialog.showIfHidden();
                                        }
                                        break;
                                    case "2":
                                        // 审核中
                                        SettledInStatusDialog settledInStatusDialog = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 1);
                                        settledInStatusDialog.setSubStatus(2);
                                        settledInStatusDialog.show();
                                        break;
                                    case "3":
                                        // 审核被取消
                                        SettledInStatusDialog settledInStatusDialog3 = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 3);
                                        settledInStatusDialog3.setSubStatus(2);
                                        settledInStatusDialog3.show();
                                        break;
                                    case "4":
                                        // 审核未通过
                                        SettledInStatusDialog settledInStatusDialog2 = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 2);
                                        settledInStatusDialog2.setSubStatus(2);
                                        settledInStatusDialog2.show();
                                        break;
                                    case "9":
                                        ToastUtils.showIfEnabled(OrderSeaFragment.this.getActivity(), "保证金解冻 审核中");
                                        break;
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Layout that the base fragment inflates into rootView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_new;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        int type = 0;

        // 获取传递过来的参数（如果存在）
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type", 0);
        }

        // 初始化视图
        initViews();
        // 刷新工作状态视图
        refreshWorkState();

        // With needConfirm 2 this only warns about rejected lines; it never starts work or opens a
        // screen on its own.
        checkShopStatusAndStartWork(2);

        // 加载数据
        if (AccountUtil.isOnline(getActivity())) {
            refreshLayout.setEnableRefresh(true);
            loadOrderSea(true); // 初次加载显示 loading
        } else {
            refreshLayout.setEnableRefresh(false);
        }

    }

    /**
     * Asks MainActivity to change the work state with value 1. On success the buttons switch to
     * online mode; on failure nothing changes. It does nothing when the host is not MainActivity.
     */
    private void switchToWorkTab(){
        if (getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).requestChangeWork(1, new Intent(), new MainActivity.ChangeWorkCallback() {
                @Override
                public void onFailure() {
                }
                @Override
                public void onSuccess() {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                    }
                    updateWorkViews(true);
                }
            });
        }
    }

    /**
     * Builds the adapter on first use, or notifies it that orderInfoList changed. Visibility then
     * follows orderSeaList: with items the list shows, and with none the empty layout shows and
     * the no-network layout hides.
     */
    private void refreshOrderList() {
        // 展示数据
        // 如果适配器未初始化，则初始化适配器
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        } else {
            orderAdapter = new OrderInfoAdapter(getActivity(), orderInfoList, 2 ,getActivity());
            recyclerView.setAdapter(orderAdapter);
            orderAdapter.setClickListener(this);
            orderAdapter.setLongClickListener(this);
        }

        if (orderSeaList != null && orderSeaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the button set from AccountUtil.isOnline, the same way onResume does, when the
     * fragment is first set up.
     */
    private void refreshWorkState() {

        // 根据网络状态显示不同的视图状态
        if (AccountUtil.isOnline(getActivity())) {
            updateWorkViews(true);
        } else {
            updateWorkViews(false);
        }
    }

    /**
     * Fetches the order list. A code of 0 with parseable data replaces orderSeaList and rebuilds
     * orderInfoList. Any other answer clears both lists, shows the empty layout and a toast, and
     * posts a count of 0. Network and error callbacks show the no-network layout. Every path ends
     * the pull-to-refresh spinner.
     */
    private void loadOrderSea(boolean showLoading) {
        // A null loader tells ApiSubscriber to show no overlay for this request.
        LoadingView loadingToShow = showLoading ? loadingView : null;

        // 获取 AccessToken
        String accessToken = GeoBitmapUtil.PrefsStore.getString("key", "");
        // 网络请求
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", accessToken);
        // Each endpoint here sends its own api_version value; this one uses "2.4".
        map.put("api_version", "2.4");

        RetrofitClient.subscribe(
                RetrofitClient.getInstance().createService().getOrderSea(map),
                new ApiSubscriber<JsonObject>(loadingToShow) {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // 结束刷新
                        refreshLayout.finishRefresh();
                        // Jumps back to the top so the newest results are visible after a reload.
                        recyclerView.smoothScrollToPosition(0);
                        try {
                            // The Gson object is re-read with org.json so that optString and
                            // optInt return defaults instead of throwing on missing keys.
                            JSONObject jsonObject = new JSONObject(data.toString());
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("message");

                            // 处理数据
                            if (jsonObject.optInt("code") == 0 && !TextUtils.isEmpty(jsonObject.optString("data"))
                                    && JSON.parseObject(jsonObject.optString("data"), OrderSea.class) != null
                            ) {
                                // 结束刷新
                                refreshLayout.finishRefresh();
                                OrderSea orderSea = JSON.parseObject(jsonObject.optString("data"), OrderSea.class);
                                // 通知新订单数量
                                EventBus.getDefault().post(new NewOrderNumEvent(orderSea.new_count));
                                // Only a non-empty order list replaces the data. An empty one
                                // switches to the empty layout and leaves both lists as they were.
                                if (orderSea!=null && orderSea.getOrder_sea() != null && orderSea.getOrder_sea().size() > 0) {
                                    orderSeaList.clear();
                                    orderSeaList.addAll(orderSea.getOrder_sea());
                                    orderInfoList.clear();
                                    // Converts orders in order, so row i of orderInfoList always
                                    // comes from order i of orderSeaList.
                                    for (OrderSea.Order o : (List<OrderSea.Order>) orderSeaList) {
                                        OrderInfoVo vo = OrderInfoConverter.fromOrder(o);
                                        orderInfoList.add(vo);
                                    }
                                    refreshOrderList();
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noNetLayout.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.GONE);
                                } else {
                                    // 没订单时显示无订单视图
                                    recyclerView.setVisibility(View.GONE);
                                    noNetLayout.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // 结束刷新
                                refreshLayout.finishRefresh();
                                orderSeaList.clear();
                                orderInfoList.clear();
                                for (OrderSea.Order o : (List<OrderSea.Order>) orderSeaList) {

                                    OrderInfoVo vo = OrderInfoConverter.fromOrder(o);
                                    orderInfoList.add(vo);
                                }
                                refreshOrderList();

                                recyclerView.setVisibility(View.GONE);
                                noNetLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(new NewOrderNumEvent(0));
                                // 显示返回的提示信息
                                ToastUtils.showCenter(getActivity(), "" + message);
                            }

                            // Runs after either branch, so a successful response always hides the
                            // no-network layout.
                            noNetLayout.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 解析失败也结束刷新
                            refreshLayout.finishRefresh();

                            EventBus.getDefault().post(new NewOrderNumEvent(0));
                        }
                    }
                    @Override
                    public void onNetworkError() {
                        // 网络错误：显示无网络视图
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh();
                        EventBus.getDefault().post(new NewOrderNumEvent(0));
                    }

                    @Override
                    public void onErrorMessage(String error) {
                        super.onErrorMessage(error);
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh();
                        EventBus.getDefault().post(new NewOrderNumEvent(0));
                    }
                }
        );
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FragmentRefreshEvent event) {
        if (event.getFragmentOrderNewRefreshState()) {
            loadingView.hide();
            // 只刷新订单数据，不重置工作状态
            if (AccountUtil.isOnline(getActivity())) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.finishRefresh();
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Switches between the refresh button (online) and the go-to-work button (offline), and the
     * offline case also posts a count of 0. The null checks let it run before initViews.
     * Pull-to-refresh follows AccountUtil.isOnline and not the parameter: a WorkEvent with false
     * while AccountUtil reports online shows go-to-work but still allows pulling.
     */
    public void updateWorkViews(boolean isOnline) {
        if (isOnline) {
            // 显示刷新按钮，隐藏去上班按钮
            if (refreshButton != null) refreshButton.setVisibility(View.VISIBLE);
            if (goToWorkText != null) goToWorkText.setVisibility(View.GONE);
            if (noDataText != null) noDataText.setVisibility(View.VISIBLE);
        } else {
            // 非营业状态时，新订单数清零
            EventBus.getDefault().post(new NewOrderNumEvent(0));

            // 隐藏刷新按钮，显示去上班按钮
            if (refreshButton != null) refreshButton.setVisibility(View.GONE);
            if (goToWorkText != null) goToWorkText.setVisibility(View.VISIBLE);
            if (noDataText != null) noDataText.setVisibility(View.GONE);
        }

        // 根据网络状态显示不同的刷新状态
        if (refreshLayout != null) {
            if (AccountUtil.isOnline(getActivity())) {
                // 网络可用，正常显示刷新状态
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(true); // 启用刷新
                }
            } else {
                // 无网络，设置为非刷新状态
                refreshLayout.setEnableRefresh(false);
            }
        }
    }

    /**
     * Makes the same settle-in request as checkShopStatus, but a status of "1" starts work through
     * switchToWorkTab for any needConfirm value other than 2. Example: needConfirm 0, errand ""
     * and truck "1" reach the truck switch, store is_shops "1" and call switchToWorkTab.
     */
    private void checkShopStatusAndStartWork(int needConfirm) {
        if (TextUtils.isEmpty(GeoBitmapUtil.PrefsStore.getString("key", ""))) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "2.0");
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));

        RetrofitClient.subscribe(
                RetrofitClient.getInstance()
                        .createService()
                        .getSettledInfo(map),
                new ApiSubscriber<HttpResult<SettledInfoBean>>() {
                    @Override
                    public void onSuccess(HttpResult<SettledInfoBean> t) {
                        String errandStatus = "";
                        String truckStatus = "";
                        if (t != null && t.getData() != null && t.getData().getErrand() != null && !TextUtils.isEmpty(t.getData().getErrand().getShops_status())) {
                            errandStatus = t.getData().getErrand().getShops_status();
                            GeoBitmapUtil.PrefsStore.setString("shops_status1", errandStatus + "");
                        }
                        if (t != null && t.getData() != null && t.getData().getTruck() != null && !TextUtils.isEmpty(t.getData().getTruck().getShops_status())) {
                            truckStatus = t.getData().getTruck().getShops_status();
                            GeoBitmapUtil.PrefsStore.setString("shops_status2", truckStatus + "");
                        }
                        // As in checkShopStatus, the value 2 used from initData only reports
                        // rejected lines.
                        if (needConfirm == 2){
                            if (errandStatus.contains("4")) {
                                // 审核未通过
                                SettledInStatusDialog settledInStatusDialog = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 2);
                                settledInStatusDialog.setSubStatus(1);
                                settledInStatusDialog.show();
                            }
                            if (truckStatus.contains("4")) {
                                // 审核未通过
                                SettledInStatusDialog settledInStatusDialog = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 2);
                                settledInStatusDialog.setSubStatus(2);
                                settledInStatusDialog.show();
                            }
                        }else{
                            if ("0".equals(errandStatus) && "0".equals(truckStatus)) {
                                // 进入入驻选择
                                Intent intent = new Intent(OrderSeaFragment.this.getActivity(), SettledTypeActivity.class);
                                startActivity(intent);
                            } else if (!"0".equals(errandStatus) && !TextUtils.isEmpty(errandStatus)) {
                                switch (errandStatus) {
                                    case "0":
                                        // 进入入驻选择
                                        Intent intent = new Intent(OrderSeaFragment.this.getActivity(), SettledTypeActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "1":
                                        // The settled-in flag is stored before the work change is
                                        // requested, whatever that request returns.
                                        GeoBitmapUtil.PrefsStore.setString("is_shops", "1");
                                        switchToWorkTab();
                                        break;
                                    case "2":
                                        // 审核中
                                        SettledInStatusDialog settledInStatusDialog = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 1);
                                        settledInStatusDialog.setSubStatus(1);
                                        settledInStatusDialog.show();
                                        break;
                                    case "3":
                                        // 审核被取消
                                        SettledInStatusDialog settledInStatusDialog3 = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 3);
                                        settledInStatusDialog3.setSubStatus(1);
                                        settledInStatusDialog3.show();
                                        break;
                                    case "4":
                                        // 审核未通过
                                        SettledInStatusDialog settledInStatusDialog2 = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 2);
                                        settledInStatusDialog2.setSubStatus(1);
                                        settledInStatusDialog2.show();
                                        break;
                                    case "9":
                                        ToastUtils.showIfEnabled(OrderSeaFragment.this.getActivity(), "保证金解冻 审核中");
                                        break;
                                }
                            }else if (!"0".equals(truckStatus)) {
                                switch (truckStatus) {
                                    case "0":
                                        // 进入入驻选择
                                        Intent intent = new Intent(OrderSeaFragment.this.getActivity(), SettledTypeActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "1":
                                        GeoBitmapUtil.PrefsStore.setString("is_shops", "1");
                                        switchToWorkTab();
                                        break;
                                    case "2":
                                        // 审核中
                                        SettledInStatusDialog settledInStatusDialog = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 1);
                                        settledInStatusDialog.setSubStatus(2);
                                        settledInStatusDialog.show();
                                        break;
                                    case "3":
                                        // 审核被取消
                                        SettledInStatusDialog settledInStatusDialog3 = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 3);
                                        settledInStatusDialog3.setSubStatus(2);
                                        settledInStatusDialog3.show();
                                        break;
                                    case "4":
                                        // 审核未通过
                                        SettledInStatusDialog settledInStatusDialog2 = new SettledInStatusDialog(OrderSeaFragment.this.getActivity(), 2);
                                        settledInStatusDialog2.setSubStatus(2);
                                        settledInStatusDialog2.show();
                                        break;
                                    case "9":
                                        ToastUtils.showIfEnabled(OrderSeaFragment.this.getActivity(), "保证金解冻 审核中");
                                        break;
                                }
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onAccept(OrderInfoVo order) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (orderDialog == null) {
            orderDialog = new GrabOrderDialog(getActivity(), order, (BaseActivity) getActivity());
            orderDialog.showDialog();
        } else {
            orderDialog.setOrderInfo(order);
            orderDialog.showDialog();
            orderDialog.renderContent();
        }
        // The listener is set again on every accept, and onConfirm uses the order handed back by
        // the dialog, not the one captured here.
        orderDialog.setConfirmListener(new GrabOrderDialog.OrderConfirmListener() {
            @Override
            public void onConfirm(OrderInfoVo order) {
                String type = order.type;
                // Several categories share one grab request code. Example: "142" becomes 136 and
                // so grabOrder, and "133" becomes 138 and so grabOrder138. Types not listed must
                // be numeric text, because they go through Integer.parseInt.
                switch (type){
                    case "135":
                        submitOrderAction(135, order);
                        break;
                    case "136":
                    case "142":
                    case "141":
                    case "143":
                    case "139":
                        submitOrderAction(136, order);
                        break;
                    case "137":
                        submitOrderAction(137, order);
                        break;
                    case "138":
                    case "133":
                        submitOrderAction(138, order);
                        break;
                    case "144":
                        submitOrderAction(144, order);
                        break;
                    default:
                        submitOrderAction(Integer.parseInt(type), order);
                        break;

                }


            }
        });
    }

    /**
     * Sends the grab request with the rider's token, current location, distance to the order and
     * the stored trading area. On code 0 it opens the detail screen for the granted order; any
     * other code shows the server message.
     */
    public void submitOrderAction(int type, OrderInfoVo order) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("api_version", "1.0");
        map.put("order_no", order.order_no);
        map.put("provider_location", GeoBitmapUtil.getLocation());
        map.put("starting_distance", order.provider_distance);
        map.put("provider_address", GeoBitmapUtil.PrefsStore.getString("tradingArea",""));

        // 按订单类型选择抢单接口
        RetrofitClient.subscribe(type == 135 ? RetrofitClient.getInstance().createService().grabOrder135(map)
                : type == 136 || type == 139 ? RetrofitClient.getInstance().createService().grabOrder(map)
                : type == 137 ? RetrofitClient.getInstance().createService().grabOrder137(map)
                : type == 138 ? RetrofitClient.getInstance().createService().grabOrder138(map)
                : type == 144 ? RetrofitClient.getInstance().createService().grabOrder144(map)
                : RetrofitClient.getInstance().createService().grabOrder(map), new ApiSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject o) {
                AppLogger.logDefault("o=" + o.toString());
                try {

                    // JsonObject.get returns null for a missing key, so a response without code,
                    // message or data fails here and is only printed by the catch below.
                    int code = o.get("code").getAsInt();
                    String message = o.get("message").getAsString();
                    if (code == 0) {
                        // The detail screen is chosen by the cate_id in the response, not by the
                        // request code: 143, 144 and 139 each have their own screen, and every
                        // other value uses the general one. Extra type 2 marks a grabbed order,
                        // where onItemClick passes 1.
                        Robbing robbing = JSON.parseObject(o.get("data").getAsJsonObject().toString(), Robbing.class);
                        Intent intent = new Intent();
                        if (robbing.getCate_id() == 143) {
                            intent.setClass(getActivity(), OrderDetailDeal143Activity.class); // 订单详情页面界面
                            intent.putExtra("orderid", robbing.getOrder_no());
                            intent.putExtra("type", 2);
                            intent.putExtra("orderType", "" + robbing.getCate_id());
                            getActivity().startActivity(intent);
                        } else if (robbing.getCate_id() == 144) {
                            intent.setClass(getActivity(), OrderDetailDeal144Activity.class); // 订单详情页面界面
                            intent.putExtra("orderid", robbing.getOrder_no());
                            intent.putExtra("type", 2);
                            intent.putExtra("orderType", "" + robbing.getCate_id());
                            getActivity().startActivity(intent);
                        } else if (robbing.getCate_id() == 139) {
                            intent.setClass(getActivity(), OrderDriverDetailActivity.class); // 订单详情页面界面
                            intent.putExtra("orderid", robbing.getOrder_no());
                            intent.putExtra("type", 2);
                            intent.putExtra("orderType", "" + robbing.getCate_id());
                            getActivity().startActivity(intent);
                        } else {
                            intent.setClass(getActivity(), OrderDetailDealActivity.class); // 订单详情页面界面
                            intent.putExtra("orderid", robbing.getOrder_no());
                            intent.putExtra("type", 2);
                            intent.putExtra("orderType", "" + robbing.getCate_id());
                            getActivity().startActivity(intent);
                        }
                        // Posts a refresh event to subscribers after a grab and stores
                        // refresh_un_sell as "1" in preferences.
                        EventBus.getDefault().post(new FragmentRefreshEvent(true, true, false, false));
                        GeoBitmapUtil.PrefsStore.setString("refresh_un_sell", "1");

                    } else {
                        ToastUtils.showCenter(getActivity(), "" + message);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onItemClick(OrderInfoVo order) {
        String order_no = order.order_no;
        String orderType = order.type;
        String order_cate_id = "" + order.type;
        // Ignores a tap that comes too soon after the last one, so one tap cannot open two
        // screens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        if (order_cate_id.equals("143")) {

            intent.setClass(getActivity(), OrderDetailDeal143Activity.class); // 订单详情页面界面
            intent.putExtra("orderid", order_no);
            intent.putExtra("type", 1);
            intent.putExtra("orderType", order_cate_id);
            intent.putExtra("provider_distance", order.provider_distance);
            getActivity().startActivity(intent);
        } else if (order_cate_id.equals("144")) {

            intent.setClass(getActivity(), OrderDetailDeal144Activity.class); // 订单详情页面界面
            intent.putExtra("orderid", order_no);
            intent.putExtra("type", 1);
            intent.putExtra("orderType", order_cate_id);
            intent.putExtra("provider_distance", order.provider_distance);
            getActivity().startActivity(intent);
        } else if (order_cate_id.equals("139")) {

            intent.setClass(getActivity(), OrderDriverDetailActivity.class); // 订单详情页面界面
            intent.putExtra("orderid", order_no);
            intent.putExtra("type", 1);
            intent.putExtra("orderType", order_cate_id);
            intent.putExtra("provider_distance", order.provider_distance);
            getActivity().startActivity(intent);
        } else {

            intent.setClass(getActivity(), OrderDetailDealActivity.class); // 订单详情页面界面
            intent.putExtra("orderid", order_no);
            intent.putExtra("type", 1);
            intent.putExtra("orderType", order_cate_id);
            intent.putExtra("provider_distance", order.provider_distance);
            getActivity().startActivity(intent);
        }
    }
}
