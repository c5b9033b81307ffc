/*
 * Shows a points mall home screen: a pull-to-refresh list of goods categories under an ad banner,
 * with links to product lists, product details and the order history. initData wires the views and
 * then starts two independent requests. The goods index request fills the shared category list
 * through setupCateAdapter. The ad request fills adList and rebuilds the banner through
 * setupBanner. A pull-to-refresh resets page to 1 and repeats both requests. The loading, error
 * and empty overlays all sit in the same frame layout.
 */
package com.dalvera.rider.mall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.mall.GoodsAdBean;
import com.dalvera.rider.bean.mall.GoodsIndexBean;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import app.net.ApiResult;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.banner.GoodsAdBannerAdapter;
import app.mall.adapter.CategoryAdapter;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralMallActivity extends SwipeBaseHeadActivity implements OnPageChangeListener {

    public Context context;
    public TextView titleView;
    public ImageView recordButton;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    /**
     * Owned by this activity and handed by reference to CategoryAdapter, so it is only cleared and
     * refilled in place, never reassigned; otherwise the adapter would keep showing the old list.
     */
    public List<GoodsIndexBean.CateList> cateList = new ArrayList<>();

    /**
     * One-based page counter; 1 selects the first-page branch in loadGoodsIndex, and any higher
     * value ends paging.
     */
    public int page = 1;
    /**
     * Replaced wholesale by each ad response; banner clicks index into it, so it must be the same
     * list the banner adapter was built from.
     */
    public List<GoodsAdBean> adList = new ArrayList<>();

    public Banner banner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_mall;
    }
    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }
    @Override
    public void initData() {
        // context must be set before initViews, which passes it to the layout manager and the
        // overlay builders; initViews must in turn run before loading, since loadGoodsIndex uses
        // refreshLayout and the overlays it creates.
        context = this;
        initViews();
        initBackButton();
        loadGoodsIndex(true);
        loadAds();
    }

    /**
     * Requests the ads for the goods index banner position, sending the stored token, app type 2
     * and the current location.
     */
    public final void loadAds (){
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.SpHelper.get("key", ""));
        params.put("api_version", "1.0");
        params.put("app_type", 2);
        params.put("ad_position", "goods_index_banner");
        params.put("location", GeoBitmapUtil.getLocation());

        // No loading view is passed, so this request shows no overlay of its own and only toggles
        // the banner.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getAdList(params),
                new ApiSubscriber<ApiResult<GoodsAdBean>>(null) {
                                     @Override
                                     public void onSuccess(ApiResult<GoodsAdBean> rootBean) {
                                         // An empty or missing list, or a failed response, hides
                                         // the banner. A non-empty list rebuilds the banner before
                                         // showing it.
                                         if (rootBean.isSuccess() && rootBean.getList() != null) {
                                             adList = rootBean.getList();
                                            if (adList.size() <= 0) {
                                                banner.setVisibility(View.GONE);
                                            } else {
                                                setupBanner();
                                                banner.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            banner.setVisibility(View.GONE);
                                        }
                                     }
                                 });
    }

    /**
     * Both callbacks call autoRefresh, which plays the refresh animation and fires the onRefresh
     * listener set in initViews. That resets page to 1 and reloads the index and ads.
     */
    @Override
    public void finishRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.autoRefresh();
    }

    /**
     * The first call creates the adapter over cateList; later calls only notify it, because it
     * already holds that same list.
     */
    public final void setupCateAdapter() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }else {
            adapter = new CategoryAdapter(context, cateList);
            recyclerView.setAdapter(adapter);
        }
        // Set again on every call. The click passes the whole category list plus the tapped index,
        // so ProductListActivity can open at that category.
        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.putExtra("cate", (Serializable) cateList);
                intent.putExtra("position", position);
                intent.setClass(IntegralMallActivity.this, ProductListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called on each non-empty ad response and builds a fresh adapter from the current adList, so
     * click positions and banner data stay aligned.
     */
    public final void setupBanner() {
        //设置适配器
        banner.setAdapter(new GoodsAdBannerAdapter(adList));
        //设置指示器
        banner.setIndicator(new CircleIndicator(this));
        //设置指示器方位
        banner.setIndicatorGravity(1);
        //设置圆角
        banner.setBannerRound(BannerUtils.dp2px(5));
        //设置banner点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, final int position) {
                // The route key picks the action. Keys other than the two below are ignored on
                // click.
                GoodsAdBean ad = adList.get(position);
                switch (ad.getRoute_data().getRoute_key()) {
                    case "goods_detail":
                        if (ad.getRoute_data().getRoute_key().equals("goods_detail")) {
                            Intent intent = new Intent();
                            // route_params must hold a decimal integer, e.g. "42" opens detail for
                            // goods_id 42; Integer.parseInt throws on anything else.
                            intent.putExtra("goods_id", Integer.parseInt(ad.getRoute_data().getRoute_params()));
                            intent.setClass(IntegralMallActivity.this, ProductDetailActivity.class);
                            startActivity(intent);
                        }
                        break;
                    // Opens the product list at the first category, using whatever categories are
                    // loaded at click time.
                    case "goods_list":
                        Intent intent = new Intent();
                        intent.putExtra("cate", (Serializable) cateList);
                        intent.putExtra("position", 0);
                        intent.setClass(IntegralMallActivity.this, ProductListActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        banner.start();
    }
    public final void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("云帆商城");
        banner = (Banner) findViewById(R.id.banner);
        recordButton = (ImageView) findViewById(R.id.iv_consumerecord);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(IntegralMallActivity.this, ProductOrderListAcitivity.class);
                startActivity(intent);
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.mall_main_smartrefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_mall_main);
        // The orientation is already vertical from the constructor, so the next line repeats it.
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The loading, error and empty-data overlays are attached to the same frame layout. The
        // error and empty overlays report back to this activity as their listener.
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(context,
                (ViewGroup) findViewById(R.id.frame_layout_mall_main));
        loadingViewBuilder.setMessage("加载中...");
        loadingView = loadingViewBuilder.build();

        NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(context,
                (ViewGroup) findViewById(R.id.frame_layout_mall_main));
        netErrorViewBuilder.setListener(this);
        netErrorView = netErrorViewBuilder.build();

        NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(context,
                (ViewGroup) findViewById(R.id.frame_layout_mall_main));
        noDataViewBuilder.setListener(this);
        noDataView = noDataViewBuilder.build();

        // Refresh restarts from page 1 without the loading overlay, since the refresh header
        // already shows progress.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadGoodsIndex(false);
                loadAds();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                loadGoodsIndex(false);
            }
        });
        // Load-more is disabled, so pulling up does not reach the onLoadMore listener unless it is
        // enabled again elsewhere.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * isNeedLoading is true only for the first load from initData. Refreshes pass false.
     */
    public final void loadGoodsIndex(final boolean isNeedLoading) {
        // Hides any overlay left from an earlier call before a new request possibly shows it
        // again.
        loadingView.hide();
        LoadingView indexLoadingView = isNeedLoading ? loadingView : null;
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.SpHelper.get("key", ""));
        params.put("app_version", "1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getGoodsIndex(params),
                new ApiSubscriber<JsonObject>(indexLoadingView) {
            @Override
            public void onSuccess(JsonObject data) {
                try {
                    // The Gson object is converted to org.json through its string form. optInt
                    // returns 0 for a missing or non-numeric code, so such a response counts as
                    // success here.
                    JSONObject result = new JSONObject(data.toString());
                    String code = result.optString("code");
                    String message = result.optString("message");
                    // Success needs code 0, a non-empty data string and data that fastjson can
                    // parse as GoodsIndexBean.
                    if (result.optInt("code") == 0 && !TextUtils.isEmpty(result.optString("data")) && JSON.parseObject(result.optString("data"), GoodsIndexBean.class) != null) {
                        noDataView.hide();
                        netErrorView.hide();
                        // Page 1 clears the no-more-data flag, stops the refresh, scrolls to the
                        // top and empties the list before refilling it. A later page only stops
                        // the load-more indicator.
                        if (page == 1) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishRefresh();
                            recyclerView.smoothScrollToPosition(0);
                            cateList.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // data is parsed a second time here; the condition above already ensured
                        // this result is non-null.
                        GoodsIndexBean data2 = JSON.parseObject(result.optString("data"), GoodsIndexBean.class);
                        if (page == 1) {
                            AppLogger.logDefault("getGoodsIndex===xxxx size:"+(data2.getCate_list() == null ? 0 : data2.getCate_list().size()));
                            // For example, three categories are appended and shown. Zero or null
                            // categories leave the list empty, refresh the adapter so old rows
                            // disappear, and show the empty view.
                            if (data2 != null && data2.getCate_list() != null && data2.getCate_list().size() > 0) {
                                cateList.addAll(data2.getCate_list());
                                setupCateAdapter();
                            } else {
                                setupCateAdapter();
                                noDataView.show();
                            }
                        } else {
                            // The index has no further pages, so any page after the first marks
                            // paging as finished.
                            refreshLayout.finishLoadMore();
                            refreshLayout.setNoMoreData(true);
                        }
                    } else {
                        // On a non-success response, page 1 clears the shown categories without
                        // the empty view; later pages just stop paging.
                        if (page == 1) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishRefresh();
                            recyclerView.smoothScrollToPosition(0);
                            cateList.clear();
                            setupCateAdapter();
                        } else {
                            refreshLayout.finishLoadMore();
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } catch(JSONException e) {
                    // A parse failure only stops the refresh indicator and leaves the current list
                    // as it was.
                    e.printStackTrace();
                    refreshLayout.finishRefresh();
                }
            }
            // Network and server errors keep the current categories and show the error overlay.
            // They stop both indicators because the failed call may have been a refresh or a
            // load-more.
            @Override
            public void onNetworkError() {
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            @Override
            public void onErrorMessage(String message) {
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * The banner page-change callbacks do no work.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
