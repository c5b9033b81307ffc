/*
 * Shows a paged mileage leaderboard for one period, chosen by the "type" fragment argument, with
 * the current user's own rank in a header above the list. initData builds the views and fires the
 * first request. After that, pull-to-refresh sets page to 1 and load-more increments it, and both
 * go through loadData. The request callback either replaces list (page 1) or appends to it, and on
 * page 1 it also rebuilds the header from mine_rank. The adapter holds the same list object, so
 * this code only clears and refills it, and the adapter is created once by whichever of
 * updateHeader or refreshList runs first.
 */
package app.ranking;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.MileageRankBean;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.dalvera.rider.widget.RankHeaderUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.level.adapter.IncomeRankAdapter2;
import app.listener.LoadMoreFinishListener;
import app.listener.RefreshFinishListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.order.fragment.BaseFragment;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MileageRankFragment extends BaseFragment implements RefreshFinishListener, LoadMoreFinishListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LoadingView loadingView;
    NetErrorView netErrorView;
    NoDataView noDataView;
    IncomeRankAdapter2 adapter;
    /**
     * Last successful response body. updateHeader reads mine_rank from it, so it must be assigned
     * before that call.
     */
    public MileageRankBean rankBean;
    /**
     * 1-based page sent with each request. Page 1 means replace the rows, and any higher page
     * means append.
     */
    private int page = 1;
    RankHeaderUtils headerUtils;
    /**
     * Server period key derived from rankType in loadData. It keeps its previous value (initially
     * "today") when type is outside 0 to 2.
     */
    private String dateType = "today";
    /**
     * Backing rows shared by reference with the adapter, so changes are made in place and followed
     * by a notify call.
     */
    public List<MileageRankBean.ListBean> list = new ArrayList<>();
    private int rankType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mileage_ranking_layout;
    }

    @Override
    public void initData() {
        initViews();
        loadData(true);
    }

    /**
     * Shows the empty view when list is empty and hides it otherwise. It then notifies the
     * existing adapter, or creates one on first use. An adapter created here has no header, so
     * updateHeader must run first on page 1 for the header to appear.
     */
    private void refreshList() {
        if (list != null && list.size() > 0) {
            noDataView.hide();
        } else {
            noDataView.show();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new IncomeRankAdapter2(getActivity(), list);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Finds the views, builds the loading, network-error and empty-state overlays, and wires both
     * refresh gestures to loadData. It must run before loadData, which uses loadingView and
     * refreshLayout without null checks.
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.fragment_mileage_ranking_smartrefreshlayout);
        recyclerView = rootView.findViewById(R.id.fragment_mileage_ranking_recycler);
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(getActivity(), rootView.findViewById(R.id.fragment_mileage_ranking_root));
        loadingViewBuilder.setMessage("加载中...");
        loadingView = loadingViewBuilder.build();
        NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(getActivity(), rootView.findViewById(R.id.fragment_mileage_ranking_root));
        netErrorViewBuilder.setListener(this);
        netErrorView = netErrorViewBuilder.build();
        NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(getActivity(), rootView.findViewById(R.id.fragment_mileage_ranking_bottom_root));
        noDataViewBuilder.setListener(this);
        noDataView = noDataViewBuilder.build();
        noDataView.getLayout().setBackgroundColor(0xfff5f5f7);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page, so the callback clears and
                // replaces the list.
                page = 1;
                loadData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request. A network error on load-more steps
                // the counter back.
                page += 1;
                loadData(false);
            }
        });
    }


    /**
     * Fills the header from rankBean.getMine_rank(), which the caller checks for null. The rank
     * label is picked by rankType: 0 is today, 1 is this month and 2 is overall. The
     * RankHeaderUtils instance is created once and reused across refreshes.
     */
    private void updateHeader() {
        if (headerUtils == null) {
            headerUtils = new RankHeaderUtils(getActivity());
        }
        headerUtils.setAvatar(String.valueOf(GeoBitmapUtil.PrefsStore.getString("userphoto", "")));
        headerUtils.setName(rankBean.getMine_rank().getShops_name());
        headerUtils.setLevel(rankBean.getMine_rank().getLevel());
        headerUtils.setCountItem("公里数",rankBean.getMine_rank().getDistance_total() + "");
        headerUtils.setDistanceUnit(rankBean.getMine_rank().getDistance_unit() + "");
        if (rankType == 0) {
            headerUtils.setRankItem("今日排名",rankBean.getMine_rank().getRank() + "");
        } else if (rankType == 1) {
            headerUtils.setRankItem("本月排名",rankBean.getMine_rank().getRank() + "");
        } else if (rankType == 2) {
            headerUtils.setRankItem("总排名",rankBean.getMine_rank().getRank() + "");
        }


        // The header view is attached only when the adapter is created here. If refreshList
        // created the adapter earlier, later calls only notify and no header is added.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new IncomeRankAdapter2(getActivity(), list);
            recyclerView.setAdapter(adapter);
            adapter.addHeaderView(headerUtils.getHeaderView());
        }
    }

    /**
     * Relies on initViews having assigned recyclerView.
     */
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Hides any loading overlay first. It then hands the overlay to ApiSubscriber only when
     * useLoatingView is true, which is the case only for the call from initData. Refresh and
     * load-more pass false, since the refresh layout shows its own indicator.
     */
    private void loadData(boolean useLoatingView) {
        loadingView.hide();
        LoadingView mLoadingView = null;
        if (useLoatingView) {
            mLoadingView = loadingView;
        }
        // The type is reread from the arguments on each call. getArguments() must therefore be
        // non-null, so the fragment has to be created with a Bundle.
        this.rankType = getArguments().getInt("type");
        if (rankType == 0) {
            dateType = "today";
        } else if (rankType == 1) {
            dateType = "month";
        } else if (rankType == 2) {
            dateType = "all";
        }
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        stringMap.put("app_version", "1.0");
        stringMap.put("api_version", "1.0");
        stringMap.put("rank_type", dateType);
        // The page is sent as decimal text; for example, page 3 is sent as "3".
        stringMap.put("page", page + "");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getMileageRank(stringMap), new ApiSubscriber<HttpResult<MileageRankBean>>(mLoadingView) {
            @Override
            public void onSuccess(HttpResult<MileageRankBean> rewardBean) {
                // A reply counts as success only when it has a success code and its data is
                // present. Anything else goes to the else branch below.
                if (rewardBean.isSuccessCode() && rewardBean.getData() != null) {
                    noDataView.hide();
                    netErrorView.hide();
                    // page 1 replaces the list, later pages append to it
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        list.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    rankBean = rewardBean.getData();
                    // On page 1 the header is updated before refreshList, so on a first load the
                    // adapter is created in updateHeader with the header attached.
                    if (page == 1) {
                        if ((rankBean != null) & (rankBean.getMine_rank() != null)) {
                            updateHeader();
                        }
                        if (rankBean != null && rankBean.getList() != null && rankBean.getList().size() > 0) {
                            list.addAll(rankBean.getList());
                            refreshList();
                            // With rows present, refresh and load-more are switched back on,
                            // because an earlier empty page 1 turns them off.
                            refreshLayout.setEnableRefresh(true);
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.setEnableAutoLoadMore(true);
                            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
                        } else {
                            noDataView.show();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // An empty first page disables pull-to-refresh and load-more. Any
                            // further load must then come from the retry callbacks or another
                            // caller.
                            refreshLayout.setEnableRefresh(false);
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.setEnableAutoLoadMore(false);
                            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
                        }
                    } else {
                        if (rankBean != null && rankBean.getList() != null && rankBean.getList().size() > 0) {
                            list.addAll(rankBean.getList());
                            adapter.notifyItemChanged(1, rankBean.getList());
                        } else {
                            // An empty later page marks the end. Load-more stays stopped until a
                            // page-1 success calls setNoMoreData(false).
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    // A failure code on page 1 empties the list, while on later pages the rows are
                    // kept and paging ends. Both cases toast the server message.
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
                // Example: load-more raised page from 2 to 3 and the request failed, so page goes
                // back to 2 and the next load-more asks for 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page -= 1;
                }
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onErrorMessage(String errorMessage) {
                // Unlike onNetworkError, this handler does not step page back.
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Both callbacks call autoRefresh, which fires the OnRefreshListener from initViews. That sets
     * page to 1 and reloads without the loading overlay.
     */
    @Override
    public void finishRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.autoRefresh();
    }
}
