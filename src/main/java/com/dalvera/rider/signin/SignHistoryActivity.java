/*
 * Shows the rider's sign-in prize records as a paged list grouped by month, with pull-to-refresh
 * and load-more. initData binds the views, then loads the first page through loadPrizes. Each
 * non-empty response is appended to historyItems, regrouped into prizeGroups and shown by building
 * a new adapter in initAdapter. The shared page counter decides both which page is requested and
 * whether a response replaces the list or extends it. Tapping a record of type "4" opens either
 * the draw screen, with request code 5000, or the order details, and an OK result from the draw
 * screen reloads from page 1.
 */
package com.dalvera.rider.signin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.sign.PrizeGroupBean;
import com.dalvera.rider.bean.sign.SignHistoryBean;
import com.dalvera.rider.mall.ProductOrderDetailActivity;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.dalvera.rider.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.sign.adapter.EmptyPrizeHistoryAdapter;
import app.util.AppLogger;
import app.util.PrefsStore;
import app.util.RiderUtils;
import app.util.ToastUtils;
import app.widget.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignHistoryActivity extends SwipeBaseHeadActivity {
    public SmartRefreshLayout smartRefreshLayout;
    public RecyclerView recyclerView;
    public Context context;
    /**
     * Rebuilt from historyItems after every load that changes the list; the child click listener
     * indexes into it, so it must match the data the current adapter was built from.
     */
    public ArrayList<PrizeGroupBean> prizeGroups;
    /**
     * One-based page of the most recent request; reset to 1 by pull-to-refresh and by an OK result
     * from the draw screen.
     */
    public int page = 1;
    /**
     * Holds records accumulated across pages; only responses for page 1 clear it.
     */
    public List<SignHistoryBean.ListBean> historyItems = new ArrayList<>();

    @Override
    public void initView() {
        titleBar.setTitleBarText("获奖记录");
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setTitleBarTextSize(18);
    }
    /**
     * Builds a fresh adapter from prizeGroups on every call instead of updating the existing one,
     * which resets the scroll position; the load-more path saves and restores layout state around
     * this call for that reason.
     */
    public final void initAdapter() {
        GroupedRecyclerViewAdapter groupedRecyclerViewAdapter = new EmptyPrizeHistoryAdapter(this, prizeGroups);
        groupedRecyclerViewAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(final GroupedRecyclerViewAdapter adapter, final BaseViewHolder header, final int groupPosition) {
                // Header taps are only logged; they do not navigate.
                Log.e("eee", adapter.toString()+"  "+header.toString());
            }
        });

        groupedRecyclerViewAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {

            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder header, int groupPosition, int childPosition) {
                // Looks up the tapped record by group and child position in the current
                // prizeGroups.
                SignHistoryBean.ListBean bean = prizeGroups.get(groupPosition).getChildren().get(childPosition);
                AppLogger.logDefault(",,"+ bean.getCode() +",,"+ bean.getIs_received()+",,"+ bean.getTitle()+",,"+bean.getType());
                if(bean.getType().equals("4")){
                    // A record that is not received (is_received 0) opens the draw screen with its
                    // code, using request code 5000, which onActivityResult checks; records of
                    // other types do nothing.
                    if(bean.getIs_received()==0){
                        Intent intent = new Intent();
                        intent.putExtra("code", bean.getCode());
                        intent.setClass(SignHistoryActivity.this, PrizeDrawActivity.class);
                        startActivityForResult(intent, 5000);
                    }else if(bean.getOrder_id()!=null){
                        Intent intent = new Intent();
                        intent.putExtra("order_sn", bean.getOrder_sn());
                        intent.setClass(SignHistoryActivity.this, ProductOrderDetailActivity.class);
                        startActivity(intent);
                    }

                }
            }
        });

        //设置RecyclerView
        recyclerView.setAdapter(groupedRecyclerViewAdapter);
    }

    public final void initViews(){
        smartRefreshLayout = findViewById(R.id.prize_list_smartrefreshlayout);
        recyclerView = findViewById(R.id.recyclerview_prize_list);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context,GridLayoutManager.VERTICAL,false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The loading, network-error and no-data views all attach to the same frame layout, and
        // this activity is passed as the listener for the error and no-data views.
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(context,findViewById(R.id.frame_layout_prize_list));
        loadingViewBuilder.setMessage("加载中...");
        loadingView = loadingViewBuilder.build();
        NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(context,findViewById(R.id.frame_layout_prize_list));
        netErrorViewBuilder.setListener(this);
        netErrorView = netErrorViewBuilder.build();

        NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(context,findViewById(R.id.frame_layout_prize_list));
        noDataViewBuilder.setListener(this);
        noDataView = noDataViewBuilder.build();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response take the page-1 branch, which clears the
                // old records before adding the new ones.
                page = 1;
                loadPrizes(false);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request is sent. A failed load rolls it
                // back so the next load-more retries that page; an empty load does not roll it back.
                page++;
                loadPrizes(false);
            }
        });
    }

    /**
     * isFirst only decides whether loadingView is handed to the subscriber as its progress
     * indicator; refresh and load-more calls pass null and rely on the refresh layout's own
     * indicator.
     */
    public final void loadPrizes(boolean isFirst){
        loadingView.hide();
        HashMap<String, Object> map = new HashMap<>();
        // The access token is read from preferences under "key", with an empty string when it is
        // absent.
        map.put("access_token",PrefsStore.instance.getString("key",""));
        map.put("api_version","1.0");
        // Requests use a fixed status filter of 4 and 20 records per page.
        map.put("status",4);
        map.put("page",page);
        map.put("page_size",20);
        LoadingView hud;
         if(isFirst){
             hud = loadingView;
         }else {
             hud = null;
         }
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getSignHistory(map), new ApiSubscriber<HttpResult<SignHistoryBean>>(hud) {
            @Override
            public void onSuccess(HttpResult<SignHistoryBean> result) { AppLogger.logDefault("rewardBean.toString()==="+result.toString());

                // Both a success code and a non-null payload are required; anything else is
                // handled as a server-side failure in the else branch.
                if (result.isSuccessCode() && result.getData() != null) {
                    noDataView.hide();
                    netErrorView.hide();

                    // A page-1 response re-enables load-more, ends the refresh animation, scrolls
                    // to the top and empties historyItems so the new page replaces the old list.
                    if(page==1){
                        smartRefreshLayout.setNoMoreData(false);
                        smartRefreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        historyItems.clear();
                    }else{
                        smartRefreshLayout.finishLoadMore();
                    }
                    SignHistoryBean prizes = result.getData();
                    if(page==1){
                        // An empty first page shows the no-data view instead of building an
                        // adapter.
                        if(prizes==null||prizes.getData()==null||prizes.getData().size()<=0){
                            noDataView.show();
                        }else {
                            historyItems.addAll(prizes.getData());
                            prizeGroups = RiderUtils.groupByMonth(historyItems);
                            initAdapter();

                        }
                    }else{
                        // An empty later page marks the end of the data, so the refresh layout
                        // stops offering load-more.
                        if(prizes==null||prizes.getData()==null||prizes.getData().size()<=0){
                            smartRefreshLayout.setNoMoreData(true);
                        }else {
                            historyItems.addAll(prizes.getData());
                            prizeGroups = RiderUtils.groupByMonth(historyItems);
                            // Saving the layout state before the adapter is replaced and restoring
                            // it afterwards keeps the reader in place. For example, after page 2
                            // arrives, the list stays where page 1 ended instead of jumping back
                            // to the first row.
                            Parcelable scrollState = recyclerView.getLayoutManager().onSaveInstanceState();
                            initAdapter();
                            recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
                        }

                    }
                } else {
                    // A failed page-1 load empties the list and rebuilds the adapter from empty
                    // groups; a failed later page ends loading and disables further load-more.
                    if(page==1){
                        smartRefreshLayout.setNoMoreData(false);
                        smartRefreshLayout.finishRefresh();

                        recyclerView.smoothScrollToPosition(0);
                        historyItems.clear();
                        prizeGroups = RiderUtils.groupByMonth(historyItems);
                        initAdapter();
                    }else{
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.setNoMoreData(true);
                    }
                    ToastUtils.showIfEnabled(context,result.getMessage() + "");
                }
            }

            @Override
            public void onErrorMessage(String msg) {
                if(page>1){
                    page--;
                }
                // Both finish calls are made because the failed request may have come from either
                // a refresh or a load-more.
                netErrorView.show();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
            @Override
            public void onNetworkError() {
                if(page>1){
                    page--;
                }
                netErrorView.show();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        context = this;
        initViews();
        loadPrizes(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_history;
    }

    /**
     * autoRefresh fires the refresh listener set in initViews, so this reloads from page 1.
     */
    @Override
    public void finishRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void finishLoadMore() {
        // Like finishRefresh, this triggers a refresh from page 1 rather than loading another
        // page.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 处理activity返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理返回数据
        if(5000==requestCode){
            if(RESULT_OK==resultCode){
                // Returning OK from the draw screen restarts paging at page 1, so the page-1
                // branch clears historyItems before adding the new data.
                page = 1;
                loadPrizes(false);
            }
        }
    }
}
