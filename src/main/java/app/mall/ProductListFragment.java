/*
 * Shows a two-column grid of products for one category, fetched page by page from the goods-list
 * service with pull-to-refresh and load-more. initData reads the category id, builds the views and
 * makes the first request with the loading overlay. Refresh resets page to 1 and load-more
 * increments it, and both then call requestProducts. When the response arrives, the shared page
 * field decides whether the list is replaced or appended to. Because products is the same list the
 * adapter renders, it is changed in place and the adapter is then notified.
 */
package app.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.mall.GoodsListBean;
import com.dalvera.rider.mall.ProductDetailActivity;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.listener.LoadMoreFinishListener;
import app.listener.RefreshFinishListener;
import app.mall.adapter.ProductAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.order.fragment.BaseFragment;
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
 * Implements the two finish-listener interfaces so the fragment itself can be registered as
 * listener on the error and empty overlays.
 */
public class ProductListFragment extends BaseFragment implements  RefreshFinishListener , LoadMoreFinishListener{

    public LoadingView loadingView;

    public NoDataView  noDataView;

    public NetErrorView netErrorView;

    public SmartRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    public ProductAdapter adapter;

    /**
     * Handed to ProductAdapter by reference, so clearing or appending here changes what the grid
     * shows once the adapter is notified.
     */
    public List<GoodsListBean.Product> products = new ArrayList<>();

    /**
     * One-based page number sent to the server; 1 selects the replace-the-list branch in
     * onSuccess, and any higher value appends.
     */
    public int page = 1;

    /**
     * Read from the "cateid" argument in initData and sent as cate_id with every request.
     */
    public int cateId = 0;


    /**
     * 初始化页面
     */
    public final void initViews() {
        // Must run before requestProducts, which uses loadingView, both overlays, refreshLayout
        // and recyclerView.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_product);

        // The span count of 2 must match the even/odd column test in createItemDecoration.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(createItemDecoration());

        // The loading, error and empty overlays are all built on the same frame layout.
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.frame_layout_product_list));
        builder.setMessage("加载中...");
        loadingView = builder.build();

        NetErrorView.NetErrorViewBuilder netErrorBuilfer = new NetErrorView.NetErrorViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.frame_layout_product_list));
        netErrorBuilfer.setListener(this);
        netErrorView = netErrorBuilfer.build();

        NoDataView.NoDataViewBuilder noDataviewBuilder = new NoDataView.NoDataViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.frame_layout_product_list));
        noDataviewBuilder.setListener(this);
        noDataView = noDataviewBuilder.build();
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.product_list_smartrefreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before requesting so the response takes the page-1 branch; passing false
                // gives the subscriber no loading overlay.
                page = 1;
                requestProducts(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the response arrives; a network error on load-more
                // steps it back.
                page++;
                requestProducts(false);
            }
        });
    }

    @Override
    public void finishRefresh() {
        // Starts a SmartRefreshLayout auto refresh, which goes through the onRefresh handler above
        // and reloads from page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void finishLoadMore() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    public void initData() {
        // Bundle.getInt returns 0 when "cateid" is absent; a null arguments bundle throws here.
        cateId = getArguments().getInt("cateid");
        initViews();
        // true hands the loading overlay to the subscriber for the first load only.
        requestProducts(true);
    }

    /**
     * 初始化recyclerview的ItemDecoration，实现自定义间隙
     */
    public final RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // In the two-span grid, even positions are the left column, so only they get a 1dp
                // right gap; every cell gets 1dp on top. For example, position 4 is even and sits
                // on the left, while position 5 is on the right with no side gaps.
                int position = parent.getChildPosition(view);
                if (position % 2 == 0) {
                    outRect.right = dpToPx(App.getInstance().context,1);
                    outRect.left = dpToPx(App.getInstance().context,0);
                } else {
                    outRect.right = dpToPx(App.getInstance().context,0);
                    outRect.left = dpToPx(App.getInstance().context,0);
                }
                outRect.top = dpToPx(App.getInstance().context,1);
            }
        };
    }

    /**
     * 刷新适配器
     */
    public final void refreshAdapter() {
        // The adapter is created once over the shared products list, and later calls only notify a
        // full data change. The click listener is set again on every call, replacing the previous
        // one.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ProductAdapter(getActivity(), products);
            recyclerView.setAdapter(adapter);
        }
        adapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppLogger.logDefault("position:" + position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ProductDetailActivity.class);
                // The position indexes products directly, so it relies on the list matching what
                // is bound.
                intent.putExtra("goods_id", products.get(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: at density 2.75, 1dp gives 2.75 + 0.5 = 3.25, which is cast
        // to 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * 获取商品列表
     */
    public final void requestProducts(boolean isLoading) {
        // Any visible loading overlay is hidden first. It is handed to the subscriber only when
        // isLoading is true; otherwise the subscriber gets null.
        loadingView.hide();
        LoadingView tempLoadingView = null;
        if (isLoading) {
            tempLoadingView = loadingView;
        }
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // The access token is read from preferences under "key", or an empty string if absent.
        paramMap.put("access_token", PrefsStore.getString("key", ""));
        paramMap.put("app_version", "1.0");
        paramMap.put("api_version", "1.0");
        paramMap.put("cate_id", cateId);
        paramMap.put("page", page);
        // Requests 20 items per page; an empty later page is taken as the end of the list.
        paramMap.put("page_size", 20);

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getGoodsList(paramMap), new ApiSubscriber<HttpResult<GoodsListBean>>(tempLoadingView) {
            @Override
            public void onSuccess(HttpResult<GoodsListBean> httpResult) {
                AppLogger.logDefault("rewardBean.toString()===" + httpResult.toString());
                if (httpResult.isSuccessCode() && httpResult.getData() != null) {
                    noDataView.hide();
                    netErrorView.hide();
                    // On a successful page 1, the no-more-data flag is cleared, the refresh
                    // finishes, the grid scrolls to the top and the list is emptied before new
                    // items are added.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        products.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    GoodsListBean rewardBean = httpResult.getData();
                    if (page == 1) {
                        // An empty first page shows the empty view; an existing adapter is
                        // notified so old rows are removed.
                        if (rewardBean == null || rewardBean.getList() == null || rewardBean.getList().size() <= 0) {
                            noDataView.show();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            AppLogger.logDefault("rewardBean.toString()===size :" + rewardBean.getList().size());
                            products.addAll(rewardBean.getList());
                            refreshAdapter();
                        }
                    } else {
                        // An empty later page sets no-more-data, and page keeps the advanced
                        // value.
                        if (rewardBean == null || rewardBean.getList() == null || rewardBean.getList().size() <= 0) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            products.addAll(rewardBean.getList());
                            refreshAdapter();
                        }
                    }
                } else {
                    // A non-success code or null data on page 1 clears the grid through
                    // refreshAdapter. On later pages it ends load-more and marks no more data. In
                    // both cases the server message is shown.
                    if (page == 1) {
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                        recyclerView.smoothScrollToPosition(0);
                        products.clear();
                        refreshAdapter();
                    } else {
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(true);
                    }
                    // Concatenating with "" turns a null message into the text "null".
                    ToastUtils.showIfEnabled(context, "" + httpResult.getMessage());
                }

            }

            @Override
            public void onNetworkError() {
                // Page 1 stays at 1. Page 3 becomes 2, so the next load-more asks for 3 again.
                // Both finish calls run because either gesture may have started the request.
                if (page > 1) {
                    page--;
                }
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onErrorMessage(String message) {
                // Page is left unchanged on this path.
                netErrorView.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
