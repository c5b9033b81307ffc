/*
 * Shows a paged, filterable list of individual ratings. The filter state (dateStart, starType) and
 * the page counter are shared fields that every path sets before calling loadData. Picking a start
 * date or star band resets page to 1 and reloads with the overlay spinner, pull-to-refresh resets
 * page to 1 without the overlay, and load-more increments page. The loadData callback then either
 * replaces items (page 1) or appends to them, and updateAdapter pushes that shared list into the
 * RecyclerView. Loading, network-error and no-data overlays are all attached to
 * score_list_content.
 */
package com.dalvera.rider.level;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.TypePopupDean;
import com.dalvera.rider.dialog.TypePopupWindowUtils;
import com.dalvera.rider.level.bean.ScoreListBean;
import com.dalvera.rider.utils.DateSelectUtils;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.level.adapter.ScoreListAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.ClickUtils;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 评分列表
 */
public class ScoreListActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public ImageView backView;
    public LinearLayout titleLayout, textLayout;
    public TextView titleText, textView;
    public ImageView titleIcon, textIcon;
    public FrameLayout contentLayout;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Holds the last date picked in the date dialog; it is null until the first pick and is handed
     * back to DateSelectUtils each time the dialog opens.
     */
    public Calendar calendar;
    public TypePopupWindowUtils typePopup;
    /**
     * Filled once, when the star filter popup is first built; the popup and onItemSelect both read
     * entries by the same index.
     */
    public List<TypePopupDean> typeList = new ArrayList<>();

    public String dateStart = "";  // 时间开始查询时间
    /**
     * Value sent as star_type. The default "all" matches the first popup entry, which starts
     * selected.
     */
    public String starType = "all";
    /**
     * 1-based page number sent with each request; a page-1 response rebuilds the list instead of
     * extending it.
     */
    public int page = 1;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place and never
     * reassigned, so the adapter always sees the current data.
     */
    public List<ScoreListBean.ListBean> items = new ArrayList<>();
    public ScoreListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_list;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        initViews();

        loadData(true);
    }

    /**
     * The error and no-data overlays route back here through the listener set in initViews. The
     * reload keeps the current filters and page value and shows the loading overlay.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadData(true);
    }

    @Override
    public void onReload() {
        super.onReload();
        loadData(true);
    }

    public final void initViews() {
        // All three overlays are built over score_list_content, so they cover the list container
        // rather than the whole screen.
        LoadingView.LoadingViewBuilder loadingViewBilder = new LoadingView.LoadingViewBuilder(ScoreListActivity.this, (ViewGroup) findViewById(R.id.score_list_content));
        loadingViewBilder.setMessage("加载中...");
        loadingView = loadingViewBilder.build();

        NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(ScoreListActivity.this, (ViewGroup) findViewById(R.id.score_list_content));
        netErrorViewBuilder.setListener(ScoreListActivity.this);
        netErrorView = netErrorViewBuilder.build();

        NoDataView.NoDataViewBuilder noDataBilder = new NoDataView.NoDataViewBuilder(ScoreListActivity.this, (ViewGroup) findViewById(R.id.score_list_content));
        noDataBilder.setListener(ScoreListActivity.this);
        noDataView = noDataBilder.build();
        backView = findViewById(R.id.score_list_back);
        titleLayout = findViewById(R.id.score_list_title_layout);
        titleText = findViewById(R.id.score_list_title);
        titleIcon = findViewById(R.id.score_list_title_icon);
        textLayout = findViewById(R.id.score_list_text_layout);
        textView = findViewById(R.id.score_list_text);
        textIcon = findViewById(R.id.score_list_text_icon);
        contentLayout = findViewById(R.id.score_list_content);
        refreshLayout = findViewById(R.id.score_list_smartrefreshlayout);
        recyclerView = findViewById(R.id.score_list_recycler);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(ScoreListActivity.this, RecyclerView.VERTICAL, false);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        backView.setOnClickListener(ScoreListActivity.this);
        titleLayout.setOnClickListener(ScoreListActivity.this);
        textLayout.setOnClickListener(ScoreListActivity.this);

        // Pull-to-refresh restarts at page 1 and passes false, so only the refresh header's
        // indicator shows and not the loading overlay.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData(false);
            }
        });
        // page is advanced before the request is sent; if the server rejects it, onSuccess steps
        // it back down.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadData(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.score_list_back: {
                finish();
            }
            break;

            case R.id.score_list_title_layout: {
                // The arrow points up while the date dialog is open, and onDismiss turns it back
                // down.
                titleIcon.setImageResource(R.drawable.triangle_up_icon);
                new DateSelectUtils(ScoreListActivity.this, calendar, new DateSelectUtils.DateListener() {
                    @Override
                    public void onDateSelected(Calendar date) {
                        if (date != null) {
                            int year = date.get(Calendar.YEAR);
                            // Calendar.MONTH is zero-based, so +1 gives the calendar month: March
                            // yields 2 and is shown as 3. The label uses unpadded numbers, so day
                            // 5 appears as "5".
                            int month = date.get(Calendar.MONTH) + 1;
                            int day = date.get(Calendar.DATE);
                            calendar = date;
                            String text = year + "-" + month + "-" + day + "至今";
                            titleText.setText(text + "");

                            // The request uses the formatDate form rather than the label text. The
                            // end date is always the current day, set in loadData.
                            dateStart = DateSelectUtils.formatDate(date);
                            page = 1;
                            loadData(true);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        titleIcon.setImageResource(R.drawable.triangle_down_icon);
                    }
                });
            }
            break;

            case R.id.score_list_text_layout: {
                // ignore repeated clicks within 500 ms
                if (ClickUtils.isFastClick(500L)) {
                    return;
                }
                // The popup and its entries are built on the first tap and reused afterwards, so
                // typeList is filled only once.
                if (typePopup == null) {
                    // Labels and request values are paired by index, so the "3星以下" band is sent as
                    // "2".
                    String[] arr1 = new String[]{"全部", "5星", "4星", "3星", "3星以下"};
                    String[] arr2 = new String[]{"all", "5", "4", "3", "2"};
                    for (int i = 0; i < arr1.length; i++) {
                        TypePopupDean typePopupDean = new TypePopupDean();
                        typePopupDean.setText(arr1[i]);
                        typePopupDean.setType(arr2[i]);
                        typeList.add(typePopupDean);
                    }
                    // The first entry starts selected, matching the "all" default of starType.
                    typeList.get(0).setSelect(true);
                    typePopup = new TypePopupWindowUtils(ScoreListActivity.this, typeList);
                    typePopup.setListener(new TypePopupWindowUtils.OnItemSelectListener() {
                        @Override
                        public void onPopupDismiss(int position, boolean isChoise) {
                            textIcon.setImageResource(R.drawable.triangle_down_icon);
                        }

                        @Override
                        public void onItemSelect(int position) {
                            // Choosing the band that is already in effect returns without
                            // reloading.
                            if (starType.equals(typeList.get(position).getType())) {
                                return;
                            }
                            starType = typeList.get(position).getType() + "";
                            textView.setText(typeList.get(position).getText() + "");
                            page = 1;
                            loadData(true);
                        }
                    });
                }
                // A tap while the popup is open closes it. The up arrow is set only when
                // showAsDropDown reports that the popup was actually shown.
                if (typePopup.isShowing()) {
                    typePopup.dismiss();
                    textIcon.setImageResource(R.drawable.triangle_down_icon);
                } else {
                    if (typePopup.showAsDropDown(textLayout)) {
                        textIcon.setImageResource(R.drawable.triangle_up_icon);
                    }
                }
            }
            break;
        }
    }

    /**
     * With loading=true the overlay is shown and its text is reset. With false no LoadingView is
     * passed, so the refresh layout's own indicators are the only feedback.
     */
    public final void loadData(boolean loading) {
        LoadingView loadingViews = null;
        if (loading) {
            loadingView.getTextView().setText("加载中...");
            loadingViews = loadingView;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("app_version", "1.0");
        map.put("api_version", "1.0");
        // dateStart stays empty until a date is chosen, so the first request sends an empty start
        // date and today as the end date.
        map.put("date_start", dateStart);
        map.put("date_end", DateSelectUtils.formatDate(Calendar.getInstance()));
        map.put("star_type", starType);
        // onSuccess reads the page field again, so a response is handled by the value page holds
        // when it arrives, not when it was sent.
        map.put("page", page);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getScoreList(map), new ApiSubscriber<HttpResult<ScoreListBean>>(loadingViews) {
            @Override
            public void onSuccess(HttpResult<ScoreListBean> result) {
                if (result.isSuccessCode() && result.getData() != null) {
                    // A first page resets the list state: it re-enables load-more, ends the
                    // refresh animation, scrolls to the top and clears items before refilling
                    // them.
                    if (page == 1) {
                        noDataView.hide();
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        items.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    if (page == 1) {
                        if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                            items.addAll(result.getData().getList());
                            updateAdapter();
                        } else {
                            // An empty first page still calls updateAdapter, so the cleared list
                            // is displayed before the no-data overlay appears.
                            updateAdapter();
                            noDataView.show();
                        }
                    } else {
                        // An empty later page marks the end of the data, which blocks further
                        // load-more until a page-1 response calls setNoMoreData(false).
                        if (result.getData() == null || result.getData().getList() == null || result.getData().getList().size() == 0) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            items.addAll(result.getData().getList());
                            updateAdapter();
                        }
                    }
                } else {
                    ToastUtils.showIfEnabled(ScoreListActivity.this, result.getMessage() + "");
                    // Undoes the load-more increment so the next attempt asks for the same page: a
                    // rejected request for page 3 leaves page at 2, and the next pull requests 3
                    // again. Both finish calls run because either gesture may have started the
                    // request.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            // Message errors and network errors both show the error overlay and stop whichever
            // refresh or load-more indicator is running; page is left unchanged.
            @Override
            public void onErrorMessage(String message) {
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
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
     * The adapter is created on the first result and bound to the shared items list; later calls
     * only notify it that the data changed.
     */
    public final void updateAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ScoreListAdapter(ScoreListActivity.this, items);
            recyclerView.setAdapter(adapter);
        }
    }
}
