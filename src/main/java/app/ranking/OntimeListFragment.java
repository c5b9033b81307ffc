/*
 * Shows a paged list of on-time records, filtered by the "type" argument (all, punctual or
 * timeout), for dates from dateStart through today. initData builds the views and loads page 1.
 * Pull-to-refresh and setDateStart reset page to 1, load-more increments it, and all of them go
 * through loadData. Page-1 results replace list and later pages append to it. The adapter created
 * on first use keeps that same list object.
 */
package app.ranking;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.OntimeListBean;
import com.dalvera.rider.utils.DateSelectUtils;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.level.adapter.OntimeListAdapter;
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

public class OntimeListFragment extends BaseFragment implements RefreshFinishListener, LoadMoreFinishListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    OntimeListAdapter adapter;
    LoadingView loadingView;
    NoDataView noDataView;
    NetErrorView netErrorView;
    /**
     * Start of the date range. It stays empty until setDateStart supplies a value, and it is sent
     * as given.
     */
    private String dateStart="";
    /**
     * Filter key sent as data_type. It stays empty when type is outside 0 to 2.
     */
    private String dateType="";
    private int type;
    /**
     * 1-based page. Only onRefresh and setDateStart reset it to 1, and only onLoadMore raises it.
     */
    private int page = 1;

    public List<OntimeListBean.ListBean> list = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ontime_list_layout;
    }

    @Override
    public void initData() {
        initViews();
        loadData(true);
    }

    /**
     * Creates the adapter over the shared list on the first call and only notifies it afterwards,
     * so list must be changed in place.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OntimeListAdapter(getActivity(), list);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Must run before loadData, which uses loadingView, refreshLayout and recyclerView without
     * null checks.
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.fragment_ontime_list_smartrefreshlayout);
        recyclerView = rootView.findViewById(R.id.fragment_ontime_list_recycler);
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(getActivity(),
                rootView.findViewById(R.id.fragment_ontime_list_root));
        loadingViewBuilder.setMessage("加载中...");
        loadingView = loadingViewBuilder.build();
        NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(getActivity(), rootView.findViewById(R.id.fragment_ontime_list_root));
        netErrorViewBuilder.setListener(this);
        netErrorView = netErrorViewBuilder.build();
        NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(getActivity(), rootView.findViewById(R.id.fragment_ontime_list_root));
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
     * Hides any loading overlay first. It then hands the overlay to ApiSubscriber only for the
     * first load and for date changes, while refresh and load-more rely on the refresh layout's
     * own indicator.
     */
    private void loadData(boolean useLoatingView) {
        loadingView.hide();
        LoadingView mLoadingView = null;
        if (useLoatingView) {
            mLoadingView = loadingView;
        }
        // The type is reread from the arguments on each call: 0 maps to all, 1 to punctual and 2
        // to timeout.
        this.type = getArguments().getInt("type");
        if (type == 0) {
            dateType = "all";
        } else if (type == 1) {
            dateType = "punctual";
        } else if (type == 2) {
            dateType = "timeout";
        }
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        stringMap.put("app_version", "1.0");
        stringMap.put("api_version", "1.0");
        stringMap.put("date_start", dateStart);
        // The range end is the current date at the moment of each request, formatted by
        // DateSelectUtils.
        stringMap.put("date_end", DateSelectUtils.formatDate(Calendar.getInstance()));
        stringMap.put("data_type", dateType);
        // The page goes in as an Integer, since this map holds Object values.
        stringMap.put("page", page);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOntimeList(stringMap), new ApiSubscriber<HttpResult<OntimeListBean>>(mLoadingView) {
            @Override
            public void onSuccess(HttpResult<OntimeListBean> rewardBean) {
                AppLogger.logDefault("rewardBean.toString()===" + rewardBean.toString());
                if (rewardBean.isSuccessCode() && rewardBean.getData() != null) {
                    noDataView.hide();
                    netErrorView.hide();
                    // Page 1 resets the no-more-data flag, ends the refresh animation, scrolls to
                    // the top and clears list before the new rows are added.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        list.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    OntimeListBean bean = rewardBean.getData();
                    if (page == 1) {
                        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                            list.addAll(bean.getList());
                            refreshList();
                        } else {
                            // refreshList still runs for an empty first page so that the cleared
                            // list is redrawn. The empty view is shown afterwards.
                            refreshList();
                            noDataView.show();
                        }
                    } else {
                        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                            list.addAll(bean.getList());
                            refreshList();
                        } else {
                            // An empty later page ends paging until the next page-1 success clears
                            // the flag.
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    // A failure code on page 1 clears the list; on later pages the rows are kept
                    // and paging stops. Both cases toast the server message.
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
                // Both finish methods are called because the request may have come from either
                // gesture. Page is left unchanged, so a failed load-more is followed by a request
                // for the next page number.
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
     * autoRefresh fires the OnRefreshListener set in initViews, so both callbacks reload from page
     * 1 without the loading overlay.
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
     * Example: with page at 4, choosing a start date stores it, sets page to 1 and fetches with
     * the loading overlay. That page-1 result then replaces the list. The value is sent as
     * date_start without checks.
     */
    public void setDateStart(String dateStart) {
        AppLogger.logDefault("selectDate==="+dateStart);
        this.dateStart = dateStart;
        page = 1;
        loadData(true);
    }
}
