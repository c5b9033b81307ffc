/*
 * Shows the rider's finished orders (request status 2) in a paged pull-to-refresh list and opens a
 * detail screen when an order is tapped. initData registers for refresh events, binds the views
 * and loads page 1 with the loading overlay. After that, pull-to-refresh, the no-network retry
 * button and a FragmentRefreshEvent all go through the refresh layout, whose listeners set the
 * shared page counter and call loadOrders. loadOrders fills orderList from the reply and decides
 * by page whether to replace or append, and setupAdapter builds the adapter once and afterwards
 * only notifies it.
 */
package app.order.fragment;

import android.content.Intent;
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
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDeal144Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.list.adapter.FinishedOrderAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.RiderUtils;
import app.util.ToastUtils;

public class FinishedOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page number sent with the next request; 1 means the reply replaces the list rather than
     * being appended to it.
     */
    public int page = 1;
    /**
     * Orders requested per page; only an empty page ends load-more, not a page shorter than this.
     */
    public int pageSize = 20;
    public FrameLayout rootLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    public LinearLayout noNetLayout;
    public TextView noNetRefreshButton;
    public LoadingView loadingView;
    /**
     * Backing list handed to the adapter when it is created; it is cleared and refilled in place,
     * never replaced.
     */
    public List<OrderBean.ListBean> orderList = new ArrayList<>();
    public FinishedOrderAdapter adapter;
    public TextView healthCardTip;
    public RelativeLayout healthCardLayout;

    /**
     * Runs on the main thread because it touches views. Only events with the finished-list flag
     * act: running refresh and load-more indicators are stopped first, then autoRefresh starts a
     * new refresh, whose listener resets page to 1 and reloads.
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
    public void initData() {
        // Registered here and unregistered in onDestroy; Event uses refreshLayout, which initViews
        // sets just after.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            int type = getArguments().getInt("type");
        }
        initViews();

        // The first load passes true so the loading overlay is handed to the request.
        loadOrders(true);
    }

    /**
     * The first call creates the adapter over orderList and installs the tap handler; every later
     * call only notifies the existing adapter, after loadOrders has already changed orderList.
     */
    public final void setupAdapter() {

        if (adapter != null) {

            adapter.notifyDataSetChanged();
        } else {
            adapter = new FinishedOrderAdapter(getActivity(), orderList, 2);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new FinishedOrderAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    String orderid = orderList.get(position).getOrder_no();
                    String orderType = orderList.get(position).getType();
                    Intent intent = new Intent();
                    if (orderType.equals("51")) {
                        // type 51 orders open no detail page
                    } else if (orderType.equals("143")) {

                        intent.setClass(getActivity(), OrderDetailDeal143Activity.class);

                        intent.putExtra("orderid", orderid);
                        if ("6".equals(orderList.get(position).getOrderStatusId())) {
                            intent.putExtra("type", 4);

                        } else {
                            intent.putExtra("type", 3);
                        }
                        intent.putExtra("orderType", orderType);
                        getActivity().startActivity(intent);

                    } else if (orderType.equals("144")) {
                        intent.setClass(getActivity(), OrderDetailDeal144Activity.class);

                        intent.putExtra("orderid", orderid);
                        if ("6".equals(orderList.get(position).getOrderStatusId())) {
                            intent.putExtra("type", 4);

                        } else {
                            intent.putExtra("type", 3);
                        }
                        intent.putExtra("orderType", orderType);
                        getActivity().startActivity(intent);


                    } else {
                        intent.setClass(getActivity(), OrderDetailDealActivity.class);

                        intent.putExtra("orderid", orderid);
                        if ("6".equals(orderList.get(position).getOrderStatusId())) {
                            intent.putExtra("type", 4);

                        } else {
                            intent.putExtra("type", 3);
                        }
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                    }
                }
            });
        }

    }

    /**
     * Must run before loadOrders or any refresh, since those use refreshLayout, recyclerView and
     * loadingView set here.
     */
    public final void initViews() {
        rootLayout = (FrameLayout) rootView.findViewById(R.id.fragment_finish_root);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.fragment_finish_smartrefreshlayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_finish_recyclerview);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.fragment_finish_no_data);
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.fragment_finish_no_net);
        noNetRefreshButton = (TextView) rootView.findViewById(R.id.fragment_finish_no_net_refresh);
        noNetRefreshButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The overlay is attached to the fragment root; loadOrders decides per request whether to
        // pass it on.
        LoadingView.LoadingViewBuilder builder
                = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_finish_root));
        builder.setMessage("加载中...");
        loadingView = builder.build();

        // Pull-to-refresh always restarts from the first page without the overlay.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadOrders(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; a response with a non-zero code rolls
                // it back.
                page++;
                loadOrders(false);
            }
        });

        healthCardTip = (TextView) rootView.findViewById(R.id.tv_health_card_tip);
        healthCardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_health_card);
    }

    /**
     * Sends the finished-order list request and updates the list and the no-data and no-network
     * layouts from the reply. With isShowLoadingView false, null goes to ApiSubscriber instead of
     * the overlay, so refreshes and load-more show only the refresh layout's own indicators.
     */
    public final void loadOrders(boolean isShowLoadingView) {
        // Any overlay left from an earlier call is hidden before the new request.
        loadingView.hide();
        LoadingView loadingView = null;
        if (isShowLoadingView) {
            loadingView = this.loadingView;
        }
        String key = "";
        // Access token stored under "key"; an empty string is sent when none is stored.
        key = GeoBitmapUtil.PrefsStore.getString("key", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", key);
        map.put("api_version", "1.8");
        map.put("status", 2);
        map.put("page", page);
        map.put("page_size", pageSize);

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderList(map), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onNetworkError() {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onErrorMessage(String message) {
                super.onErrorMessage(message);
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(JsonObject t) {
                // Stopped before parsing so the refresh header closes whichever branch follows,
                // including a JSON parse failure.
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    // Only code 0 counts as success. Any other code shows the server message as a
                    // toast, leaves the list unchanged and steps a load-more's page back.
                    if (jsonObject.optInt("code") == 0) {
                        // A first-page success re-enables load-more, scrolls to the top and
                        // empties orderList before the new page is added.
                        if (page == 1) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishRefresh();
                            recyclerView.smoothScrollToPosition(0);
                            orderList.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        Gson gson = new Gson();
                        // A missing "data" field gives an empty string, which Gson parses to null,
                        // so it is handled as an empty page.
                        String data = jsonObject.optString("data");
                        OrderBean bean = gson.fromJson(data, OrderBean.class);
                        if (page == 1) {
                            // An empty first page shows the no-data layout and hides the list
                            // instead of notifying the adapter of the cleared orderList.
                            if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                noNetLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                orderList.addAll(bean.getList());
                                setupAdapter();
                                recyclerView.setVisibility(View.VISIBLE);
                                noNetLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Only an empty later page ends paging. With 45 orders, pages 1 and 2
                            // append 20 each, page 3 appends 5, and page 4 returns none, so
                            // setNoMoreData(true) stops load-more until a first-page success
                            // clears it.
                            if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                orderList.addAll(bean.getList());
                                setupAdapter();
                            }
                        }
                    } else {
                        if (page > 1) {
                            page--;
                            refreshLayout.finishLoadMore();
                        }
                        ToastUtils.showWithLog(getActivity(), "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        // Layout whose views initViews looks up through rootView.
        return R.layout.fragment_finish;
    }

    @Override
    public void onClick(View v) {
        // The retry button starts the same refresh as a pull, reloading page 1.
        if (v.getId() == R.id.fragment_finish_no_net_refresh) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check limits unregister to an instance that is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates the health-certificate tip each time the fragment resumes, using the two views
        // found in initViews.
        RiderUtils.refreshHealthCertTip(healthCardTip, healthCardLayout, getActivity());
    }
}
