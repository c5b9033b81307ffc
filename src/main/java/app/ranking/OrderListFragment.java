/*
 * Shows a paged list of orders, filtered by status (finish, not_finish or cancel, chosen by the
 * "type" argument), between dateStart and today. initData builds the views and loads the first
 * page. Pull-to-refresh and setDateStart reset page to 1, load-more increments it, and each of
 * them calls loadData. Page-1 results replace list and later pages append to it. The adapter keeps
 * a reference to that same list.
 */
package app.ranking;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.OrderListBean;
import com.dalvera.rider.utils.DateSelectUtils;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.level.adapter.OrderListAdapter;
import app.listener.LoadMoreFinishListener;
import app.listener.RefreshFinishListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.order.fragment.BaseFragment;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListFragment extends BaseFragment implements RefreshFinishListener, LoadMoreFinishListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    OrderListAdapter adapter;
    LoadingView loadingView;
    NoDataView noDataView;
    NetErrorView netErrorView;
    /**
     * Start of the date range. It is empty until setDateStart sets it and is sent unchanged.
     */
    private String dateStart="";
    /**
     * Status filter sent to the server. It stays empty when type is outside 0 to 2.
     */
    private String status="";
    private int type;
    /**
     * 1-based page. It is reset to 1 by onRefresh and setDateStart and raised by onLoadMore.
     */
    private int page = 1;

    public List<OrderListBean.ListBean> list = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_num_list_layout;
    }

    @Override
    public void initData() {
        initViews();
        loadData(true);
    }

    /**
     * The first call creates the adapter over the shared list, and later calls only notify it, so
     * list must be updated in place.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderListAdapter(getActivity(), list);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Must precede loadData, which touches loadingView, refreshLayout and recyclerView
     * unconditionally.
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.fragment_order_num_list_smartrefreshlayout);
        recyclerView = rootView.findViewById(R.id.fragment_order_num_list_recycler);
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(getActivity(), rootView.findViewById(R.id.fragment_order_num_list_root));
        loadingViewBuilder.setMessage("加载中...");
        loadingView = loadingViewBuilder.build();
        NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(getActivity(), rootView.findViewById(R.id.fragment_order_num_list_root));
        netErrorViewBuilder.setListener(this);
        netErrorView = netErrorViewBuilder.build();
        NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(getActivity(), rootView.findViewById(R.id.fragment_order_num_list_root));
        noDataViewBuilder.setListener(this);
        noDataView = noDataViewBuilder.build();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page += 1;
                loadData(false);
            }
        });
    }

    /**
     * Hides any loading overlay, then passes it to ApiSubscriber only when useLoatingView is true
     * (the first load and date changes). Refresh and load-more pass null and rely on the refresh
     * layout's indicator.
     */
    private void loadData(boolean useLoatingView) {
        loadingView.hide();
        LoadingView mLoadingView = null;
        if (useLoatingView) {
            mLoadingView = loadingView;
        }
        // The type is reread from the arguments each call: 0 maps to finish, 1 to not_finish and 2
        // to cancel.
        this.type = getArguments().getInt("type");
        if (type == 0) {
            status = "finish";
        } else if (type == 1) {
            status = "not_finish";
        } else if (type == 2) {
            status = "cancel";
        }
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        stringMap.put("app_version", "1.0");
        stringMap.put("api_version", "1.0");
        stringMap.put("date_start", dateStart);
        // The range end is the current date at request time.
        stringMap.put("date_end", DateSelectUtils.formatDate(Calendar.getInstance()));
        stringMap.put("status", status);
        // The page is stored as an Integer in this Object map.
        stringMap.put("page", page);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderTotalList(stringMap), new ApiSubscriber<HttpResult<OrderListBean>>(mLoadingView) {
            @Override
            public void onSuccess(HttpResult<OrderListBean> rewardBean) {
                AppLogger.logDefault("rewardBean.toString()===" + rewardBean.toString());
                if (rewardBean.isSuccessCode() && rewardBean.getData() != null) {
                    noDataView.hide();
                    netErrorView.hide();
                    // On page 1 the no-more-data flag is reset, the refresh animation ends, the
                    // view scrolls to the top and list is cleared before new rows go in.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        list.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    OrderListBean bean = rewardBean.getData();
                    if (page == 1) {
                        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                            list.addAll(bean.getList());
                            refreshList();
                        } else {
                            // An empty first page still calls refreshList so the cleared list is
                            // redrawn, then shows the empty view.
                            refreshList();
                            noDataView.show();
                        }
                    } else {
                        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                            list.addAll(bean.getList());
                            refreshList();
                        } else {
                            // No rows on a later page marks the end of the data until a page-1
                            // success clears the flag again.
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    // A failure code on page 1 empties the list; on later pages the rows stay and
                    // paging ends. The server message is toasted either way.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        list.clear();
                        refreshList();
                    } else {
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(true);
                    }
                    ToastUtils.showIfEnabled(getActivity(), rewardBean.getMessage() + "");
                }
            }

            @Override
            public void onNetworkError() {
                // Both finish calls are made because either gesture may have started the request.
                // Page keeps its incremented value.
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onErrorMessage(String errorMessage) {
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * autoRefresh triggers the OnRefreshListener from initViews, so these callbacks restart from
     * page 1.
     */
    @Override
    public void finishRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.autoRefresh();
    }

    /**
     * Stores the new start date, sets page to 1 and reloads with the loading overlay, so the
     * result replaces the whole list. The value is passed through as date_start.
     */
    public void setDateStart(String dateStart) {
        AppLogger.logDefault("selectDate==="+dateStart);
        this.dateStart = dateStart;
        page = 1;
        loadData(true);
    }
}
