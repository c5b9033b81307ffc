/*
 * Shows a paged ranking of completed orders for the period chosen by the "type" fragment argument,
 * with a header row for the current user's own entry. initData builds the views and makes the
 * first request with a loading indicator. Pull-to-refresh resets page to 1, and load-more advances
 * it; both go through loadData. loadData maps type to a rank_type, posts the request and, on
 * success, either replaces the list and header (page 1) or appends to the list (later pages).
 * rankList, page and the adapter are shared by all these paths.
 */
package app.ranking;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.OrderRankBean;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.dalvera.rider.widget.RankHeaderUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.order.fragment.BaseFragment;
import app.listener.LoadMoreFinishListener;
import app.listener.RefreshFinishListener;
import app.level.adapter.OrderRankAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.PrefsStore;
import app.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment itself is registered as the retry listener on both the network-error view and the
 * no-data view, which is why it implements the two finish callbacks.
 */
public class IncomeRankingFragment extends BaseFragment implements RefreshFinishListener, LoadMoreFinishListener {
    /*页码*/
    private int page = 1;
    /**
     * Period index read from the fragment arguments on every loadData call; 0, 1 and 2 pick both
     * the rank_type sent and the header's rank label.
     */
    private int type;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private NetErrorView netErrorView;
    private NoDataView noDataView;
    private OrderRankAdapter adapter;
    private RankHeaderUtils headerUtils;
    /**
     * The "today" default is sent only if type is outside 0–2, since every other value overwrites
     * it in loadData.
     */
    private String rankType = "today";
    /**
     * Latest response data; updateHeader reads its mine entry, so this must be assigned before
     * updateHeader runs.
     */
    private OrderRankBean rankBean;
    /**
     * Handed to the adapter when it is built, and from then on only cleared and appended to in
     * place, so the adapter keeps showing this same list.
     */
    private List<OrderRankBean.RankBean> rankList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_ranking_layout;
    }

    @Override
    public void finishRefresh() {
        // Retrying from the error or no-data view starts a refresh, which fires the refresh
        // listener and so reloads from page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void initData() {
        // Views must exist first, because loadData begins by hiding loadingView and its callbacks
        // touch the refresh layout.
        initViews();
        loadData(true);
    }

    private void updateList() {
        // Toggles the empty view by list size; the adapter is created lazily here or in
        // updateHeader, whichever runs first.
        if (null != rankList && rankList.size() > 0) {
            noDataView.hide();
        } else {
            noDataView.show();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderRankAdapter(getActivity(), rankList);
            recyclerView.setAdapter(adapter);
        }
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.fragment_income_ranking_smartrefreshlayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_income_ranking_recycler);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_income_ranking_root));
        loadingViewBuilder.setMessage("加载中...");
        loadingView = loadingViewBuilder.build();
        NetErrorView.NetErrorViewBuilder errorViewBuilder = new NetErrorView.NetErrorViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_income_ranking_root));
        errorViewBuilder.setListener(this);
        netErrorView = errorViewBuilder.build();
        NoDataView.NoDataViewBuilder dataViewBuilder = new NoDataView.NoDataViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_income_ranking_bottom_root));
        dataViewBuilder.setListener(this);
        noDataView = dataViewBuilder.build();
        noDataView.getLayout().setBackgroundColor(0xfff5f5f7);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 is what makes onSuccess clear the list and rebuild the header
                // instead of appending.
                page = 1;
                loadData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // The page is advanced before the request. A failed request rolls it back.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadData(false);
            }
        });
    }

    /*刷新头布局*/
    private void updateHeader() {
        // One header helper is created and reused, so each refresh only rewrites its fields.
        if (null == headerUtils) {
            headerUtils = new RankHeaderUtils(getActivity());
        }
        // The avatar comes from stored preferences, not from the response.
        headerUtils.setAvatar("" + PrefsStore.getString("userphoto", ""));
        headerUtils.setName(rankBean.getMine().getShops_name());
        headerUtils.setLevel(rankBean.getMine().getLevel());
        headerUtils.setCountItem("完成单量", "" + rankBean.getMine().getOrder_num());
        // A type outside 0–2 leaves the rank item as it was.
        if (type == 0) {
            headerUtils.setRankItem("本月排名", "" + rankBean.getMine().getRank());
        } else if (type == 1) {
            headerUtils.setRankItem("上月排名", "" + rankBean.getMine().getRank());
        } else if (type == 2) {
            headerUtils.setRankItem("近3个月排名", "" + rankBean.getMine().getRank());
        }
        // On the first successful load this runs before updateList, so the adapter is usually
        // created here, and the header view is attached only in this creating branch.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderRankAdapter(getActivity(), rankList);
            recyclerView.setAdapter(adapter);
            adapter.addHeaderView(headerUtils.getHeaderView());
        }
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    private void loadData(boolean isShow) {
        // Hides any indicator left by an earlier call before this request decides whether to show
        // one.
        loadingView.hide();
        // the loading view is only shown for the first load, not for pull refresh or load more
        LoadingView loadingView = this.loadingView;
        if (!isShow) {
            loadingView = null;
        }
        type = getArguments().getInt("type");
        if (type == 0) {
            rankType = "cur_month";
        } else if (type == 1) {
            rankType = "last_month";
        } else if (type == 2) {
            rankType = "near_3_month";
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("access_token", PrefsStore.getString("key", ""));
        param.put("app_version", "1.0");
        param.put("api_version", "1.0");
        param.put("rank_type", rankType);
        param.put("page", "" + page);
        // The subscriber gets the local variable, so pull-to-refresh and load-more requests pass
        // null and show no loading view.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderRank(param), new ApiSubscriber<HttpResult<OrderRankBean>>(loadingView) {
            @Override
            public void onNetworkError() {
                // Only load-more pages are rolled back; for example, a failed request for page 3
                // sets page to 2, so the next load-more asks for page 3 again.
                if (page > 1) {
                    page--;
                }
                netErrorView.show();
                // The same handler serves refresh and load-more, so both indicators are finished.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(HttpResult<OrderRankBean> orderRankBeanHttpResult) {
                // Both a success code and non-null data are required; otherwise the else branch
                // treats it as a server-side failure.
                if (orderRankBeanHttpResult.isSuccessCode() && null != orderRankBeanHttpResult.getData()) {
                    noDataView.hide();
                    netErrorView.hide();
                    // Page 1 resets the no-more-data flag and clears the old rows before the new
                    // ones are appended below.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        rankList.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    rankBean = orderRankBeanHttpResult.getData();
                    if (page == 1) {
                        if (null != rankBean & null != rankBean.getMine()) {
                            updateHeader();
                        }
                        // A non-empty first page turns refresh and load-more on; an empty one
                        // shows the no-data view and turns them off, leaving the retry view as the
                        // way back.
                        if (null != rankBean && null != rankBean.getRank() && rankBean.getRank().size() > 0) {
                            rankList.addAll(rankBean.getRank());
                            updateList();
                            refreshLayout.setEnableRefresh(true);
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.setEnableAutoLoadMore(true);
                            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
                        } else {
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
                        if (null != rankBean && null != rankBean.getRank() && rankBean.getRank().size() > 0) {
                            rankList.addAll(rankBean.getRank());
                            // New rows are appended to the shared list, and the adapter is
                            // notified with position 1 and the new page as a payload rather than a
                            // full refresh.
                            adapter.notifyItemChanged(1, rankBean.getRank());
                        } else {
                            // An empty later page ends paging; page is left at the empty page's
                            // number.
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    // On page 1 a failed response empties the list, and updateList then shows the
                    // no-data view; on later pages the page is rolled back and paging is marked
                    // finished.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        rankList.clear();
                        updateList();
                    } else {
                        page--;
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(true);
                    }
                    // The server's message is shown whichever page failed.
                    ToastUtils.showIfEnabled(getActivity(), "" + orderRankBeanHttpResult.getMessage());
                }
            }

            @Override
            public void onErrorMessage(String msg) {
                if (page > 1) {
                    page--;
                }
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

        });
    }
}
