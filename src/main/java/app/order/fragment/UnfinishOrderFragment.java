/*
 * Lists the rider's unfinished orders (status 1) in a paged RecyclerView with pull-to-refresh and
 * load-more, and posts the unfinished count on EventBus. Every loadOrders call reloads the count
 * first and then fetches the page held in page. Refresh sets page to 1 and load-more raises it
 * before loading; the success handler then clears or appends orderList to match. A
 * FragmentRefreshEvent restarts the refresh, and tapping an order opens a detail screen chosen by
 * order type. One of three states is shown: the list, no data, or no network.
 */
package app.order.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.OrderBean;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.eventbus.UnfinshOrderNumEvent;
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDeal144Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.list.adapter.OrderListAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;
import app.util.RiderUtils;
import app.util.ToastUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UnfinishOrderFragment extends BaseFragment implements View.OnClickListener{
    public FrameLayout rootLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout, noNetLayout;
    public TextView refreshButton;
    public OrderListAdapter adapter;
    /**
     * The adapter is built on this same list object, so the list is cleared and appended in place,
     * never replaced, and setupAdapter only has to call notifyDataSetChanged afterwards.
     */
    public List<OrderBean.ListBean> orderList = new ArrayList<>();/*订单列表*/
    /**
     * Page number starting at 1. Refresh resets it to 1, load-more raises it before the request,
     * and a server error code on a later page steps it back.
     */
    public int page = 1;/*当前页*/
    public int pageSize = 20;/*每页显示个数*/
    public LoadingView loadingView;
    public TextView healthCardTip;
    public RelativeLayout healthCardLayout;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_unfinish;
    }

    /**
     * Acts only when the event's flag is true. Any running refresh or load-more is stopped first,
     * then autoRefresh starts a new refresh, which goes through onRefresh and resets page to 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FragmentRefreshEvent event) {
        if (event.getFragmentOrderUnfinishRefreshState()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry button on the no-network screen goes through autoRefresh, so a retry is a
            // full reload of the first page.
            case R.id.fragment_unfinish_no_net_refresh:
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register done in initData.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initViews having already found both health-card views.
        RiderUtils.refreshHealthCertTip(healthCardTip, healthCardLayout, getActivity());
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        if (null != getArguments())
            getArguments().getInt("type");


        // initViews must run before loadOrders, which uses loadingView, refreshLayout and the list
        // views that initViews finds.
        initViews();
        // The first load passes true so the loading view is shown. Later refreshes pass false and
        // rely on the refresh layout's own indicator.
        loadOrders(true);  /*加载列表*/
    }

    /*
     *查询未完成订单的数量
     * */
    public final void loadUnfinishedOrderCount() {
        // The token is read from the shared preference "key", and an absent value is sent as an
        // empty string.
        String token = GeoBitmapUtil.SpHelper.getString("key", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        params.put("status", "1");
        params.put("api_version", "1.2");
        // No loading view is passed, and the empty onNetworkError keeps a failed count request
        // from showing a toast. Other failures reach the base onErrorMessage, which only logs.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderCount(params), new ApiSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String code = jsonObject.optString("code");
                    jsonObject.optString("message");
                    // code is compared as text, so a numeric 0 and the string "0" both pass. For
                    // example, {"code":0,"data":{"count":"3"}} posts UnfinshOrderNumEvent(3).
                    if (code.equals("0")) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        String count = dataObj.getString("count");
                        if (!TextUtils.isEmpty(count)) {
                            int uncompleteOrderNum = Integer.parseInt("" + count);//未完成的订单数
                            EventBus.getDefault().post(new UnfinshOrderNumEvent(uncompleteOrderNum));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError() {
            }
        });
    }

    /**
     * 更新适配器
     */
    public final void setupAdapter() {
        // The first call creates the adapter on orderList and installs the click listener; later
        // calls only notify the adapter of changes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderListAdapter(getActivity(), orderList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    /*跳转到详情页*/
                    Intent intent = new Intent();
                    // The type is turned into text, so 143 becomes "143". Types 143 and 144 open
                    // their own detail activities and every other type opens
                    // OrderDetailDealActivity. Each one receives the order number, type 2 and the
                    // type text.
                    String orderType = orderList.get(position).getType() + "";
                    String orderId = orderList.get(position).getOrder_no();

                    AppLogger.logDefault("(新)进行中ordertype=" + orderType);

                    if (orderType.equals("143")) {
                        intent.setClass(getActivity(), OrderDetailDeal143Activity.class);
                        intent.putExtra("orderid", orderId);
                        intent.putExtra("type", 2);
                        intent.putExtra("orderType", orderType);
                        getActivity().startActivity(intent);

                    } else if (orderType.equals("144")) {
                        intent.setClass(getActivity(), OrderDetailDeal144Activity.class);
                        intent.putExtra("orderid", orderId);
                        intent.putExtra("type", 2);
                        intent.putExtra("orderType", orderType);
                        getActivity().startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), OrderDetailDealActivity.class);
                        intent.putExtra("orderid", orderId);
                        intent.putExtra("type", 2);
                        intent.putExtra("orderType", orderType);
                        getActivity().startActivity(intent);
                    }
                }
            });
        }
    }

    public final void initViews() {
        rootLayout = (FrameLayout) rootView.findViewById(R.id.fragment_unfinish_root);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.fragment_unfinish_smartrefreshlayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_unfinish_recyclerview);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.fragment_unfinish_no_data);
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.fragment_unfinish_no_net);
        refreshButton = (TextView) rootView.findViewById(R.id.fragment_unfinish_no_net_refresh);
        refreshButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //loadingview初始化
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_unfinish_root));
        builder.setMessage("加载中...");
        loadingView = builder.build();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again from the first page, and the success handler clears
                // orderList before adding to it.
                page = 1;
                loadOrders(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances before the request, so the request fetches the next page.
                page++;
                loadOrders(false);
            }
        });
        /*健康证提示*/
        healthCardTip = (TextView) rootView.findViewById(R.id.tv_health_card_tip);
        healthCardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_health_card);
    }

    public final void loadOrders(boolean showLoading) {
        /*更新订单数量*/
        loadUnfinishedOrderCount();
        // Hides any loading view left shown by an earlier load. The ApiSubscriber constructor then
        // shows whichever view it is given, or none.
        loadingView.hide();
        LoadingView loadingViewBack = showLoading ? loadingView : null;
        /*更新列表*/
        String token = GeoBitmapUtil.SpHelper.getString("key", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        params.put("api_version", "1.8");
        params.put("status", 1);
        params.put("page", page);
        params.put("page_size", pageSize);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getProviderOrderList(params), new ApiSubscriber<JsonObject>(loadingViewBack) {
            @Override
            public void onSuccess(JsonObject result) {
                // Stops the pull-to-refresh indicator for every reply that reaches onSuccess,
                // error codes included.
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    // On code 0, page 1 resets the no-more-data flag, scrolls to the top and
                    // clears the list before adding. A later page only ends the load-more
                    // indicator and appends.
                    if (jsonObject.optInt("code") == 0) {
                        if (page == 1) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishRefresh();
                            recyclerView.smoothScrollToPosition(0);  //数据刷新后将recyclerView滑动到第一个item
                            orderList.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        Gson gson = new Gson();
                        // A missing data field gives empty text, which Gson parses as null; that
                        // case is handled below as an empty page.
                        OrderBean orderBean = gson.fromJson(jsonObject.optString("data"), OrderBean.class);
                        if (page == 1) {
                            // An empty first page shows the no-data layout in place of the list.
                            if (orderBean != null && orderBean.getList() != null && orderBean.getList().size() > 0) {
                                orderList.addAll(orderBean.getList());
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
                            // An empty later page sets no-more-data, which stops further load-more
                            // until a refresh clears it. page keeps its value, for example staying
                            // 3 after an empty page 3.
                            if (orderBean != null && orderBean.getList() != null && orderBean.getList().size() > 0) {
                                orderList.addAll(orderBean.getList());
                                setupAdapter();
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                    } else {
                        // A server-side error shows a toast, stops the load-more footer and steps
                        // the page back; the list and views stay as they are.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.finishLoadMore();
                        ToastUtils.showCenter(getActivity(), "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError() {
                // Switches to the no-network layout even when orders were already listed, and ends
                // both indicators so the user can retry.
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onErrorMessage(String msg) {
                // super hides the loading view and logs the message before the views switch to the
                // no-network layout.
                super.onErrorMessage(msg);
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
