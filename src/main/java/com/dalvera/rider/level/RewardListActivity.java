/*
 * Shows a paged list of reward records filtered by a start date, a reward source and a claim
 * status, with pull-to-refresh and load-more. init binds the views, requests page one and fetches
 * the source options. Each filter change resets page to 1 and calls loadRewards, which sends the
 * current dateStart, bonusFrom, statusCode and page fields. The response handler clears and
 * refills the shared rewardItems list on page one and appends on later pages, and updateAdapter
 * then redraws it. The source popup is replaced once the source list arrives, while the status
 * popup is built from fixed options on the first tap.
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
import com.dalvera.rider.bean.TypePopupDean;
import com.dalvera.rider.dialog.TypePopupWindowUtils;
import com.dalvera.rider.level.bean.RewardListBean;
import com.dalvera.rider.level.bean.RewardListFromBean;
import com.dalvera.rider.utils.DateSelectUtils;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.level.adapter.RewardListAdapter;
import app.util.ClickUtils;
import app.util.PrefsStore;
import app.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class RewardListActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    private ImageView backButton7;
    private LinearLayout titleLayout;
    private TextView titleText;
    private ImageView titleIcon;
    private LinearLayout sourceLayout;
    private TextView sourceText;
    private ImageView sourceIcon;
    private LinearLayout statusLayout;
    private TextView statusText;
    private ImageView statusIcon;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the list; the adapter is constructed with this same list object, so it is only
     * changed in place with clear and addAll and then the adapter is notified, never reassigned.
     */
    private List<RewardListBean.ListBean> rewardItems = new ArrayList<>();
    /**
     * Date last picked in the date dialog, handed back to the dialog as its starting value; it
     * stays null until a date is first chosen.
     */
    private Calendar calendar;
    /**
     * Filter values sent with every list request; an empty string means no filter, matching the
     * empty type of the catch-all entry in both popups.
     */
    private String dateStart = "";
    private String bonusFrom = "";
    private String statusCode = "";
    /**
     * One-based page of the next request; refresh and every filter change set it to 1, load-more
     * increments it, and the response handler reads it to choose between replacing and appending
     * rows.
     */
    private int page = 1;
    private TypePopupWindowUtils sourcePopup, statusPopup;
    private RewardListAdapter adapter;
    /**
     * Source options: a catch-all entry with empty type followed by the server items, filled once
     * by loadSourceList.
     */
    private List<RewardListFromBean> sourceList = new ArrayList<>();
    /**
     * Status options, filled with four fixed entries on the first tap of the status filter.
     */
    private List<TypePopupDean> statusList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_list;
    }

    @Override
    public void initTitleBar() {
        // The base title bar is hidden because this layout has its own back button and date title
        // row.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void init() {
        // Views must be bound first, because the request handlers touch loadingView, noDataView,
        // refreshLayout and recyclerView.
        initViews();
        loadRewards(true);
        loadSourceList();
    }

    /**
     * Creates and attaches the adapter on the first call; later calls only notify it, since it
     * already holds the rewardItems list.
     */
    private void updateAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new RewardListAdapter(this, rewardItems);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Fetches the reward-source options with the token and version fields. On a successful,
     * non-empty response a catch-all entry with empty type is put first, so picking it clears
     * bonusFrom. For example, two server sources give three entries, with positions 1 and 2
     * mapping to the server items. An empty or failed response leaves sourceList empty and keeps
     * whatever popup onClick created.
     */
    private void loadSourceList() {
        HashMap<String, Object> params = new HashMap<>();
        // Token is read from preferences under "key"; an empty string is sent when none is stored.
        params.put("access_token", PrefsStore.instance.getString("key", ""));
        params.put("app_version", "1.0");
        params.put("api_version", "1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getRewardFromList(params), new ApiSubscriber<HttpResult<java.util.List<RewardListFromBean>>>() {
            @Override
            public void onSuccess(HttpResult<java.util.List<RewardListFromBean>> httpResult) {
                if (httpResult.isSuccessCode()) {
                    if (httpResult.getData() != null && httpResult.getData().size() > 0) {
                        RewardListFromBean bean = new RewardListFromBean();
                        bean.setTitle("\u5168\u90e8");
                        bean.setType("");
                        sourceList.add(bean);
                        sourceList.addAll(httpResult.getData());
                        // The popup is built here with these items and this listener. A fallback
                        // popup created first in onClick is closed and replaced.
                        if (sourcePopup != null && sourcePopup.isShowing()) {
                            sourcePopup.dismiss();
                        }
                        if (!sourceList.isEmpty()) {
                            sourcePopup = new TypePopupWindowUtils(RewardListActivity.this);
                            sourcePopup.setItems(sourceList);
                            sourcePopup.setListener(new TypePopupWindowUtils.OnItemSelectListener() {
                                @Override
                                public void onItemSelect(int pos) {
                                    // Picking the source that is already active returns early and
                                    // skips a reload.
                                    if (bonusFrom.equals(sourceList.get(pos).getType())) {
                                        return;
                                    }
                                    bonusFrom = sourceList.get(pos).getType() + "";
                                    // The catch-all entry is recognised by its title, and the
                                    // label then shows different text from that title.
                                    if (sourceList.get(pos).getTitle().equals("\u5168\u90e8")) {
                                        sourceText.setText("\u5168\u90e8\u6765\u6e90");
                                    } else {
                                        sourceText.setText(sourceList.get(pos).getTitle() + "");
                                    }
                                    // A new source restarts paging at page one and shows the
                                    // loading overlay.
                                    page = 1;
                                    loadRewards(true);
                                }

                                @Override
                                public void onPopupDismiss(int pos, boolean isSelect) {
                                    // The arrow goes back down whenever the popup closes, whether
                                    // or not an item was chosen.
                                    sourceIcon.setImageResource(R.drawable.triangle_down_icon);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void initViews() {
        // The loading, network-error and no-data overlays are all built on the reward_list_layout
        // container; the last two get this activity as their listener.
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(this, ((ViewGroup) findViewById(R.id.reward_list_layout)));
        loadingViewBuilder.setMessage("\u52a0\u8f7d\u4e2d...");
        loadingView = loadingViewBuilder.build();
        NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(this, ((ViewGroup) findViewById(R.id.reward_list_layout)));
        netErrorViewBuilder.setListener(this);
        netErrorView = netErrorViewBuilder.build();
        NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(this, ((ViewGroup) findViewById(R.id.reward_list_layout)));
        noDataViewBuilder.setListener(this);
        noDataView = noDataViewBuilder.build();
        backButton7 = (ImageView) findViewById(R.id.reward_list_back);
        titleLayout = (LinearLayout) findViewById(R.id.reward_list_title_layout);
        titleText = (TextView) findViewById(R.id.reward_list_title);
        titleIcon = (ImageView) findViewById(R.id.reward_list_title_icon);
        sourceLayout = (LinearLayout) findViewById(R.id.reward_list_text_layout1);
        sourceText = (TextView) findViewById(R.id.reward_list_text1);
        sourceIcon = (ImageView) findViewById(R.id.reward_list_text_icon1);
        statusLayout = (LinearLayout) findViewById(R.id.reward_list_text_layout2);
        statusText = (TextView) findViewById(R.id.reward_list_text2);
        statusIcon = (ImageView) findViewById(R.id.reward_list_text_icon2);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.reward_list_smartrefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.reward_list_recycler);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        backButton7.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        sourceLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh reloads page one without the loading overlay, since the refresh
                // header already shows progress.
                page = 1;
                loadRewards(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page number is advanced before the request, so the response handler sees the
                // new value.
                page++;
                loadRewards(false);
            }
        });
    }

    /**
     * Sends one page request with the current filter fields. isShowLoading decides whether
     * loadingView is passed to ApiSubscriber; with null, progress is left to the refresh layout.
     * The handler reads the page field when the response arrives, not the value that was sent, so
     * page must not change while a request is pending.
     */
    private void loadRewards(boolean isShowLoading) {
        LoadingView loadingView1 = null;
        if (isShowLoading) {
            // The overlay message is set again each time before the overlay is reused.
            loadingView.getTextView().setText("\u52a0\u8f7d\u4e2d...");
            loadingView1 = loadingView;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", PrefsStore.instance.getString("key", ""));
        params.put("app_version", "1.0");
        params.put("date_start", dateStart);
        // end date: today's hour of day rolled back by 24 hours
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 24 * -1);
        params.put("date_end", DateSelectUtils.formatDate(calendar));
        params.put("bonus_from", bonusFrom);
        params.put("status", statusCode);
        // page goes into the map as an Integer, while the filter values are strings.
        params.put("page", page);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getRewardList(params),
                new ApiSubscriber<HttpResult<RewardListBean>>(loadingView1){
                    @Override
                    public void onSuccess(HttpResult<RewardListBean> httpResult) {
                        // A success code with null data takes the failure branch below, which also
                        // empties page one and shows the server message.
                        if (httpResult.isSuccessCode() && httpResult.getData() != null) {
                            // Page one hides any stale no-data view, re-enables load-more, ends
                            // the refresh animation, scrolls to the top and drops the old rows
                            // before the new ones are added.
                            if (page == 1) {
                                noDataView.hide();
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh();
                                recyclerView.smoothScrollToPosition(0);
                                rewardItems.clear();
                            } else {
                                // Later pages only end the load-more animation here; their rows
                                // are appended below.
                                refreshLayout.finishLoadMore();
                            }
                            if (page == 1) {
                                // An empty first page shows the no-data view. The adapter is
                                // notified so rows cleared above are no longer drawn.
                                if (httpResult.getData() != null && httpResult.getData().getList() != null && httpResult.getData().getList().size() > 0) {
                                    rewardItems.addAll(httpResult.getData().getList());
                                    updateAdapter();
                                } else {
                                    updateAdapter();
                                    noDataView.show();
                                }
                            } else {
                                if (httpResult.getData() != null && httpResult.getData().getList() != null && httpResult.getData().getList().size() > 0) {
                                    rewardItems.addAll(httpResult.getData().getList());
                                    updateAdapter();
                                } else {
                                    // An empty later page marks the end, so the footer stops
                                    // asking for more; page keeps its advanced value until a
                                    // refresh resets it.
                                    refreshLayout.setNoMoreData(true);
                                }
                            }
                        } else {
                            // On failure, page one empties the list and redraws it, while a later
                            // page stops load-more and marks no more data; the server message is
                            // shown as a toast in both cases.
                            if (page == 1) {
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh();
                                recyclerView.smoothScrollToPosition(0);
                                rewardItems.clear();
                                updateAdapter();
                            } else {
                                refreshLayout.finishLoadMore();
                                refreshLayout.setNoMoreData(true);
                            }
                            ToastUtils.showIfEnabled(RewardListActivity.this, httpResult.getMessage() + "");
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        // Both animations are stopped because the handler does not track whether a
                        // refresh or a load-more started the request.
                        netErrorView.show();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onErrorMessage(String errorMessage) {
                        // An error message is handled like a network error, so the same overlay is
                        // shown.
                        netErrorView.show();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadRewards(true);
    }

    @Override
    public void onReload() {
        super.onReload();
        loadRewards(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward_list_back:
                finish();
                break;
            case R.id.reward_list_title_layout:
                // The arrow points up while the date dialog is open, and onDismiss turns it back
                // down.
                titleIcon.setImageResource(R.drawable.triangle_up_icon);
                new DateSelectUtils(this, calendar, true, new DateSelectUtils.DateListener() {
                    @Override
                    public void onDateSelected(Calendar calendar1) {
                        if (calendar1 != null) {
                            int year = calendar1.get(Calendar.YEAR);
                            // Calendar.MONTH counts from 0, so a MONTH value of 2 is shown as 3.
                            // The label is built unpadded, while dateStart uses
                            // DateSelectUtils.formatDate.
                            int month = calendar1.get(Calendar.MONTH) + 1;
                            int day = calendar1.get(Calendar.DAY_OF_MONTH);
                            calendar = calendar1;
                            String result = year + "-" + month + "-" + day + "\u81f3\u4eca";
                            titleText.setText(result + "");
                            dateStart = DateSelectUtils.formatDate(calendar1);
                            page = 1;
                            loadRewards(true);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        titleIcon.setImageResource(R.drawable.triangle_down_icon);
                    }
                });
                break;

            case R.id.reward_list_text_layout1:
                // Taps closer together than 500 ms are ignored, so a double tap cannot open the
                // popup and close it at once.
                if (ClickUtils.isFastClick(500L)) {
                    return;
                }
                // If the source list has not arrived yet, a popup with no items is made here, and
                // its onItemSelect does nothing; loadSourceList later dismisses and replaces it.
                if (sourcePopup == null) {
                    sourcePopup = new TypePopupWindowUtils(RewardListActivity.this);
                    sourcePopup.setListener(new TypePopupWindowUtils.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(int pos) {

                        }

                        @Override
                        public void onPopupDismiss(int pos, boolean isSelect) {
                            sourceIcon.setImageResource(R.drawable.triangle_down_icon);
                        }
                    });
                }
                if (sourcePopup.isShowing()) {
                    sourcePopup.dismiss();
                    sourceIcon.setImageResource(R.drawable.triangle_down_icon);
                } else {
                    // The arrow is flipped only when showAsDropDown reports that the popup was
                    // shown.
                    if (sourcePopup.showAsDropDown(sourceLayout)) {
                        sourceIcon.setImageResource(R.drawable.triangle_up_icon);
                    }
                }
                break;
            case R.id.reward_list_text_layout2:
                if (ClickUtils.isFastClick(500L)) {
                    return;
                }
                if (statusPopup == null) {
                    // Names and types are paired by index; the empty type is the catch-all that
                    // sends no status filter.
                    String[] names = {"\u5168\u90e8", "\u5df2\u9886\u53d6", "\u672a\u9886\u53d6", "\u8fc7\u671f"};
                    String[] types = {"", "1", "0", "2"};
                    for (int i = 0; i < 4; i++) {
                        TypePopupDean dean = new TypePopupDean();
                        dean.setText(names[i]);
                        dean.setType(types[i]);
                        statusList.add(dean);
                    }
                    // The first entry starts out selected, matching the empty initial statusCode.
                    statusList.get(0).setSelect(true);
                    statusPopup = new TypePopupWindowUtils(RewardListActivity.this, statusList);
                    statusPopup.setListener(new TypePopupWindowUtils.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(int pos) {
                            // Picking the status that is already active returns early and skips a
                            // reload.
                            if (statusCode.equals(statusList.get(pos).getType())) {
                                return;
                            }
                            statusCode = statusList.get(pos).getType() + "";
                            statusText.setText(statusList.get(pos).getText() + "");
                            page = 1;
                            loadRewards(true);
                        }

                        @Override
                        public void onPopupDismiss(int pos, boolean isSelect) {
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
}
