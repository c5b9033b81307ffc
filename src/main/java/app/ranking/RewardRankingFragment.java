/*
 * Shows a paged reward ranking for the period chosen by the "type" fragment argument, with a
 * header row built from the user's own entry in the response. initData builds the views and makes
 * the first request with a loading indicator; pull-to-refresh resets page to 1, and load-more
 * advances it, both calling loadData. loadData maps type to a rank_type and posts the request. On
 * success, page 1 replaces the list and header, and later pages append and refresh the whole
 * adapter. The failure callbacks finish both indicators but do not change page.
 */
package app.ranking;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.RewardRankBean;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.dalvera.rider.widget.RankHeaderUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.order.fragment.BaseFragment;
import app.listener.LoadMoreFinishListener;
import app.listener.RefreshFinishListener;
import app.level.adapter.RewardRankAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AppLogger;
import app.util.PrefsStore;
import app.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is the retry listener for both the network-error and the no-data views.
 */
public class RewardRankingFragment extends BaseFragment implements RefreshFinishListener, LoadMoreFinishListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private NetErrorView netErrorView;
    private NoDataView noDataView;
    private RewardRankAdapter adapter;
    private RankHeaderUtils headerUtils;
    /*页码*/
    private int page = 1;
    /**
     * Latest response data; updateHeader reads its mine_rank entry, so it must be assigned first.
     */
    private RewardRankBean rewardBean;
    private int type;
    /**
     * No default: it stays null until loadData sees a type of 0, 1 or 2.
     */
    private String rankType;
    /**
     * Shared with the adapter and only cleared or appended to in place, so the adapter keeps
     * showing this list.
     */
    private List<RewardRankBean.RankListBean> rankList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reward_ranking_layout;
    }

    @Override
    public void finishRefresh() {
        // Retry triggers a refresh, which reloads from page 1 through the refresh listener.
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

    private void updateList() {
        // Unlike updateHeader, this never attaches a header; the callers show or hide the no-data
        // view themselves.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new RewardRankAdapter(getActivity(), rankList);
            recyclerView.setAdapter(adapter);
        }
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.fragment_reward_ranking_smartrefreshlayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_reward_ranking_recycler);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_reward_ranking_root));
        loadingViewBuilder.setMessage("加载中...");
        loadingView = loadingViewBuilder.build();
        NetErrorView.NetErrorViewBuilder errorViewBuilder = new NetErrorView.NetErrorViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_reward_ranking_root));
        errorViewBuilder.setListener(this);
        netErrorView = errorViewBuilder.build();
        NoDataView.NoDataViewBuilder dataViewBuilder = new NoDataView.NoDataViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_reward_ranking_bottom_root));
        dataViewBuilder.setListener(this);
        noDataView = dataViewBuilder.build();
        noDataView.getLayout().setBackgroundColor(0xfff5f5f7);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 is what makes onSuccess clear the list and rebuild the header.
                page = 1;
                loadData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Neither onNetworkError nor onErrorMessage undoes this increment.
                page++;
                loadData(false);
            }
        });
    }

    /*刷新头布局*/
    private void updateHeader() {
        // When the adapter already exists, the header is attached as soon as the helper is first
        // created; otherwise the creating branch below attaches it.
        if (null == headerUtils) {
            headerUtils = new RankHeaderUtils(getActivity());
            if (null != adapter) {
                adapter.addHeaderView(headerUtils.getHeaderView());
            }
        }
        // Avatar, name and income all come from the response's own entry.
        headerUtils.setAvatar("" + rewardBean.getMine_rank().getShops_photo());
        headerUtils.setName("" + rewardBean.getMine_rank().getShops_name());
        headerUtils.setLevel(rewardBean.getMine_rank().getLevel());
        headerUtils.setCountItem("收入", "" + rewardBean.getMine_rank().getBonus_money());
        // A type outside 0–2 leaves the rank item unchanged.
        if (type == 0) {
            headerUtils.setRankItem("昨日排名", "" + rewardBean.getMine_rank().getRank());
        } else if (type == 1) {
            headerUtils.setRankItem("本月排名", "" + rewardBean.getMine_rank().getRank());
        } else if (type == 2) {
            headerUtils.setRankItem("总排名", "" + rewardBean.getMine_rank().getRank());
        }
        // On page 1 this runs before updateList, so the adapter and its header are normally
        // created here.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new RewardRankAdapter(getActivity(), rankList);
            recyclerView.setAdapter(adapter);
            adapter.addHeaderView(headerUtils.getHeaderView());
        }
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    private void loadData(boolean isShow) {
        // Clears any indicator from an earlier call before choosing whether this request shows
        // one.
        loadingView.hide();
        // the loading view is only shown for the first load, not for pull refresh or load more
        LoadingView loadingView = this.loadingView;
        if (!isShow) {
            loadingView = null;
        }
        // Re-read on every call, so rank_type always follows the current argument.
        type = getArguments().getInt("type");
        if (type == 0) {
            rankType = "yesterday";
        } else if (type == 1) {
            rankType = "month";
        } else if (type == 2) {
            rankType = "all";
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("access_token", PrefsStore.getString("key", ""));
        param.put("app_version", "1.0");
        param.put("rank_type", rankType);
        param.put("page", "" + page);
        // Non-initial loads pass a null loading view, so no indicator is shown for them.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getRewardRank(param), new ApiSubscriber<HttpResult<RewardRankBean>>(loadingView) {
            @Override
            public void onNetworkError() {
                netErrorView.show();
                // The same handler serves refresh and load-more, so both indicators are finished.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(HttpResult<RewardRankBean> rewardRankBeanHttpResult) {
                AppLogger.logDefault("rewardBean.toString()===" + rewardRankBeanHttpResult.toString());
                // Both a success code and non-null data are needed to take this branch.
                if (rewardRankBeanHttpResult.isSuccessCode() && null != rewardRankBeanHttpResult.getData()) {
                    noDataView.hide();
                    netErrorView.hide();
                    // Page 1 resets the no-more-data flag and clears old rows before the new ones
                    // are added.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        rankList.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    rewardBean = rewardRankBeanHttpResult.getData();
                    if (page == 1) {
                        // The header is refreshed only from a first-page response.
                        if (null != rewardBean & null != rewardBean.getMine_rank()) {
                            updateHeader();
                        }
                        // A non-empty first page turns refresh and load-more on; an empty one
                        // shows the no-data view and turns them off, leaving retry as the way
                        // back.
                        if (null != rewardBean && null != rewardBean.getRank_list() && rewardBean.getRank_list().size() > 0) {
                            rankList.addAll(rewardBean.getRank_list());
                            updateList();
                            refreshLayout.setEnableRefresh(true);
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.setEnableAutoLoadMore(true);
                            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
                        } else {
                            noDataView.show();
                            // With an empty list this still creates the adapter if none exists, or
                            // redraws it without rows.
                            updateList();
                            refreshLayout.setEnableRefresh(false);
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.setEnableAutoLoadMore(false);
                            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
                        }
                    } else {
                        if (null != rewardBean && null != rewardBean.getRank_list() && rewardBean.getRank_list().size() > 0) {
                            rankList.addAll(rewardBean.getRank_list());
                            // Later pages append to the shared list and redraw the whole adapter.
                            updateList();
                        } else {
                            // An empty later page ends paging, with page left at the empty page's
                            // number.
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    // A failed first page empties the list; a failed later page marks paging
                    // finished and leaves page advanced.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        rankList.clear();
                        updateList();
                    } else {
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(true);
                    }
                    // The server message is shown for any failed response.
                    ToastUtils.showIfEnabled(getActivity(), "" + rewardRankBeanHttpResult.getMessage());
                }
            }

            @Override
            public void onErrorMessage(String msg) {
                // Shows the retry view; the list and page stay as they were.
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

        });
    }
}
