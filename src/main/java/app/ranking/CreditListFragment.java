/*
 * Shows a paged credit-record list for one record type, fetched from the server with optional
 * start-date and score-source filters. initData builds the views and makes the first request.
 * Pull-to-refresh resets page to 1, load-more increments it, and the two public selectors change a
 * filter and restart from page 1. Every request goes through loadData. Its success handler either
 * replaces (page 1) or appends to the list the adapter holds, and it toggles the no-data,
 * network-error and no-more-data states.
 */
package app.ranking;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.CreditListBean;
import com.dalvera.rider.utils.DateSelectUtils;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.level.adapter.CreditListAdapter;
import app.listener.LoadMoreFinishListener;
import app.listener.RefreshFinishListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.order.fragment.BaseFragment;
import app.util.AppLogger;
import app.util.PrefsStore;
import app.util.ToastUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditListFragment extends BaseFragment implements RefreshFinishListener, LoadMoreFinishListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private FrameLayout container;
    private NetErrorView netErrorView;
    private NoDataView noDataView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_credit_list_layout;
    }

    /**
     * These request filters are kept across reloads. They stay empty strings until selectDate or
     * selectScoreFrom set them, so a refresh or load-more reuses the last chosen values. typeName
     * is derived from the "type" argument on every load.
     */
    private String dateStart = "", typeName = "", scoreFrom = "";
    private int typeIndex;

    /**
     * One-based page number. Every path that starts over sets it to 1 before calling loadData, and
     * load-more increments it first, so the success handler can tell replace from append by
     * checking page == 1.
     */
    private int page = 1;
    /**
     * The same list instance is handed to the adapter when the adapter is created. It is therefore
     * only cleared and refilled in place; assigning a new list would leave the adapter drawing the
     * old one.
     */
    private List<CreditListBean.ListBean> list = new ArrayList<>();
    private CreditListAdapter adapter;

    /**
     * This fragment is registered as the listener of both the network-error and the no-data view.
     * Either callback starts the layout's auto refresh, which runs the onRefresh handler and so
     * reloads from page 1 rather than fetching the next page.
     */
    @Override
    public void finishRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void initData() {
        // initViews must run first because loadData immediately uses loadingView and the other
        // views it creates.
        initViews();
        loadData(true);
    }

    /**
     * Creates the adapter on the first call, whatever the list holds, and afterwards only notifies
     * it. It is called after the list has been mutated.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        } else {
            adapter = new CreditListAdapter(getActivity(), list);
            recyclerView.setAdapter(adapter);
        }
    }

    private void initViews() {
        container = rootView.findViewById(R.id.fragment_credit_list_root);
        refreshLayout = rootView.findViewById(R.id.fragment_credit_list_smartrefreshlayout);

        recyclerView = rootView.findViewById(R.id.fragment_credit_list_recycler);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);


        // All three state views are built against the same root container.
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), container);
        builder.setMessage("加载中...");
        loadingView = builder.build();


        NetErrorView.NetErrorViewBuilder netErrorBuilder = new NetErrorView.NetErrorViewBuilder(getActivity(), container);
        netErrorBuilder.setListener(this);
        netErrorView = netErrorBuilder.build();


        NoDataView.NoDataViewBuilder noDataBuilder = new NoDataView.NoDataViewBuilder(getActivity(), container);
        noDataBuilder.setListener(this);
        noDataView = noDataBuilder.build();


        // Gesture-driven loads pass false, so only the first load and the filter selectors hand
        // the loading view to the subscriber. The layout's own header and footer show progress for
        // gestures.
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
                page++;
                loadData(false);
            }
        });
    }

    /**
     * Stores the score-source filter and restarts from page 1 with the loading view. The value is
     * sent as score_from on this and every later request.
     */
    public void selectScoreFrom(String type) {
        AppLogger.logDefault("score_from===" + type);
        scoreFrom = type;
        page = 1;
        loadData(true);
    }

    /**
     * Rebuilds the full request from the current fields on every call, so page and the filters
     * must be set before it is called.
     */
    private void loadData(boolean isShowLoading) {
        loadingView.hide();
        // Bundle.getInt returns 0 for a missing "type" key, which maps to "all". A value other
        // than 0, 1 or 2 leaves typeName at its previous value, initially the empty string.
        typeIndex = getArguments().getInt("type");
        if (typeIndex == 0) {
            typeName = "all";
        } else if (typeIndex == 1) {
            typeName = "plus";
        } else if (typeIndex == 2) {
            typeName = "minux";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", PrefsStore.instance.getString("key", ""));
        map.put("app_version", "1.0");
        map.put("api_version", "1.0");
        map.put("date_start", dateStart);
        // The end of the range is always today, formatted at request time, while the start is
        // whatever selectDate last stored.
        map.put("date_end", DateSelectUtils.formatDate(Calendar.getInstance()));
        map.put("type", typeName);
        map.put("score_from", scoreFrom);
        map.put("page", page);

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getCreditList(map), new ApiSubscriber<HttpResult<CreditListBean>>(isShowLoading ? loadingView : null) {
            @Override
            public void onErrorMessage(String error) {
                // Both finish calls are made because the handler cannot tell whether a refresh or
                // a load-more started this request.
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(HttpResult<CreditListBean> result) {
                AppLogger.logDefault("rewardBean.toString()===" + result.toString());
                if (result.isSuccessCode() && result.getData() != null) {
                    //正常成功获取数据
                    noDataView.hide();
                    netErrorView.hide();
                    // On page 1 the no-more-data flag is cleared so load-more works again after an
                    // earlier last page, and the list is emptied before the new rows are added.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        list.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    CreditListBean bean = result.getData();
                    if (page == 1) {
                        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                            list.addAll(bean.getList());
                            refreshAdapter();
                        } else {
                            // The empty page-1 list is pushed to the adapter so no old rows stay
                            // drawn behind the no-data view.
                            refreshAdapter();
                            noDataView.show();
                        }
                    } else {
                        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                            list.addAll(bean.getList());
                            refreshAdapter();
                        } else {
                            // Example: page 1 returns 10 rows and a load-more sets page to 2. If
                            // page 2 returns an empty list, this stops further load-more until the
                            // next page-1 response clears the flag.
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    // A non-success code or null data on page 1 empties the list and the adapter.
                    // On a later page it is treated as the end of the data. The message is shown
                    // in both cases.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        list.clear();
                        refreshAdapter();
                    } else {
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(true);
                    }
                    // Prefixing "" turns a null message into the text "null" instead of passing
                    // null to the toast helper.
                    ToastUtils.showIfEnabled(getActivity(), "" + result.getMessage());
                }
            }

            @Override
            public void onNetworkError() {
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Sets date_start for this and all later requests, then restarts from page 1 with the loading
     * view shown.
     */
    public void selectDate(String date) {
        AppLogger.logDefault("selectDate===" + date);

        dateStart = date;
        page = 1;
        loadData(true);
    }

}
