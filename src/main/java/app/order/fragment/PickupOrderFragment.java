/*
 * Lists the rider's current orders for one status, passed in as type by newInstance, in a paged
 * pull-to-refresh list, and publishes that status's order count on EventBus. Each loadOrders call
 * first requests the counts, then fetches a page into orderList; after each successful non-empty
 * page the whole of orderList is converted into infoList, which is what the adapter displays.
 * Refresh, the no-network retry button and a FragmentRefreshEvent all reload through the refresh
 * layout, whose listeners reset or advance the shared page counter. Tapping an order opens a
 * detail screen chosen by the order's type.
 */
package app.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.dalvera.rider.bean.OrderInfoVo;
import com.dalvera.rider.eventbus.DistributionOrderNumEvent;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.eventbus.PickupOrderNumEvent;
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDeal144Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.order.OrderDriverDetailActivity;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.OrderInfoView;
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

import app.list.adapter.OrderInfoAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.AppLogger;
import app.util.OrderInfoConverter;
import app.util.RiderUtils;
import app.util.ToastUtils;

public class PickupOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Status read from the arguments; sent as the list request's status and used to pick which
     * count is published. It stays -1 without arguments, and then no count event is posted.
     */
    public int type = -1;
    /**
     * Page number sent with the next request; 1 means the reply replaces the list rather than
     * being appended to it.
     */
    public int page = 1;
    public int pageSize = 20;
    public FrameLayout rootLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    public LinearLayout noNetLayout;
    public TextView noNetRefreshButton;
    public LoadingView loadingView;
    /**
     * Raw orders gathered across pages; each successful non-empty page rebuilds infoList from all
     * of them.
     */
    public List<OrderBean.ListBean> orderList = new ArrayList<>();
    public OrderInfoAdapter adapter;
    /**
     * Items the adapter displays, one per entry of orderList in the same order; cleared and
     * refilled in place, never replaced.
     */
    public List<OrderInfoVo> infoList = new ArrayList<>();

    public TextView healthCardTip;
    public RelativeLayout healthCardLayout;

    /**
     * Stores type in the arguments so initData can read it back, also when Android recreates the
     * fragment from its arguments.
     */
    public static PickupOrderFragment newInstance(int type) {
        PickupOrderFragment fragment = new PickupOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only events with the unfinished-list flag act: running indicators stop, autoRefresh restarts
     * from page 1 through the refresh listener, and the counts are requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FragmentRefreshEvent event) {
        if (event.getFragmentOrderUnfinishRefreshState()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.autoRefresh();

            loadStatusCounts();
        }
    }

    /**
     * Requests order counts with status "1" and publishes one of them: for type 3 the "pick_count"
     * value as a PickupOrderNumEvent, for type 4 the "under_count" value as a
     * DistributionOrderNumEvent; any other type publishes nothing. For example, type 4 with
     * under_count "7" posts DistributionOrderNumEvent(7).
     */
    public final void loadStatusCounts() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("status", "1");
        map.put("api_version", "1.3");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderCount(map), new ApiSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    Log.e("dev", "code:" + code.toString());
                    // The code is compared as a string here, so only a literal "0" counts as
                    // success.
                    if (code.equals("0")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (type == 3) {
                            // getString throws JSONException when the key is missing; the catch
                            // below then logs it and posts nothing.
                            String pickOrderCount = data.getString("pick_count");
                            // An empty count string posts no event.
                            if (!TextUtils.isEmpty(pickOrderCount)) {
                                int pickOrderNum = Integer.parseInt(pickOrderCount + "");
                                EventBus.getDefault().post(new PickupOrderNumEvent(pickOrderNum));
                            }
                        } else if (type == 4) {
                            String pickOrderCount = data.getString("under_count");
                            if (!TextUtils.isEmpty(pickOrderCount)) {
                                int pickOrderNum = Integer.parseInt(pickOrderCount + "");
                                EventBus.getDefault().post(new DistributionOrderNumEvent(pickOrderNum));
                            }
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

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // Read before initViews and loadOrders, which send it with the first requests.
            type = getArguments().getInt("type");
        }
        initViews();

        loadOrders(true);
    }

    /**
     * The first call creates the adapter over infoList with the hosting activity and installs the
     * tap handler; later calls only notify it after loadOrders has rebuilt infoList.
     */
    public final void setupAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderInfoAdapter(getActivity(), infoList, 3, getActivity());
            recyclerView.setAdapter(adapter);
            adapter.setLongClickListener(new OrderInfoView.OnItemClickListener() {
                @Override
                public void onItemClick(OrderInfoVo vo) {
                    // Picks the screen by vo.type, turned into a string with "" +. Types "143" and
                    // "144" have their own screens and all other types the generic one, each with
                    // type extra 2. Type "139" opens the driver detail screen with extra 2 when
                    // this list's type is 3 and 3 otherwise, so a "139" order in the type 4 list
                    // gets extra 3.
                    Intent intent = new Intent();
                    String OrderType = "" + vo.type;
                    String orderid = vo.order_no;
                    AppLogger.logDefault("(新)进行中" + "ordertype=" + OrderType);
                    if (OrderType.equals("143")) {
                        intent.setClass(getActivity(), OrderDetailDeal143Activity.class);
                        intent.putExtra("orderid", orderid);

                        intent.putExtra("type", 2);
                        intent.putExtra("orderType", OrderType);

                        getActivity().startActivity(intent);
                    } else if (OrderType.equals("144")) {

                        intent.setClass(getActivity(), OrderDetailDeal144Activity.class);
                        intent.putExtra("orderid", orderid);

                        intent.putExtra("type", 2);
                        intent.putExtra("orderType", OrderType);

                        getActivity().startActivity(intent);

                    } else if (OrderType.equals("139")) {
                        intent.setClass(getActivity(), OrderDriverDetailActivity.class);
                        intent.putExtra("orderid", orderid);
                        if (type == 3) {
                            intent.putExtra("type", 2);
                        } else {
                            intent.putExtra("type", 3);
                        }
                        intent.putExtra("orderType", OrderType);

                        getActivity().startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), OrderDetailDealActivity.class);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("type", 2);
                        intent.putExtra("orderType", OrderType);
                        getActivity().startActivity(intent);
                    }

                }

            });
        }

    }

    /**
     * Must run before any load, since loadOrders and the refresh listeners use the views and
     * overlay bound here.
     */
    public final void initViews() {
        rootLayout = (FrameLayout) rootView.findViewById(R.id.fragment_pickup_root);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.fragment_pickup_smartrefreshlayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_pickup_recyclerview);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.fragment_pickup_no_data);
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.fragment_pickup_no_net);
        noNetRefreshButton = (TextView) rootView.findViewById(R.id.fragment_pickup_no_net_refresh);
        noNetRefreshButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        LoadingView.LoadingViewBuilder builder
                = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_pickup_root));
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
                // Incremented before the request; only a non-zero code rolls it back.
                page++;
                loadOrders(false);
            }
        });

        healthCardTip = (TextView) rootView.findViewById(R.id.tv_health_card_tip);
        healthCardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_health_card);
    }

    /**
     * Loads one page of orders with this fragment's type as status and updates orderList, infoList
     * and the visible layout. Counts are requested first, so every refresh and load-more also
     * republishes the count. With isShowLoadingView false, null goes to ApiSubscriber instead of
     * the overlay.
     */
    public final void loadOrders(boolean isShowLoadingView) {
        loadStatusCounts();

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
        map.put("status", type);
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
                            // instead of updating the adapter.
                            if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                noNetLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                orderList.addAll(bean.getList());
                                // infoList is rebuilt from all of orderList, not just the new
                                // page, so it stays one-to-one with orderList. For example, page 1
                                // gives 20 orders and page 2 gives 15, so after page 2 infoList is
                                // cleared and 35 items are converted.
                                infoList.clear();
                                for (OrderBean.ListBean list : orderList){
                                    OrderInfoVo vo = OrderInfoConverter.fromOrderList(list);
                                    infoList.add(vo);
                                }
                                // 更新适配器数据
                                setupAdapter();
                                recyclerView.setVisibility(View.VISIBLE);
                                noNetLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Only an empty later page ends paging; setNoMoreData(true) blocks
                            // load-more until a first-page success clears it.
                            if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                orderList.addAll(bean.getList());
                                infoList.clear();
                                for (OrderBean.ListBean list : orderList){
                                    OrderInfoVo vo = OrderInfoConverter.fromOrderList(list);
                                    infoList.add(vo);
                                }
                                setupAdapter();
                            }
                        }
                    } else {
                        // A non-zero code leaves the displayed data unchanged, stops the load-more
                        // footer and steps the page back.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.finishLoadMore();
                        // Shows the server's message for the failed code as a toast.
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
        return R.layout.fragment_pickup;
    }

    @Override
    public void onClick(View v) {
        // The retry button starts the same refresh as a pull, reloading page 1 and the counts.
        if (v.getId() == R.id.fragment_pickup_no_net_refresh) {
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

    /**
     * Scrolls the list back to its first item; the null check lets callers use it before initViews
     * has bound recyclerView.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
