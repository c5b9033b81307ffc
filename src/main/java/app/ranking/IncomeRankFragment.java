/*
 * Shows a paged income ranking for the period chosen by the "type" argument, with a header
 * summarising the current user's own entry. initData builds the views and loads page 1.
 * Pull-to-refresh resets the page, load-more advances it, and every request runs through loadData.
 * Its success handler fills the header on page 1, replaces or appends the ranked rows, and
 * switches the no-data, network-error and gesture states. Failed requests step the page back so
 * the same page is requested again.
 */
package app.ranking;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.IncomeRankBean;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.dalvera.rider.widget.RankHeaderUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.level.adapter.IncomeRankAdapter;
import app.listener.LoadMoreFinishListener;
import app.listener.RefreshFinishListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.order.fragment.BaseFragment;
import app.util.PrefsStore;
import app.util.ToastUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeRankFragment extends BaseFragment implements RefreshFinishListener, LoadMoreFinishListener {
    private IncomeRankAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private NetErrorView netErrorView;
    private NoDataView noDataView;
    /**
     * One-based page number. loadData's handlers compare it with 1 to choose between replacing and
     * appending, and the error handlers step it back after a failed later page.
     */
    private int page = 1;
    /**
     * This initial value survives only when the "type" argument is not 0, 1 or 2; otherwise
     * loadData overwrites it on every call.
     */
    private String rankType = "today";
    /**
     * Shared with the adapter once the adapter is created, so it is only cleared and refilled in
     * place.
     */
    private List<IncomeRankBean.RankBean> rankList = new ArrayList<>();
    /**
     * Latest response data. updateHeader reads it, so it must be assigned before that call.
     */
    private IncomeRankBean rankBean;
    private RankHeaderUtils headerUtils;
    /**
     * Read from the arguments in loadData and reused by updateHeader to pick the rank label, so
     * the label matches the rank_type that was requested.
     */
    private int typeIndex;

    /**
     * Registered as the listener of the network-error and no-data views. Either callback starts
     * auto refresh, which reloads from page 1.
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
        initViews();
        loadData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_ranking_layout;
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Shows the no-data view whenever the list is empty, then creates the adapter on first use or
     * notifies it. An adapter created here gets no header view, since only updateHeader adds one.
     */
    private void refreshAdapter() {
        if (rankList != null && rankList.size() > 0) {
            noDataView.hide();
        } else {
            noDataView.show();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        } else {
            adapter = new IncomeRankAdapter(getActivity(), rankList);
            recyclerView.setAdapter(adapter);
        }
    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.fragment_income_ranking_smartrefreshlayout);

        recyclerView = rootView.findViewById(R.id.fragment_income_ranking_recycler);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);


        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_income_ranking_root));
        builder.setMessage("加载中...");
        loadingView = builder.build();


        NetErrorView.NetErrorViewBuilder netErrorBuilder = new NetErrorView.NetErrorViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_income_ranking_root));
        netErrorBuilder.setListener(this);
        netErrorView = netErrorBuilder.build();


        // Unlike the other two state views, the no-data view is built in the bottom container, not
        // the root.
        NoDataView.NoDataViewBuilder noDataBuilder = new NoDataView.NoDataViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_income_ranking_bottom_root));
        noDataBuilder.setListener(this);
        noDataView = noDataBuilder.build();
        noDataView.getLayout().setBackgroundColor(0xfff5f5f7);


        // Gesture-driven loads pass false, so only the first load from initData hands the loading
        // view to the subscriber.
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
     * Callers must ensure that rankBean and its mine entry are non-null. The header helper is
     * created once and refilled on every page-1 load. The header view is attached only when this
     * method is the one that creates the adapter.
     */
    private void updateHeader() {
        if (headerUtils == null) {
            headerUtils = new RankHeaderUtils(getActivity());
        }
        headerUtils.setAvatar("" + PrefsStore.instance.getString("userphoto", ""));
        headerUtils.setName(rankBean.getMine().getShops_name());
        headerUtils.setLevel(rankBean.getMine().getLevel());
        headerUtils.setCountItem("收入", "" + rankBean.getMine().getMoney_total());
        // The label follows typeIndex: 0 is the current month, 1 is last month, and 2 is the last
        // three months, matching the rank_type values that loadData sends. Any other index leaves
        // the previous label.
        if (typeIndex == 0) {
            headerUtils.setRankItem("本月排名", "" + rankBean.getMine().getRank());
        } else if (typeIndex == 1) {
            headerUtils.setRankItem("上月排名", "" + rankBean.getMine().getRank());
        } else if (typeIndex == 2) {
            headerUtils.setRankItem("近3个月排名", "" + rankBean.getMine().getRank());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        } else {
            adapter = new IncomeRankAdapter(getActivity(), rankList);
            recyclerView.setAdapter(adapter);
            adapter.addHeaderView(headerUtils.getHeaderView());


        }
    }

    private void loadData(boolean isShowLoading) {
        loadingView.hide();

        // Bundle.getInt returns 0 when "type" is missing, so the default period is cur_month.
        typeIndex = getArguments().getInt("type");
        if (typeIndex == 0) {
            rankType = "cur_month";
        } else if (typeIndex == 1) {
            rankType = "last_month";
        } else if (typeIndex == 2) {
            rankType = "near_3_month";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", PrefsStore.instance.getString("key", ""));
        map.put("app_version", "1.0");
        map.put("api_version", "1.0");
        map.put("rank_type", rankType);
        // The page is sent as a string here, for example "2".
        map.put("page", page + "");

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getIncomeRank(map), new ApiSubscriber<HttpResult<IncomeRankBean>>(isShowLoading ? loadingView : null) {
            @Override
            public void onErrorMessage(String error) {
                // Undoes the load-more increment. If page 3 fails, page returns to 2 and the next
                // load-more asks for page 3 again. Page 1 is never decremented.
                if (page > 1) page--;
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(HttpResult<IncomeRankBean> result) {
                if (result.isSuccessCode() && result.getData() != null) {
                    //正常成功获取数据
                    noDataView.hide();
                    netErrorView.hide();
                    // Page 1 clears the no-more-data flag and the list before refilling; later
                    // pages only end the load-more animation.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        rankList.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    rankBean = result.getData();
                    if (page == 1) {
                        if ((rankBean != null) & (rankBean.getMine() != null)) {
                            // Runs before refreshAdapter so that, on the first load, the adapter
                            // is created with the header attached.
                            updateHeader();
                        }
                        if (rankBean != null && rankBean.getRank() != null && rankBean.getRank().size() > 0) {
                            rankList.addAll(rankBean.getRank());
                            refreshAdapter();
                            // A non-empty first page turns the refresh and load-more gestures back
                            // on, undoing the lock set when an earlier first page came back empty.
                            refreshLayout.setEnableRefresh(true);
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.setEnableAutoLoadMore(true);
                            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
                        } else {
                            // An empty first page shows the no-data view and disables the refresh
                            // and load-more gestures. They stay off until a later page-1 response
                            // with rows enables them.
                            noDataView.show();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            refreshLayout.setEnableRefresh(false);
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.setEnableAutoLoadMore(false);
                            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
                        }
                    } else {
                        if (rankBean != null && rankBean.getRank() != null && rankBean.getRank().size() > 0) {
                            rankList.addAll(rankBean.getRank());
                            // Appended rows are reported as a change at adapter position 1, with
                            // the new page's items as payload, not as an insertion at the end.
                            adapter.notifyItemChanged(1, rankBean.getRank());
                        } else {
                            // An empty later page marks the end of the data. The flag is reset on
                            // the next page-1 success.
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    // A non-success code or null data clears the list on page 1, and
                    // refreshAdapter then shows the no-data view. On a later page it ends paging
                    // instead. The server message is shown either way, and a null message appears
                    // as "null".
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        rankList.clear();
                        refreshAdapter();
                    } else {
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(true);
                    }
                    ToastUtils.showIfEnabled(getActivity(), "" + result.getMessage());
                }
            }

            @Override
            public void onNetworkError() {
                // Same rollback as onErrorMessage, so a network failure on a later page is retried
                // by the next load-more.
                if (page > 1) page--;
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
