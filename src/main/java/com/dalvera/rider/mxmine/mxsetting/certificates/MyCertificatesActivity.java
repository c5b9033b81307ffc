/*
 * initData builds the list, the loading, error and empty overlays and the refresh listeners, then
 * runs the first load with the loading overlay shown. Pull refresh resets page to 1 and load-more
 * increments it; both call loadCertificates without the overlay and rely on the refresh header and
 * footer instead. Responses fill the shared certList, which the adapter reads directly, so page 1
 * clears it before adding items. A RESULT_OK return from the upload screen, request 20005,
 * triggers an auto refresh.
 */
package com.dalvera.rider.mxmine.mxsetting.certificates;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.certificates.CertListBean;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.certificate.CertListAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the rider's certificates with pull-to-refresh and load-more; status 2, 3 or 5 leads to
 * the upload screen, any other status to the detail screen.
 */
public class MyCertificatesActivity extends SwipeBaseHeadActivity {

    //下拉刷新/上滑加载
    public SmartRefreshLayout refreshLayout;
    //显示证件列表
    public RecyclerView recyclerView;
    //上下文
    public Context context;
    //适配器
    public CertListAdapter adapter;
    //列表页码
    public int page = 1;
    //证件列表
    public List<CertListBean.Cert> certList = new ArrayList<>();

    @Override
    public void initData() {
        // Must be set before initViews, which passes it to the layout manager and overlay
        // builders, and before updateAdapter builds the adapter.
        context = this;// 当前页面上下文
        initViews();
        // The first load passes true so the loading overlay covers the empty list.
        loadCertificates(true);
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("我的证件");
        titleBar.setTitleBarTextColor(0xFF323232);
        titleBar.setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_certificates;
    }

    /**
     * 更新证件列表
     */
    public final void updateAdapter() {
        // The adapter holds certList itself, so later changes to that list only need a notify; the
        // first call creates the adapter and attaches it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CertListAdapter(context, certList);
            recyclerView.setAdapter(adapter);
        }
        adapter.setListener(new CertListAdapter.OnStatusActionListener() {
            @Override
            public void onStatusAction(int position, int status) {
                if (status == 2 || status == 3 || status == 5){//状态为2、3或5时进入上传页面
                    Intent intent = new Intent();
                    intent.setClass(MyCertificatesActivity.this, MyCertificatesUploadActivity.class);
                    // Started for a result with request code 20005 so onActivityResult can refresh
                    // the list when the upload succeeds.
                    startActivityForResult(intent, 20005);
                }else {//其他状态进入证件详情页面
                    Intent intent = new Intent();
                    intent.setClass(MyCertificatesActivity.this, MyCertificatesDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRetryClick() {//网络错误时重新加载证件信息
        // autoRefresh goes through the OnRefreshListener below, so page is reset to 1 before
        // reloading.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onEmptyRetryClick() {//空页面重新加载证件信息
        refreshLayout.autoRefresh();
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.certificates_list_smartrefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_certificates_list);

        LinearLayoutManager manager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // 加载
        LoadingView.LoadingViewBuilder loadingBuilder = new LoadingView.LoadingViewBuilder(context, (ViewGroup) findViewById(R.id.frame_layout_certificates_list));
        loadingBuilder.setMessage("加载中...");
        // All three overlays attach to the same frame layout and are stored in fields inherited
        // from the base activity.
        loadingView = loadingBuilder.build();
        // 网络错误控件
        NetErrorView.NetErrorViewBuilder netErrorBuilder = new NetErrorView.NetErrorViewBuilder(context, (ViewGroup) findViewById(R.id.frame_layout_certificates_list));
        // This activity receives the retry taps, which arrive in onRetryClick and
        // onEmptyRetryClick.
        netErrorBuilder.setListener(this);
        netErrorView = netErrorBuilder.build();
        // 无数据控件
        NoDataView.NoDataViewBuilder noDataBuilder = new NoDataView.NoDataViewBuilder(context, (ViewGroup) findViewById(R.id.frame_layout_certificates_list));
        noDataBuilder.setListener(this);
        noDataView = noDataBuilder.build();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新证件列表
                page = 1;
                loadCertificates(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多证件信息
                page += 1;
                loadCertificates(false);
            }
        });

        // Load-more starts disabled; a failed later page calls setNoMoreData(true).
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20005 && resultCode == RESULT_OK) {//上传页面返回成功结果，刷新页面
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 请求后台加载证件数据
     * @param reacquireCerts true时显示加载视图，false时不显示
     */
    public final void loadCertificates(final boolean reacquireCerts){
        // Any overlay left from an earlier load is hidden first; only a true flag hands
        // loadingView to the subscriber, otherwise null is passed.
        loadingView.hide();

        final LoadingView tmpLoadingView = (true == reacquireCerts) ? loadingView : null;

        HashMap<String, Object> params = new HashMap<>();
        // The stored access token is sent, or an empty string when none is stored.
        params.put("access_token", GeoBitmapUtil.SpHelper.getString("key", ""));
        params.put("app_version", "1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getCertList(params), new ApiSubscriber<HttpResult<CertListBean>>(tmpLoadingView) {
            @Override
            public void onSuccess(HttpResult<CertListBean> data) {
                // A non-success code or missing data on page 1 empties the list and ends the
                // refresh; on a later page it ends load-more and marks no more data. The "" +
                // prefix turns a null message into the text null instead of throwing.
                if (!(data.isSuccessCode()) || data.getData() == null) {
                    if(1 == page){//首次请求数据
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();

                        recyclerView.smoothScrollToPosition(0);
                        certList.clear();
                        updateAdapter();
                    }else{
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(true);
                    }
                    ToastUtils.showShort(context, "" + data.getMessage());
                    return;
                }

                // A usable response hides any error or empty overlay left from an earlier attempt.
                noDataView.hide();
                netErrorView.hide();
                // Example: after a pull refresh page is 1, so old items are cleared and replaced
                // by this response's list; an empty or missing list still updates the adapter,
                // showing no rows, and then shows the no-data overlay.
                if (1 == page) {
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.finishRefresh();

                    recyclerView.smoothScrollToPosition(0);
                    certList.clear();
                }else{
                    refreshLayout.finishLoadMore();
                }
                CertListBean certListBean = data.getData();
                if(1 == page){
                    //检测数据是否为空
                    if(certListBean != null && certListBean.getList() != null && certListBean.getList().size() > 0){
                        certList.addAll(certListBean.getList());
                        updateAdapter();
                    }else{
                        updateAdapter();
                        noDataView.show();
                    }
                }else{
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onNetworkError() {
                //显示网络错误提示
                netErrorView.show();
                // Both finish calls are made because the failed request may have come from either
                // a refresh or a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onErrorMessage(String messages) {
                //显示网络错误提示
                netErrorView.show();
                // Server error messages get the same handling as network failures; the message
                // text itself is not shown.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
