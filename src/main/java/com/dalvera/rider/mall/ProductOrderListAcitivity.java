/*
 * Shows the user's goods orders as a paged list that grows through pull-to-refresh and load-more.
 * initData binds the views, then asks for page 1; loadOrders sends the current page number to the
 * goods-order API. Its callback replaces or extends orderList and then calls setupAdapter, which
 * builds the adapter once and later only notifies it. The loading, empty and network-error
 * overlays, plus the refresh layout's finish and no-more-data states, are switched from that
 * callback. Tapping a row opens ProductOrderDetailActivity with that order's order_sn.
 */
package com.dalvera.rider.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.LoadMoreFinishListener;
import app.listener.RefreshFinishListener;
import app.mall.adapter.OrderAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AppLogger;
import app.util.PrefsStore;
import app.util.ToastUtils;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.mall.GoodsOrderListBean;
import com.dalvera.rider.mxexpand.mxview.mxotheractivity.CommonProblemActivity;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductOrderListAcitivity extends SwipeBaseHeadActivity implements RefreshFinishListener, LoadMoreFinishListener {
   public TextView titleView;
   public SmartRefreshLayout refreshLayout;
   public RecyclerView recyclerView;
   public Context context;
   public ImageView serviceIcon;
   public OrderAdapter adapter;
   /**
    * 1-based page index. The refresh listener resets it to 1 and the load-more listener increments
    * it before loadOrders reads it into the request.
    */
   public int page = 1;
   /**
    * Rows shown by the list. It is handed to the adapter when the adapter is created, and it is
    * cleared or appended to only inside loadOrders' callback, each change followed by
    * setupAdapter.
    */
   public List<GoodsOrderListBean.ListBean> orderList = new ArrayList<>();

   @Override
   public int getLayoutId() {
      return R.layout.activity_product_order_list;
   }

   @Override
   public void initView() {
      // The layout has its own title view (tv_title, set in initViews), so the base class's title
      // bar is hidden.
      this.titleBar.setVisibility(View.GONE);
   }

   @Override
   public void initData() {
      // context must be set before initViews, whose builders and adapter use it. initViews must
      // run before loadOrders, which uses loadingView and refreshLayout.
      this.context = this;
      this.initViews();
      this.initBackButton();
      this.loadOrders(true);
   }

   /**
    * On the first call this creates the adapter over orderList. On later calls it only notifies
    * the existing adapter that the list changed.
    */
   public final void setupAdapter() {
      if (this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      } else {
         this.adapter = new OrderAdapter(this.context, this.orderList);
         this.recyclerView.setAdapter(this.adapter);
      }

      // The click listener is set again on every call, replacing the previous one on the same
      // adapter.
      this.adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(int position) {
            AppLogger.logDefault("ProductOrderListAcitivity position:" + position);
            Intent intent = new Intent();
            // The position is used as an index into orderList, so it must match the adapter's row
            // order.
            intent.putExtra("order_sn", ProductOrderListAcitivity.this.orderList.get(position).getOrder_sn());
            intent.setClass(ProductOrderListAcitivity.this, ProductOrderDetailActivity.class);
            ProductOrderListAcitivity.this.startActivity(intent);
         }
      });
   }

   public final void initViews() {
      this.titleView = (TextView)this.findViewById(R.id.tv_title);
      this.titleView.setText("消费记录");
      this.refreshLayout = (SmartRefreshLayout)this.findViewById(R.id.order_list_smartrefreshlayout);
      this.recyclerView = (RecyclerView)this.findViewById(R.id.recyclerview_order_list);
      WrapContentLinearLayoutManager linearlayoutManager = new WrapContentLinearLayoutManager(this.context, 1, false);
      // 1 is RecyclerView's vertical orientation, the same value already passed to the
      // constructor.
      linearlayoutManager.setOrientation(1);
      this.recyclerView.setLayoutManager(linearlayoutManager);
      LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(this.context, (ViewGroup)this.findViewById(R.id.frame_layout_order_list));
      loadingViewBuilder.setMessage("加载中...");
      this.loadingView = loadingViewBuilder.build();
      NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(this.context, (ViewGroup)this.findViewById(R.id.frame_layout_order_list));
      // This activity is the retry listener. Its finishRefresh and finishLoadMore both call
      // autoRefresh, which fires the onRefresh listener below and so reloads page 1.
      netErrorViewBuilder.setListener(this);
      this.netErrorView = netErrorViewBuilder.build();
      NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(this.context, (ViewGroup)this.findViewById(R.id.frame_layout_order_list));
      noDataViewBuilder.setListener(this);
      this.noDataView = noDataViewBuilder.build();
      this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
         @Override
         public void onRefresh(RefreshLayout refreshlayout) {
            // A pull-down always starts over from page 1. The success callback then clears
            // orderList before adding the new rows.
            ProductOrderListAcitivity.this.page = 1;
            ProductOrderListAcitivity.this.loadOrders(false);
         }
      });
      this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
         @Override
         public void onLoadMore(RefreshLayout refreshlayout) {
            // The page is advanced before the request. For example, with pages 1 and 2 loaded, the
            // next pull-up asks for page 3.
            ProductOrderListAcitivity.this.page++;
            ProductOrderListAcitivity.this.loadOrders(false);
         }
      });
      this.serviceIcon = (ImageView)this.findViewById(R.id.iv_service);
      this.serviceIcon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(ProductOrderListAcitivity.this, CommonProblemActivity.class);
            ProductOrderListAcitivity.this.startActivity(intent);
         }
      });
   }

   public final void loadOrders(boolean showLoading) {
      // Any visible loading overlay is hidden first. The overlay is handed to the subscriber only
      // when showLoading is true; pull gestures pass false because the refresh layout shows its
      // own indicator.
      this.loadingView.hide();
      LoadingView loadingViewLocal = null;
      if (showLoading) {
         loadingViewLocal = this.loadingView;
      }

      HashMap<String, Object> map = new HashMap<>();
      // The access token is read from preferences under "key", and an empty string is sent if none
      // is stored.
      map.put("access_token", PrefsStore.getString("key", ""));
      map.put("app_version", "1.0");
      map.put("api_version", "1.0");
      map.put("status", Integer.valueOf(4));
      map.put("page", Integer.valueOf(this.page));
      // 20 rows per page. The status value is sent as given.
      map.put("page_size", 20);
      RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getGoodsOrderList(map), new ApiSubscriber<HttpResult<GoodsOrderListBean>>(loadingViewLocal) {
         @Override
         public void onSuccess(HttpResult<GoodsOrderListBean> result) {
            AppLogger.logDefault("rewardBean.toString()===" + result.toString());
            if (result.isSuccessCode() && result.getData() != null) {
               ProductOrderListAcitivity.this.noDataView.hide();
               ProductOrderListAcitivity.this.netErrorView.hide();
               // Page 1 replaces the list, so it resets the no-more-data flag, ends the refresh
               // animation, scrolls to the top and clears old rows. Later pages only end the
               // load-more animation.
               if (ProductOrderListAcitivity.this.page == 1) {
                  ProductOrderListAcitivity.this.refreshLayout.setNoMoreData(false);
                  ProductOrderListAcitivity.this.refreshLayout.finishRefresh();
                  ProductOrderListAcitivity.this.recyclerView.smoothScrollToPosition(0);
                  ProductOrderListAcitivity.this.orderList.clear();
               } else {
                  ProductOrderListAcitivity.this.refreshLayout.finishLoadMore();
               }

               GoodsOrderListBean orderListBean = result.getData();
               if (ProductOrderListAcitivity.this.page == 1) {
                  if (orderListBean != null && orderListBean.getList() != null && orderListBean.getList().size() > 0) {
                     ProductOrderListAcitivity.this.orderList.addAll(orderListBean.getList());
                     ProductOrderListAcitivity.this.setupAdapter();
                  } else {
                     // An empty first page still notifies the adapter of the now-cleared list,
                     // then shows the no-data overlay.
                     ProductOrderListAcitivity.this.setupAdapter();
                     ProductOrderListAcitivity.this.noDataView.show();
                  }
               } else if (orderListBean != null && orderListBean.getList() != null && orderListBean.getList().size() > 0) {
                  ProductOrderListAcitivity.this.orderList.addAll(orderListBean.getList());
                  ProductOrderListAcitivity.this.setupAdapter();
               } else {
                  // A later page with no rows marks the end. For example, if page 3 comes back
                  // empty, load-more is disabled until a refresh resets the flag.
                  ProductOrderListAcitivity.this.refreshLayout.setNoMoreData(true);
               }
            } else {
               // A reply without a success code or data is handled per page: on page 1 the list is
               // emptied, while on later pages the existing rows stay and load-more is disabled.
               // Either way, the server message is shown as a toast.
               if (ProductOrderListAcitivity.this.page == 1) {
                  ProductOrderListAcitivity.this.refreshLayout.setNoMoreData(false);
                  ProductOrderListAcitivity.this.refreshLayout.finishRefresh();
                  ProductOrderListAcitivity.this.recyclerView.smoothScrollToPosition(0);
                  ProductOrderListAcitivity.this.orderList.clear();
                  ProductOrderListAcitivity.this.setupAdapter();
               } else {
                  ProductOrderListAcitivity.this.refreshLayout.finishLoadMore();
                  ProductOrderListAcitivity.this.refreshLayout.setNoMoreData(true);
               }

               ToastUtils.showIfEnabled(ProductOrderListAcitivity.this.context, "" + result.getMessage());
            }

         }

         @Override
         public void onNetworkError() {
            // Both indicators are finished because this callback cannot tell whether a refresh or
            // a load-more request failed.
            ProductOrderListAcitivity.this.netErrorView.show();
            ProductOrderListAcitivity.this.refreshLayout.finishRefresh();
            ProductOrderListAcitivity.this.refreshLayout.finishLoadMore();
         }

         @Override
         public void onErrorMessage(String errorMessage) {
            ProductOrderListAcitivity.this.netErrorView.show();
            ProductOrderListAcitivity.this.refreshLayout.finishRefresh();
            ProductOrderListAcitivity.this.refreshLayout.finishLoadMore();
         }
      });
   }

   /**
    * This method and finishLoadMore both start an automatic refresh, so either callback reloads
    * from page 1.
    */
   @Override
   public void finishRefresh() {
      this.refreshLayout.autoRefresh();
   }

   @Override
   public void finishLoadMore() {
      this.refreshLayout.autoRefresh();
   }
}
