/*
 * Lists mileage records page by page for a range that runs from a chosen start date to today.
 * fetchMileageList builds each request from the shared state dateStart and page and merges the
 * reply into dataList: page 1 replaces the list, later pages append to it. Pull-to-refresh resets
 * page to 1, load-more advances it, and picking a date in the title popup resets both the range
 * and the page. initViews builds the loading, network-error and no-data views over the same
 * container and must run before the first fetch.
 */
package com.dalvera.rider.level;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.level.bean.MileageListBean;
import com.dalvera.rider.utils.DateSelectUtils;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.level.adapter.MileageListAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MileageListActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public ImageView backImage;
    public LinearLayout titleLayout;
    public TextView titleText;
    public ImageView titleIcon;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Last date picked in the popup; null until the user picks one, and handed to DateSelectUtils
     * each time the popup opens.
     */
    public Calendar calendar;
    /**
     * Start of the requested range as formatted by DateSelectUtils; it stays empty until a date is
     * picked and is sent as it is.
     */
    public String dateStart = "";
    /**
     * One-based page number sent with each request; page 1 means the list is rebuilt from scratch.
     */
    public int page = 1;
    /**
     * Only cleared and appended, never reassigned, so the reference passed to the adapter in
     * updateAdapter stays the list being filled.
     */
    public List<MileageListBean.ListBean> dataList = new ArrayList<>();
    public MileageListAdapter adapter;

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        initViews();
        fetchMileageList(true);
    }

    /**
     * Creates the adapter on the first result and afterwards only notifies it, so the recycler
     * view gets its adapter once.
     */
    public final void updateAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MileageListAdapter(this, dataList);
            recyclerView.setAdapter(adapter);
        }
    }

    public final void initViews() {
        // All three overlay views attach to mileage_list_layout; the fetch callbacks show and hide
        // them, so they must exist before fetchMileageList runs.
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(
                this, (ViewGroup) findViewById(R.id.mileage_list_layout));
        loadingViewBuilder.setMessage("加载中...");
        loadingView = loadingViewBuilder.build();

        NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(
                this, (ViewGroup) findViewById(R.id.mileage_list_layout));
        netErrorViewBuilder.setListener(this);
        netErrorView = netErrorViewBuilder.build();

        NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(
                this, (ViewGroup) findViewById(R.id.mileage_list_layout));
        noDataViewBuilder.setListener(this);
        noDataView = noDataViewBuilder.build();

        backImage = (ImageView) findViewById(R.id.mileage_list_back);
        titleLayout = (LinearLayout) findViewById(R.id.mileage_list_title_layout);
        titleText = (TextView) findViewById(R.id.mileage_list_title);
        titleIcon = (ImageView) findViewById(R.id.mileage_list_title_icon);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.mileage_list_smartrefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.mileage_list_recycler);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        backImage.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        // Pull-to-refresh restarts from page 1 without the loading overlay, since the refresh
        // header is already on screen.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                fetchMileageList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; a refused request steps it back, and a network
                // error keeps it for the error view's retry.
                page++;
                fetchMileageList(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mileage_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mileage_list_back:
                finish();
                break;
            case R.id.mileage_list_title_layout:
                // The title arrow points up while the date popup is open and is turned back down
                // in onDismiss.
                titleIcon.setImageResource(R.drawable.triangle_up_icon);
                new DateSelectUtils(this, calendar, new DateSelectUtils.DateListener() {
                    @Override
                    public void onDateSelected(Calendar calendar) {
                        if (calendar != null) {
                            int tmpYear = calendar.get(Calendar.YEAR);
                            // Calendar.MONTH is zero-based, so month index 2 becomes 3; the title
                            // parts are not zero-padded.
                            int tmpMonth = calendar.get(Calendar.MONTH) + 1;
                            int tmpDay = calendar.get(Calendar.DAY_OF_MONTH);
                            // Kept to pass to DateSelectUtils when the popup opens again.
                            MileageListActivity.this.calendar = calendar;

                            String title = tmpYear + "-" + tmpMonth + "-" + tmpDay + "至今";
                            titleText.setText("" + title);

                            dateStart = DateSelectUtils.formatDate(calendar);
                            // A new range starts over at page 1 with the full loading overlay.
                            page = 1;
                            fetchMileageList(true);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        titleIcon.setImageResource(R.drawable.triangle_down_icon);
                    }
                });
                break;
        }
    }

    /**
     * isShowLoadingView decides whether the subscriber gets the loading view; the pull and
     * load-more gestures pass false, so it gets null instead.
     */
    public final void fetchMileageList(boolean isShowLoadingView) {
        LoadingView loadView = null;
        if (isShowLoadingView) {
            loadingView.getTextView().setText("加载中...");
            loadView = loadingView;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("app_version", "1.0");
        params.put("api_version", "1.0");
        params.put("date_start", dateStart);
        // The end date is taken fresh on every call, so the range always runs to the current day.
        params.put("date_end", DateSelectUtils.formatDate(Calendar.getInstance()));
        params.put("page", page + "");

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getDistanceList(params),
                new ApiSubscriber<HttpResult<MileageListBean>>(loadView) {
            @Override
            public void onSuccess(HttpResult<MileageListBean> result) {
                if (result.isSuccessCode() && result.getData() != null) {
                    // First page: hide the no-data view, re-enable load-more, end the refresh
                    // animation, scroll to the top and clear stale rows before new ones are added.
                    if (page == 1) {
                        noDataView.hide();
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        dataList.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    // An empty first page shows the no-data view over an emptied list, while an
                    // empty later page only marks the end of the data, which stops further
                    // load-more.
                    if (page == 1) {
                        if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                            dataList.addAll(result.getData().getList());
                            updateAdapter();
                        } else {
                            updateAdapter();
                            noDataView.show();
                        }
                    } else {
                        if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                            dataList.addAll(result.getData().getList());
                            updateAdapter();
                        } else {
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    ToastUtils.showIfEnabled(MileageListActivity.this, "" + result.getMessage());
                    // A refused later page steps back, e.g. from 3 to 2, so the next load-more
                    // asks for 3 again; page 1 stays 1. Both finish calls run because either
                    // gesture may have started this request.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onNetworkError() {
                // Both indicators are stopped because either gesture may have started this
                // request.
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onErrorMessage(String message) {
                // Handled like a network error: the error view is shown instead of a toast.
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * After the base class's handling, the current page is fetched again with the loading overlay.
     */
    @Override
    public void finishLoadMore() {
        super.finishLoadMore();
        fetchMileageList(true);
    }

    /**
     * Same as finishLoadMore, reloading whatever page and date range are current.
     */
    @Override
    public void finishRefresh() {
        super.finishRefresh();
        fetchMileageList(true);
    }
}
