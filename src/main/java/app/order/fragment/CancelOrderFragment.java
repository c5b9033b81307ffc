/*
 * Shows a paged, pull-to-refresh list of orders fetched from getOrderList with status -1, with
 * separate views for an empty result and for a network failure. initData registers with EventBus,
 * wires the views and runs the first load with the loading view shown. Later loads come from
 * pull-to-refresh, load-more, the retry text and FragmentRefreshEvent. page is shared state:
 * refresh sets it to 1, load-more increments it, and the reply in loadData uses it to choose
 * between replacing and appending orders.
 */
package app.order.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.OrderBean;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.list.adapter.FinishedOrderAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.AppLogger;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderFragment extends BaseFragment implements View.OnClickListener{

    public FrameLayout rootLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout noNetLayout;
    public LinearLayout noDataLayout;
    public TextView retryText;

    public FinishedOrderAdapter adapter;
    public LoadingView loadingView;

    /**
     * Page asked for by the next loadData; starts at 1 and is reset, incremented and rolled back
     * by the refresh, load-more and error paths.
     */
    public int page=1;
    public int pageSize=20;
    /**
     * Backing list for the adapter; it is cleared only when page 1 loads successfully and is
     * appended to otherwise.
     */
    public List<OrderBean.ListBean> orders=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cancel;
    }

    @Override
    public void initData() {
        // Registers on the first onCreateView only, while onDestroy unregisters. The isRegistered check in
        // onDestroy avoids an error when this fragment is not registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        Bundle bundle=getArguments();
        if (bundle!=null){
            bundle.getInt("type");
        }
        initViews();
        // true shows the loading view for this first load only.
        loadData(true);
    }

    /**
     * Builds the adapter once over orders with the value 3; afterwards it only notifies, so orders
     * must remain the same list object.
     */
    public final void setupAdapter(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new FinishedOrderAdapter(getActivity(),orders,3);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new FinishedOrderAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });
        }
    }

    public final void initViews() {
        rootLayout = (FrameLayout) rootView.findViewById(R.id.fragment_cancel_root);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.fragment_cancel_smartrefreshlayout);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.fragment_cancel_recyclerview);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.fragment_cancel_no_data);
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.fragment_cancel_no_net);
        retryText = (TextView) rootView.findViewById(R.id.fragment_cancel_no_net_refresh);
        retryText.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(linearLayoutManager);

        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_cancel_root));
        builder.setMessage("加载中...");
        loadingView = builder.build();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from the first page, which makes the reply clear orders
                // and reset the no-more-data flag.
                page=1;
                loadData(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is rolled back when the server refuses the request, so the next load-more
                // asks for the same page again.
                page++;
                loadData(false);
            }
        });
    }

    /**
     * Requests page number page with pageSize rows. The loading view is handed to ApiSubscriber
     * only when showWheel is true; refresh and load-more pass false, so null is handed over
     * instead.
     */
    public final void loadData(boolean showWheel) {
        LoadingView loadingView1 = null;
        if (showWheel) {
            loadingView1 = loadingView;
        }
        String key = GeoBitmapUtil.SpHelper.getString("key", "");
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", key);
        params.put("api_version", "1.6");
        params.put("status", -1);
        params.put("page", page);
        params.put("page_size", pageSize);
        RetrofitClient.subscribe(
                RetrofitClient.getInstance()
                        .createService()
                        .getOrderList(params)
                , new ApiSubscriber<JsonObject>(loadingView1) {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        AppLogger.logDefault("o="+jsonObject.toString());
                        // Called before the code is checked, so the refresh indicator stops on
                        // every successful response, whatever its code.
                        refreshLayout.finishRefresh();
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            object.optString("code");
                            String message = object.optString("message");

                            if (object.optInt("code") == 0) {
                                if (page==1){
                                    refreshLayout.setNoMoreData(false);
                                    refreshLayout.finishRefresh();
                                    orders.clear();
                                }else {
                                    refreshLayout.finishLoadMore();
                                }

                                // A missing data field gives an empty string, which Gson turns
                                // into a null bean, handled below like an empty page.
                                OrderBean orderBean=new Gson().fromJson(object.optString("data"),OrderBean.class);

                                // On page 1, orders show the list and no orders show the no-data
                                // view. On later pages an empty result only marks no more data, so
                                // the list already shown stays.
                                if (page==1){
                                    if (orderBean!=null&&orderBean.getList()!=null&&orderBean.getList().size()>0){
                                        orders.addAll(orderBean.getList());
                                        setupAdapter();
                                        recyclerView.setVisibility(View.VISIBLE);
                                        noNetLayout.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.GONE);
                                    }else {
                                        recyclerView.setVisibility(View.GONE);
                                        noNetLayout.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    if (orderBean!=null&&orderBean.getList()!=null&&orderBean.getList().size()>0){
                                        orders.addAll(orderBean.getList());
                                        setupAdapter();
                                    }else {
                                        // E.g. with pageSize 20 and 45 orders, page 3 brings 5
                                        // rows and page 4 brings none, which sets no-more-data so
                                        // the footer stops offering load-more.
                                        refreshLayout.setNoMoreData(true);
                                    }
                                }
                            } else {
                                // E.g. a refused request for page 3 sets page back to 2, while a
                                // refused page 1 stays 1.
                                if (page > 1) {
                                    page--;
                                }
                                refreshLayout.finishLoadMore();
                                ToastUtils.showCenter(getActivity(),""+message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        // A network failure hides both the list and the no-data view and stops
                        // both indicators, whichever kind of load was running.
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.fragment_cancel_no_net_refresh:
                // autoRefresh fires onRefresh, so retry goes through the same page-1 path as a
                // pull-to-refresh.
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FragmentRefreshEvent event) {
        // Only events whose cancel-refresh state is true reload the list; MAIN thread mode lets
        // this handler touch views directly.
        if (event.getFragmentOrderCancelRefreshState()){//需要刷新
            refreshLayout.autoRefresh();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (!EventBus.getDefault().isRegistered(this))return;
        EventBus.getDefault().unregister(this);
    }
}
