/*
 * Shows a paged list of income records filtered by a start date, a source type and an arrival
 * status, with pull-to-refresh and load-more. Each filter (the date picker, the source popup and
 * the status popup) writes its field, resets page to 1 and calls loadIncomes. loadIncomes sends
 * all three filters as request parameters, then either replaces incomes or appends to it depending
 * on page. Source options come from a separate request in loadSources, while the three status
 * options are built in code on the first tap. initViews has to run before loadIncomes, because
 * loadIncomes uses the loadingView, refreshLayout and recyclerView that initViews assigns.
 */
package com.dalvera.rider.level;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.TypePopupDean;
import com.dalvera.rider.dialog.TypePopupWindowUtils;
import com.dalvera.rider.level.bean.IncomeListBean;
import com.dalvera.rider.level.bean.RewardListFromBean;
import com.dalvera.rider.utils.DateSelectUtils;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.level.adapter.IncomeListAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.ClickUtils;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 收入明细
 */
public class IncomeListActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public ImageView backImage;
    public LinearLayout titleLayout;
    public TextView titleText;
    public ImageView titleIcon;
    public LinearLayout typeLayout;
    public TextView typeText;
    public ImageView typeIcon;
    public LinearLayout statusLayout;
    public TextView statusText;
    public ImageView statusIcon;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public IncomeListAdapter adapter;
    /**
     * Backing rows for the adapter. The adapter is built once from this list and afterwards is
     * only notified, so rows must be changed in place with clear and addAll; assigning a new list
     * would leave the adapter showing the old one.
     */
    public List<IncomeListBean.ListBean> incomes = new ArrayList<>();

    /**
     * Start date last picked. It stays null until the first pick and is handed to DateSelectUtils
     * as the starting value.
     */
    public Calendar calendar;
    /**
     * Formatted start date sent as date_start. It is empty until a date is picked.
     */
    public String dateRange = "";
    /**
     * Source type sent as data_from. It is compared with the picked source's type so that picking
     * the current source again does not reload.
     */
    public String dataFrom = "order";
    /**
     * One of the type strings in the status popup (all, un_arrival, arrival), sent as status.
     */
    public String status = "all";
    /**
     * One-based page number. loadIncomes treats page 1 as "replace the list" and any higher page
     * as "append".
     */
    public int page = 1;

    /**
     * Source options from loadSources. Popup positions index straight into this list.
     */
    public List<RewardListFromBean> sources = new ArrayList<>();
    public TypePopupWindowUtils typePopup;

    /**
     * Status options, filled once when statusPopup is first created. Popup positions index
     * straight into this list.
     */
    public List<TypePopupDean> statusItems = new ArrayList<>();
    public TypePopupWindowUtils statusPopup;

    @Override
    public void onClick(View view) {
        // Handles taps on the back button, the date title and the two filter headers. Any other
        // view id falls through and does nothing.
        switch (view.getId()) {
            case R.id.income_list_back:
                finish();
                break;
            case R.id.income_list_title_layout:
                // The arrow points up while the picker is open, and onDismiss turns it back down.
                titleIcon.setImageResource(R.drawable.triangle_up_icon);
                DateSelectUtils dateSelectUtils = new DateSelectUtils(this, calendar, new DateSelectUtils.DateListener() {
                    @Override
                    public void onDateSelected(Calendar selectedDate) {
                        if (selectedDate != null) {
                            int year = selectedDate.get(Calendar.YEAR);
                            // Calendar.MONTH counts from zero, so adding 1 turns the internal 2
                            // into the displayed 3 for March.
                            int month = selectedDate.get(Calendar.MONTH) + 1;
                            int day = selectedDate.get(Calendar.DAY_OF_MONTH);

                            calendar = selectedDate;
                            // The label is year-month-day with no zero padding, followed by 至今.
                            String date = year + "-" + month + "-" + day + "至今";
                            titleText.setText(date + "");
                            dateRange = DateSelectUtils.formatDate(selectedDate);
                            // Going back to page 1 makes loadIncomes replace the rows rather than
                            // append filtered results to the old ones.
                            page = 1;
                            loadIncomes(true);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        titleIcon.setImageResource(R.drawable.triangle_down_icon);
                    }

                });
                break;
            case R.id.income_list_text_layout1:
                // Returns early when isFastClick reports another tap within 500 ms.
                if (ClickUtils.isFastClick(500)) return;
                // Whichever of this branch or loadSources creates typePopup first keeps it, and
                // loadSources gives it the sources and their select handler either way.
                if (typePopup == null) {
                    typePopup = new TypePopupWindowUtils(this);
                    typePopup.setListener(new TypePopupWindowUtils.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(int position) {
                        }

                        @Override
                        public void onPopupDismiss(int screenWidth, boolean isStatusBar) {
                            typeIcon.setImageResource(R.drawable.triangle_down_icon);
                        }
                    });
                }
                if (typePopup.isShowing()) {
                    typePopup.dismiss();
                    typeIcon.setImageResource(R.drawable.triangle_down_icon);
                } else {
                    // The arrow only turns up when showAsDropDown returns true.
                    if (typePopup.showAsDropDown(typeLayout)) {
                        typeIcon.setImageResource(R.drawable.triangle_up_icon);
                    }
                }
                break;
            case R.id.income_list_text_layout2:
                if (ClickUtils.isFastClick(500)) return;
                if (statusPopup == null) {
                    // The two arrays are paired by index, so popup position i shows text_str[i]
                    // and sets type_str[i].
                    String[] text_str = {"全部", "未到账", "已到账"};
                    String[] type_str = {"all", "un_arrival", "arrival"};
                    for (int i = 0; i < 3; i++) {
                        TypePopupDean typePopupDean = new TypePopupDean();
                        typePopupDean.setText(text_str[i] + "");
                        typePopupDean.setType(type_str[i] + "");
                        statusItems.add(typePopupDean);
                    }
                    // The first item is preselected to match the initial status of "all".
                    statusItems.get(0).setSelect(true);
                    statusPopup = new TypePopupWindowUtils(this, statusItems);
                    statusPopup.setListener(new TypePopupWindowUtils.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(int position) {
                            // Picking the status that is already active does nothing and triggers
                            // no reload.
                            if (status.equals(statusItems.get(position).getType())) {
                                return;
                            }

                            status = statusItems.get(position).getType() + "";
                            statusText.setText(statusItems.get(position).getText() + "");
                            page = 1;
                            loadIncomes(true);
                        }

                        @Override
                        public void onPopupDismiss(int screenWidth, boolean isStatusBar) {
                            statusIcon.setImageResource(R.drawable.triangle_down_icon);
                        }
                    });
                }
                if (statusPopup.isShowing()) {
                    statusPopup.dismiss();
                    statusIcon.setImageResource(R.drawable.triangle_down_icon);
                } else {
                    if (statusPopup.showAsDropDown(statusLayout)) {
                        statusIcon.setImageResource(R.drawable.triangle_up_icon);
                    }
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_income_list;
    }

    @Override
    public void initData() {
        initViews();
        loadIncomes(true);
        loadSources();
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }

    public final void updateAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new IncomeListAdapter(this, incomes);
            recyclerView.setAdapter(adapter);
        }
    }

    public final void loadSources() {
        HashMap<String, Object> params = new HashMap<>();
        // The token is read from prefs under "key"; when it is absent, an empty string is sent.
        params.put("access_token", PrefsStore.instance.getString("key", ""));
        params.put("app_version", "1.0");
        params.put("api_version", "1.0");

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderIncomeType(params), new ApiSubscriber<HttpResult<List<RewardListFromBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<RewardListFromBean>> result) {
                if (result.isSuccessCode()) {
                    // Only a successful, non-empty list fills the popup. Otherwise typePopup stays
                    // as it was, which may be the placeholder made in onClick or still null.
                    if (result.getData() != null && result.getData().size() > 0) {
                        sources.addAll(result.getData());
                        if (typePopup == null) {
                            typePopup = new TypePopupWindowUtils(IncomeListActivity.this);
                        }
                        typePopup.setItems(sources);
                        typePopup.setListener(new TypePopupWindowUtils.OnItemSelectListener() {
                            @Override
                            public void onItemSelect(int position) {
                                if (dataFrom.equals(sources.get(position).getType())) {
                                    return;
                                }
                                dataFrom = sources.get(position).getType() + "";
                                // The catch-all source is labelled 全部来源 in the header rather than
                                // its plain title.
                                if (sources.get(position).getTitle().equals("全部")) {
                                    typeText.setText("全部来源");
                                } else {
                                    typeText.setText(sources.get(position).getTitle() + "");
                                }
                                page = 1;
                                loadIncomes(true);
                            }

                            @Override
                            public void onPopupDismiss(int screenWidth, boolean isStatusBar) {
                                typeIcon.setImageResource(R.drawable.triangle_down_icon);
                            }
                        });
                    }
                }
            }
        });
    }

    public final void initViews() {
        // The loading, network-error and no-data overlays all attach to the same root layout. This
        // activity is passed as the click listener for the error and no-data views.
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(this, (ViewGroup) findViewById(R.id.income_list_layout));
        loadingViewBuilder.setMessage("加载中...");
        loadingView = loadingViewBuilder.build();
        NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(this, (ViewGroup) findViewById(R.id.income_list_layout));
        netErrorViewBuilder.setListener(this);
        netErrorView = netErrorViewBuilder.build();
        NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(this, (ViewGroup) findViewById(R.id.income_list_layout));
        noDataViewBuilder.setMessage("暂无收入明细");
        noDataViewBuilder.setListener(this);
        noDataView = noDataViewBuilder.build();

        backImage = (ImageView) findViewById(R.id.income_list_back);
        titleLayout = (LinearLayout) findViewById(R.id.income_list_title_layout);
        titleText = (TextView) findViewById(R.id.income_list_title);
        titleIcon = (ImageView) findViewById(R.id.income_list_title_icon);
        typeLayout = (LinearLayout) findViewById(R.id.income_list_text_layout1);
        typeText = (TextView) findViewById(R.id.income_list_text1);
        typeIcon = (ImageView) findViewById(R.id.income_list_text_icon1);

        statusLayout = (LinearLayout) findViewById(R.id.income_list_text_layout2);
        statusText = (TextView) findViewById(R.id.income_list_text2);
        statusIcon = (ImageView) findViewById(R.id.income_list_text_icon2);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.income_list_smartrefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.income_list_recycler);

        //线性布局
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(IncomeListActivity.this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        backImage.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        // A pull-to-refresh reloads page 1 without the loading overlay, since the refresh header
        // already shows progress.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadIncomes(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the request asks for the next page.
                page++;
                loadIncomes(false);
            }
        });
    }

    /**
     * When isShowLoading is true, the shared loading view is handed to ApiSubscriber; when it is
     * false, null is passed, so no overlay is involved.
     */
    public final void loadIncomes(boolean isShowLoading) {
        LoadingView loading = null;
        if (isShowLoading) {
            loadingView.getTextView().setText("加载中...");
            loading = loadingView;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", PrefsStore.instance.getString("key", ""));
        params.put("api_version", "1.1");
        params.put("date_start", dateRange);
        // date_end is always the current moment at call time, so the range runs from the picked
        // start up to now.
        params.put("date_end", DateSelectUtils.formatDate(Calendar.getInstance()));
        params.put("data_from", dataFrom);
        params.put("status", status);
        params.put("page", page);

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getIncomeList(params), new ApiSubscriber<HttpResult<IncomeListBean>>(loading) {
            @Override
            public void onSuccess(HttpResult<IncomeListBean> result) {
                if (result.isSuccessCode() && result.getData() != null) {
                    // On page 1, any old no-data view is hidden, load-more is re-enabled and the
                    // refresh is ended. The list then scrolls to the top and is cleared and
                    // notified before the new rows are added.
                    if (page == 1) {
                        noDataView.hide();
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        incomes.clear();
                        updateAdapter();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    if (page == 1) {
                        // An empty first page leaves the list cleared and shows the no-data view
                        // instead.
                        if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                            incomes.addAll(result.getData().getList());
                            updateAdapter();
                        } else {
                            noDataView.show();
                        }
                    } else {
                        if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                            incomes.addAll(result.getData().getList());
                            updateAdapter();
                        } else {
                            // An empty later page keeps the rows already shown and marks that
                            // there is nothing more to load.
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    // If the server rejects the request on page 1, the list is emptied. On a later
                    // page the rows are kept and load-more is switched off. The server message is
                    // toasted in both cases.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        incomes.clear();
                        updateAdapter();
                    } else {
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(true);
                    }
                    ToastUtils.showIfEnabled(IncomeListActivity.this, result.getMessage() + "");
                }

            }

            @Override
            public void onNetworkError() {
                // Both failure paths show the network-error view and end both the refresh and
                // load-more animations. The incomes list is left as it was.
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onErrorMessage(String msg) {
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        loadIncomes(true);
    }

    @Override
    public void finishLoadMore() {
        super.finishLoadMore();
        // This mirrors finishRefresh: it runs the base handling, then reloads the current page
        // with the overlay.
        loadIncomes(true);
    }
}
