/*
 * Shows one truck delivery order and walks the rider through its status steps. initData binds the
 * views, sets up the map and a single location request, then fetchDetail loads the order.
 * handleDetail parses it into detailBean and orderData, plans the route, sets the buttons from
 * truck_status, and fills the text, photos and step bar. The bottom button maps the current status
 * to the next one, asks for confirmation, and calls submitArrival or updateTruckStatus; a
 * successful reply posts list-refresh events and reloads the page. Photo, receipt and receive-code
 * screens report back through onActivityResult, and phone calls go through callPhone with a
 * runtime CALL_PHONE request.
 */
package com.dalvera.rider.order;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TruckPath;
import com.amap.api.services.route.TruckRouteRestult;
import com.amap.api.services.route.WalkRouteResult;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.PhotoViewActivity;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.OrderDetailBean;
import com.dalvera.rider.bean.OrderImgIdsBean;
import com.dalvera.rider.bean.PhotoSigningImgIdsBean;
import com.dalvera.rider.dialog.CancelOrderActivity;
import com.dalvera.rider.dialog.ReceiveCodeDialog;
import com.dalvera.rider.dialog.SignDialog;
import com.dalvera.rider.eventbus.CancelOrderEvent;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.eventbus.RedpaperEvent;
import com.dalvera.rider.mxexpand.mxhelper.mxmap.CheckUserLocationActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.OpenDoDialog;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.utils.AMapLocationUtils;
import com.dalvera.rider.widget.CustomStepsView;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.MapRelativelayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.listener.GeocodeListener;
import app.listener.RefreshFinishListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.map.util.MapUtils;
import app.dialog2.ConfirmDialog;
import app.dialog2.ConfirmDialog2;
import app.util.AppLogger;
import app.util.ClickUtils;
import app.util.DriveRouteOverlay;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.permission.PermissionUtils;
import app.util.RiderUtils;
import app.util.ToastUtils;
import app.util.TruckRouteOverlay;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//144类型订单详情
public class OrderDetailDeal144Activity extends SwipeBaseHeadActivity implements RefreshFinishListener,
        View.OnClickListener, RouteSearch.OnRouteSearchListener,
        RouteSearch.OnTruckRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener {
    public Context context;
    public FrameLayout layout;
    public SmartRefreshLayout refreshLayout;

    public CustomStepsView stepsView;
    public MapView mapView;
    public ImageView mapRefresh;
    public AMap aMap;
    public RouteSearch routeSearch;
    /**
     * Hidden in initViews and shown by handleDetail only when the order's strategy is "1".
     * searchDriveRoute reads the same flag to choose its drive mode.
     */
    public LinearLayout high_speed_layout;//极速送
    public TextView title;//订单类型
    public TextView income_state;//结算状态
    public TextView income_state1;//结算状态
    public TextView income;//结算金额
    public LinearLayout arrive_time_layout;
    public TextView arrive_time;//剩余时间
    public LinearLayout name_layout;
    public TextView name;
    public TextView distance;//配送公里
    public TextView start_address;//地址
    public LinearLayout start_navi_layout, start_phone_layout;//导航,联系
    public TextView end_address;//地址
    public LinearLayout end_navi_layout, end_phone_layout;//导航,联系

    /**
     * Read from the launch intent's "type" extra in initLocation; the default is 0. The values 1
     * to 4 choose the layout in updateLayoutByType and the step data in updateSteps.
     * dispatchStatusEvents switches it to 2 after a successful request while the status is "1".
     */
    public int pageType;//页面类型
    /**
     * The step the step bar highlights. updateStatusButtons sets it to -1 for status "1" and to 0
     * to 4 for statuses "2" to "6". updateLayoutByType also sets 0 for pageType 2. handleDetail
     * passes it to updateSteps after updateStatusButtons has run.
     */
    public int stepIndex;

    /**
     * Comes from the "orderType" extra and is compared with equals in submitArrival,
     * updateTruckStatus, cancelOrder and handleDetail. The extra must therefore be present before
     * any of these run. handleDetail fills the views only for "144".
     */
    public String orderTypeCode;
    public String orderId;
    /**
     * Used as the show-loading flag of fetchDetail for pull-to-refresh and CancelOrderEvent
     * reloads. It starts false and the shown code only ever assigns false, so those reloads run
     * without the loading overlay.
     */
    public boolean needRefresh;
    /**
     * The server status as a string, "1" to "6". updateStatusButtons sets it on every detail load,
     * and updateTruckStatus sets it after a successful change. dispatchStatusEvents and the
     * contact and bottom buttons read it, and switching on it requires it to be non-null.
     */
    public String truckStatus;//运单状态

    public TextView is_photo;
    public LinearLayout take_photo_layout;//拍照上传
    //状态
    public LinearLayout state0_layout;
    public TextView state0;
    public TextView content0;
    public LinearLayout state1_layout;
    public TextView state1;
    public TextView content1;
    public LinearLayout state2_layout;
    public TextView state2;
    public TextView content2;
    public LinearLayout state3_layout;
    public TextView state3;
    public TextView content3;

    //回单照片
    public LinearLayout receipt_layout;//回单照片条目
    public TextView receipt_code;//卸货验证码
    public LinearLayout receipt_photo1_layout, receipt_photo2_layout;//照片下图一条目,图片二条目
    public ImageView receipt_photo1, receipt_photo2;//回单照片1，回单照片2
    public ImageView receipt_repeat1, receipt_repeat2;//回单重拍1,回单重拍2

    public LinearLayout photo_layout;//照片
    public ImageView photo0, photo1, photo2;//图片
    /**
     * Order photos shown in the three photo slots. showOrderImages refills the list on every load,
     * and openPhoto indexes into it by slot position.
     */
    public List<OrderImgIdsBean> orderImages = new ArrayList<>();

    /**
     * Signing photos from photo_signing_img_ids. Only element 0 is shown, opened or retaken,
     * through the receipt_photo1 and receipt_repeat1 views.
     */
    public List<PhotoSigningImgIdsBean> receiptImages = new ArrayList<>();
    /**
     * Receipt photos from photo_receipt_img_ids, handled the same way through receipt_photo2 and
     * receipt_repeat2, where only element 0 is used.
     */
    public List<PhotoSigningImgIdsBean> receiptImages2 = new ArrayList<>();

    public LinearLayout take_photo_layout2;//拍照上传
    public TextView take_photo_again;//重新拍照
    public ImageView photo_receive;

    public LinearLayout bottom_layout;//底部操作按钮布局
    public LinearLayout cancel_layout;//取消单据
    public TextView contact;//联系别人
    public TextView sure_photo_signing;

    public LinearLayout know_layout;
    public TextView know;
    public ImageView tips;
    public TextView order_no, order_time;//订单号,下单时间

    /**
     * initViews fills photoImages[i] from photoIds[i], and openPhoto positions 0 to 2 match these
     * slots. Both arrays must keep the same length and order, and showOrderImages can show at most
     * this many photos.
     */
    public int[] photoIds = {R.id.order_detail_deal_144_photo0, R.id.order_detail_deal_144_photo1,
            R.id.order_detail_deal_144_photo2,};
    public ImageView[] photoImages = new ImageView[photoIds.length];

    /**
     * Parallel five-slot arrays that are handed to the step bar together. updateSteps writes the
     * robbed, point, delivery, arrive and finish times into slots 0 to 4, so both arrays must stay
     * five long.
     */
    public final String[] stepLabels = {"", "",
            "", "", "",};//订单步骤文字
    public final String[] stepTimes = {"", "",
            "", "", "",};//订单步骤时间
    /**
     * Three-slot variants used only when pageType is 4. They are filled with the robbed, point and
     * cancel times.
     */
    public final String[] cancelStepLabels = {"", "", "",};//取消订单步骤文字
    public final String[] cancelStepTimes = {"", "", "",};//取消订单步骤时间

    /**
     * Set from the first location result and null until one arrives. The same callback also moves
     * the camera there.
     */
    public LatLng currentLatLng = null;
    /**
     * The position where the van marker is drawn. It is first taken from the location result and
     * then replaced by the first POI of a reverse-geocode result, if that result has any POI.
     */
    public LatLonPoint currentPoint;
    /**
     * The formatted current position, used as the origin for both navigation buttons. Those
     * buttons refuse to start while it is empty.
     */
    public String currentLocation;
    /**
     * The start and end points are derived by parseLocations from the order's JSON coordinate
     * arrays and passed to searchDriveRoute.
     */
    public LatLonPoint startPoint = null;
    public String startAddress;
    public String startLocation;
    public LatLonPoint endPoint = null;
    public String endAddress;
    public String endLocation;
    /**
     * Set by handleDetail and null until the first successful load. Several click handlers return
     * early while orderData is null for this reason.
     */
    public OrderDetailBean detailBean;
    public OrderDetailBean.DataBean orderData;//订单详情数据类

    public TextView healthCardTip;
    public RelativeLayout healthCardLayout;

    /**
     * Created in initLocation. onDestroy calls stopLocating on it, so initData must have run
     * before the activity is destroyed.
     */
    public AMapLocationUtils locationUtils;

    /**
     * Built only when the CALL_PHONE request is denied. Its two buttons use the permission_cancel
     * and permission_confirm ids, which onClick handles.
     */
    public ConfirmDialog2 permissionDialog;//拨打电话权限申请弹窗
    /**
     * Holds the number to dial while the permission request is pending; onRequestPermissionsResult
     * dials it once permission is granted.
     */
    public String phoneNumber;

    public MapRelativelayout mapContainer;

    /**
     * The order of these steps matters. initViews must bind mapView and stepsView before initMap
     * and initLocation use them, and initLocation reads orderTypeCode and orderId from the intent
     * before fetchDetail builds its request from them. The EventBus registration here is paired
     * with the unregister call in onDestroy.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        initViews();
        RiderUtils.refreshHealthCertTip(healthCardTip, healthCardLayout, this);
        initMap();
        initLocation();
        fetchDetail(true);
    }

    @Override
    public void initView() {
        // The back arrow goes through onBackPressed, so the list-refresh event is posted the same
        // way as with the system back key.
        titleBar.setTitleBarText("");
        titleBar.setTitleBarTextSize(16);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.top_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_deal144;
    }

    /**
     * The map view needs the host's lifecycle calls forwarded. onCreate is forwarded in initMap,
     * and onResume, onPause and onDestroy are forwarded here and below.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Unregisters from EventBus, stops location updates and destroys the map. locationUtils must
     * exist at this point, which initLocation ensures during initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        locationUtils.stopLocating();
        mapView.onDestroy();
    }

    /**
     * Called by the base class when its refresh finishes. It reloads the order with the loading
     * overlay shown.
     */
    @Override
    public void finishRefresh() {
        super.finishRefresh();
        //重新刷新订单详情
        fetchDetail(true);
    }

    /**
     * Runs on the main thread with priority 1, so it is delivered before lower-priority
     * subscribers of the same event. Any non-empty state triggers a reload, using needRefresh as
     * the loading flag.
     */
    @Subscribe(priority = 1,threadMode = ThreadMode.MAIN)
    public void Event(CancelOrderEvent refresh) {
        if (!TextUtils.isEmpty(refresh.getState())) {
            //重新刷新订单详情
            fetchDetail(needRefresh);
        }
    }

    /**
     * Binds every view and routes most clicks to this activity's onClick, which switches on the
     * view id. It must run before any method that touches these fields.
     */
    public final void initViews() {
        layout = findViewById(R.id.order_detail_deal_144_layout);
        refreshLayout = findViewById(R.id.order_detail_deal_144_SmartRefreshLayout);
        stepsView = findViewById(R.id.order_detail_deal_144_CustomStepsView);
        mapView = findViewById(R.id.order_detail_deal_144_MapView);
        mapRefresh = findViewById(R.id.order_detail_deal_144_MapView_refresh);

        high_speed_layout = findViewById(R.id.order_detail_deal_144_high_speed_layout);//极速送
        title = findViewById(R.id.order_detail_deal_144_title);//订单类型
        income_state = findViewById(R.id.order_detail_deal_144_tv_income_state);//结算状态
        income_state1 = findViewById(R.id.order_detail_deal_144_tv_income_state1);//结算状态
        income = findViewById(R.id.order_detail_deal_144_tv_income);//结算金额
        arrive_time_layout = findViewById(R.id.order_detail_deal_144_tv_arrive_time_layout);
        arrive_time = findViewById(R.id.order_detail_deal_144_tv_arrive_time);//剩余时间
        name_layout = findViewById(R.id.order_detail_deal_144_tv_name_layout);
        name = findViewById(R.id.order_detail_deal_144_tv_name);
        distance = findViewById(R.id.order_detail_deal_144_tv_distance);//配送公里
        start_address = findViewById(R.id.order_detail_deal_144_tv_start_address);//地址
        start_navi_layout = findViewById(R.id.order_detail_deal_144_tv_start_navi);//导航
        start_phone_layout = findViewById(R.id.order_detail_deal_144_tv_start_phone);//联系
        end_address = findViewById(R.id.order_detail_deal_144_tv_end_address);//地址
        end_navi_layout = findViewById(R.id.order_detail_deal_144_tv_end_navi);//导航
        end_phone_layout = findViewById(R.id.order_detail_deal_144_tv_end_phone);//联系
        // All four address actions share onClick. Navigation needs both a current location and a
        // parsed address, and calling needs orderData to be loaded.
        start_navi_layout.setOnClickListener(this);
        end_navi_layout.setOnClickListener(this);
        start_phone_layout.setOnClickListener(this);
        end_phone_layout.setOnClickListener(this);

        is_photo = findViewById(R.id.order_detail_deal_144_tv_is_photo);
        take_photo_layout = findViewById(R.id.order_detail_deal_144_take_photo);
        take_photo_layout.setOnClickListener(this);
        //状态
        state0_layout = findViewById(R.id.order_detail_deal_144_state0_layout);
        state0 = findViewById(R.id.order_detail_deal_144_state0);
        content0 = findViewById(R.id.order_detail_deal_144_content0);

        state1_layout = findViewById(R.id.order_detail_deal_144_state1_layout);
        state1 = findViewById(R.id.order_detail_deal_144_state1);
        content1 = findViewById(R.id.order_detail_deal_144_content1);

        state2_layout = findViewById(R.id.order_detail_deal_144_state2_layout);
        state2 = findViewById(R.id.order_detail_deal_144_state2);
        content2 = findViewById(R.id.order_detail_deal_144_content2);

        state3_layout = findViewById(R.id.order_detail_deal_144_state3_layout);
        state3 = findViewById(R.id.order_detail_deal_144_state3);
        content3 = findViewById(R.id.order_detail_deal_144_content3);

        //回单照片
        receipt_layout = findViewById(R.id.order_detail_deal_144_receipt_layout);//回单照片条目
        receipt_code = findViewById(R.id.order_detail_deal_144_receipt_code);//卸货验证码
        receipt_photo1_layout = findViewById(R.id.order_detail_deal_144_receipt_photo1_layout);
        receipt_photo2_layout = findViewById(R.id.order_detail_deal_144_receipt_photo2_layout);
        receipt_photo1 = findViewById(R.id.order_detail_deal_144_receipt_photo1);//回单照片1
        receipt_photo2 = findViewById(R.id.order_detail_deal_144_receipt_photo2);//回单照片2
        receipt_repeat1 = findViewById(R.id.order_detail_deal_144_receipt_repeat1);//回单重拍1
        receipt_repeat2 = findViewById(R.id.order_detail_deal_144_receipt_repeat2);//回单重拍2
        receipt_photo1.setOnClickListener(this);
        receipt_photo2.setOnClickListener(this);
        receipt_repeat1.setOnClickListener(this);
        receipt_repeat2.setOnClickListener(this);
        //照片
        photo_layout = findViewById(R.id.order_detail_deal_144_photo_layout);//照片
        photo0 = findViewById(R.id.order_detail_deal_144_photo0);//图片
        photo1 = findViewById(R.id.order_detail_deal_144_photo1);//图片
        photo2 = findViewById(R.id.order_detail_deal_144_photo2);//图片

        take_photo_layout2 = findViewById(R.id.order_detail_deal_144_take_photo_layout);
        take_photo_again = findViewById(R.id.order_detail_deal_144_take_photo_again);
        photo_receive = findViewById(R.id.order_detail_deal_144_photo_receive);
        take_photo_again.setOnClickListener(this);
        photo_receive.setOnClickListener(this);

        bottom_layout = findViewById(R.id.order_detail_deal_144_bottom_layout);//底部操作按钮布局
        cancel_layout = findViewById(R.id.order_detail_deal_144_cancel);
        cancel_layout.setOnClickListener(this);
        contact = findViewById(R.id.order_detail_deal_144_contact);
        contact.setOnClickListener(this);
        sure_photo_signing = findViewById(R.id.order_detail_deal_144_sure);
        sure_photo_signing.setOnClickListener(this);

        know_layout = findViewById(R.id.order_detail_deal_144_know_layout);
        know = findViewById(R.id.order_detail_deal_144_know);
        know.setOnClickListener(this);
        tips = findViewById(R.id.order_detail_deal_144_tips);
        order_no = findViewById(R.id.order_detail_deal_144_order_no);//订单号
        order_time = findViewById(R.id.order_detail_deal_144_order_time);//下单时间
        // These rows start hidden. handleDetail later shows the express row for strategy "1", and
        // know_layout and tips are only ever hidden.
        high_speed_layout.setVisibility(View.GONE);//极速送
        know_layout.setVisibility(View.GONE);
        tips.setVisibility(View.GONE);

        //照片
        mapRefresh.setOnClickListener(this);
        // Sets the click listener for each photo slot; onClick maps the three ids to openPhoto
        // positions 0 to 2.
        for (int i = 0; i < photoIds.length; i++) {
            photoImages[i] = findViewById(photoIds[i]);
            photoImages[i].setOnClickListener(this);
        }

        loadingView.setBackgroundColor(getResources().getColor(R.color.white));
        // Only pull-down refresh is used. Each pull calls fetchDetail, and the refresh indicator
        // is closed in every callback of that request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Triggered both by user pulls and by autoRefresh in dispatchStatusEvents and
                // onActivityResult.
                fetchDetail(needRefresh);
            }
        });
        healthCardTip = this.findViewById(R.id.tv_health_card_tip);
        healthCardLayout = this.findViewById(R.id.rl_health_card);

        NestedScrollView scrollView = this.findViewById(R.id.order_detail_deal_144_ScrollView);
        mapContainer = this.findViewById(R.id.map_container);
        mapContainer.setScrollView(scrollView);
    }

    public final void initMap() {
        // savedState comes from the base activity. mapView.onCreate has to run before getMap so
        // that the map object exists.
        mapView.onCreate(savedState);
        aMap = mapView.getMap();
        // One RouteSearch serves both the drive and the truck callbacks. searchDriveRoute issues
        // only drive queries, whose results arrive in onDriveRouteSearched.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        routeSearch.setOnTruckRouteSearchListener(this);
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        // The location layer is turned off while its style is built and turned back on below, so
        // it starts with the 2000 ms interval applied.
        aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationType(1);
        //设置定位蓝点的Style
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    //检查是否需要显示取消订单弹窗
    public final void checkCancelDialog() {
        // Opens CancelOrderActivity with request code 1 when cancel_type is one of the five listed
        // values and the stored "cancel_dialog_is_show" flag is false, which is also its default
        // when unset. handleDetail calls this on every load, so the screen opens again on each
        // refresh while that flag stays false. It requires detailBean to hold data, which
        // handleDetail checks first.
        AppLogger.logDefault("cancel_type=====" + detailBean.getData().cancel_type);

        String cancel_type = detailBean.getData().cancel_type;
        if (!TextUtils.isEmpty(cancel_type)) {
            if (cancel_type.equals("user_apply") || cancel_type.equals("user_agree") ||
                    cancel_type.equals("user_disagree") || cancel_type.equals("deal_notify") ||
                    cancel_type.equals("provider_notify")) {
                boolean result = GeoBitmapUtil.PrefsStore.getBoolean("cancel_dialog_is_show", false);
                if (!result) {
                    Intent intent = new Intent(this, CancelOrderActivity.class);
                    intent.putExtra("OrderDetailBean", detailBean);
                    intent.putExtra("cancel_type", cancel_type);
                    intent.putExtra("is_detail", true);
                    intent.putExtra("isFinish", true);
                    // The reply comes back in onActivityResult under request 1. A result code of 1
                    // together with isFinish sends the rider to MainActivity and closes this
                    // screen.
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    //照片点击事件
    public final void openPhoto(int position) {
        // Ignores taps that follow another one within 1000 ms. The size check blocks slots with no
        // loaded photo: with 2 photos, position 2 gives 3 > 2 and returns.
        if (ClickUtils.isFastClick(1000)) {
            return;
        }
        if (position + 1 > orderImages.size()) return;
        Intent intent = new Intent(this, PhotoViewActivity.class);
        List<String> pictures = new ArrayList<>();
        pictures.add(orderImages.get(position).getUrl());
        // Only the tapped photo's URL is sent, so the viewer receives a one-item list while
        // "position" still carries the slot index.
        intent.putExtra("pictureList", (ArrayList<String>) pictures);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    //初始化页面布局
    public final void updateLayoutByType(String typeCode) {

        // Resets the optional rows to hidden and then shows the set that belongs to pageType.
        // initLocation calls this once, before any data arrives, and updateStatusButtons later
        // changes the buttons for each status.
        income_state.setVisibility(View.GONE);
        take_photo_layout.setVisibility(View.GONE);
        take_photo_layout2.setVisibility(View.GONE);
        state3_layout.setVisibility(View.GONE);

        // Case 1 shows both navigation buttons and hides the call buttons, contact and cancel.
        // Case 2 shows cancel and contact. Cases 3 and 4 hide the whole bottom bar.
        switch (pageType) {
            case 1:
                start_navi_layout.setVisibility(View.VISIBLE);
                end_navi_layout.setVisibility(View.VISIBLE);
                //底部布局
                start_phone_layout.setVisibility(View.INVISIBLE);
                end_phone_layout.setVisibility(View.INVISIBLE);
                contact.setVisibility(View.GONE);
                cancel_layout.setVisibility(View.GONE);
                sure_photo_signing.setText("");
                sure_photo_signing.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
                break;
            case 2:
                cancel_layout.setVisibility(View.VISIBLE);
                contact.setVisibility(View.VISIBLE);
                sure_photo_signing.setText("");
                sure_photo_signing.setBackgroundResource(R.drawable.order_detail_deal_sure_green);
                stepIndex = 0;
                break;
            // Case 3 has no break, so it continues into case 4. pageTypes 3 and 4 therefore end in
            // the same state, with income_state shown and the photo actions and bottom bar hidden.
            case 3:
                income_state.setVisibility(View.VISIBLE);
            case 4:
                income_state.setVisibility(View.VISIBLE);
                take_photo_layout.setVisibility(View.GONE);
                take_photo_again.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                income_state1.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the bottom buttons and stepIndex from the server's truck_status. The result is stored
     * in truckStatus, which the click handlers then read.
     */
    public final void updateStatusButtons(OrderDetailBean detailBean1) {
        // Prefixing with "" turns the value into a String. A null reference becomes "null", which
        // matches none of the branches below and leaves stepIndex and the buttons unchanged.
        truckStatus = "" + detailBean1.getData().truck_status;
        // Status "1" only sets stepIndex to -1 and keeps the layout chosen by pageType. Statuses
        // "2", "3" and "4" show cancel and contact and give the confirm button the orange, green
        // and red backgrounds in turn, with stepIndex 0, 1 and 2.
        if (truckStatus.equals("1")) {//已接单
            stepIndex = -1;
        } else if (truckStatus.equals("2")) {//已接单

            cancel_layout.setVisibility(View.VISIBLE);
            contact.setVisibility(View.VISIBLE);
            contact.setText("");

            sure_photo_signing.setText("");
            sure_photo_signing.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);

            know_layout.setVisibility(View.GONE);

            stepIndex = 0;
        } else if (truckStatus.equals("3")) {//已到达出发地
            cancel_layout.setVisibility(View.VISIBLE);
            contact.setVisibility(View.VISIBLE);
            contact.setText("");
            sure_photo_signing.setText("");
            sure_photo_signing.setBackgroundResource(R.drawable.order_detail_deal_sure_green);

            know_layout.setVisibility(View.GONE);
            stepIndex = 1;
        } else if (truckStatus.equals("4")) {//配送中
            cancel_layout.setVisibility(View.VISIBLE);
            contact.setVisibility(View.VISIBLE);
            contact.setText("");
            sure_photo_signing.setText("");
            sure_photo_signing.setBackgroundResource(R.drawable.order_detail_deal_sure_red);

            know_layout.setVisibility(View.GONE);

            stepIndex = 2;

        } else if (truckStatus.equals("5")) {//已到达目的地，等待卸货

            // Status "5" hides the photo actions and shows income_state, but keeps contact and the
            // orange confirm button so the unload step can start. It sets stepIndex to 3.
            know_layout.setVisibility(View.GONE);
            stepIndex = 3;
            income_state.setVisibility(View.VISIBLE);
            take_photo_again.setVisibility(View.GONE);
            take_photo_layout.setVisibility(View.GONE);
            income_state1.setVisibility(View.GONE);

            contact.setVisibility(View.VISIBLE);
            contact.setText("");
            sure_photo_signing.setText("");
            sure_photo_signing.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);

        } else if (truckStatus.equals("6")) {//已卸货

            // Status "6" hides the whole bottom bar and sets stepIndex to 4, the last of the five
            // steps.
            bottom_layout.setVisibility(View.GONE);
            stepIndex = 4;

        }
    }

    /**
     * Chooses the labels, times and highlighted step for the step bar. It returns at once when
     * dataBean is null.
     */
    public final void updateSteps(OrderDetailBean.DataBean dataBean, int stepIndex) {
        if (dataBean == null) return;
        // pageType 1 shows the labels with whatever stepTimes already holds, highlighting
        // stepIndex. No times are copied from the order in this branch.
        if (pageType == 1) {
            stepsView.setSteps(stepLabels, stepTimes, stepIndex);
        } else if (pageType == 3) {
            stepTimes[0] = dataBean.getRobbed_time();
            stepTimes[1] = dataBean.getPoint_time();
            stepTimes[2] = dataBean.getDelivery_time();
            stepTimes[3] = dataBean.getArrive_time();
            stepTimes[4] = dataBean.getFinish_time();
            // For pageType 3 the highlight is the last slot, index 4, whatever the status.
            stepsView.setSteps(stepLabels, stepTimes, stepLabels.length - 1);
        } else if (pageType == 4) {
            cancelStepTimes[0] = dataBean.getRobbed_time();
            cancelStepTimes[1] = dataBean.getPoint_time();
            cancelStepTimes[2] = dataBean.getCancel_time();
            // For pageType 4 the three cancel slots are used and the highlight is index 2, the
            // cancel-time slot.
            stepsView.setSteps(cancelStepLabels, cancelStepTimes, cancelStepLabels.length - 1);
        } else if (pageType == 2) {
            stepTimes[0] = dataBean.getRobbed_time();
            stepTimes[1] = dataBean.getPoint_time();
            stepTimes[2] = dataBean.getDelivery_time();
            stepTimes[3] = dataBean.getArrive_time();
            stepTimes[4] = dataBean.getFinish_time();
            stepsView.setSteps(stepLabels, stepTimes, stepIndex);
        } else {
            stepTimes[0] = dataBean.getRobbed_time();
            stepTimes[1] = dataBean.getPoint_time();
            stepTimes[2] = dataBean.getDelivery_time();
            stepTimes[3] = dataBean.getArrive_time();
            stepTimes[4] = dataBean.getFinish_time();
            stepsView.setSteps(stepLabels, stepTimes, stepIndex);
        }
    }

    //提交到达出发地
    public void submitArrival() {
        // Called from the bottom button while the status is "1". It posts the rider's location,
        // trading area and the launch intent's "provider_distance" extra to a grab endpoint chosen
        // by order type. The shared access token comes from the "key" preference.
        Intent intent = getIntent();
        String provider_distance = intent.getStringExtra("provider_distance");
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("api_version", "1.0");
        map.put("order_no", orderId);
        map.put("provider_location", GeoBitmapUtil.getLocation());
        map.put("starting_distance", provider_distance);
        map.put("provider_address", GeoBitmapUtil.PrefsStore.getString("tradingArea", ""));

        // The type code picks the endpoint: "136", "141", "142", "143" and "146" share one
        // endpoint, "133" and "138" share another, and "135", "137" and "144" each have their own.
        Observable observable = null;
        if (orderTypeCode.equals("135")) {
            observable = RetrofitClient.getInstance().createService().grabOrder135(map);
        } else if (orderTypeCode.equals("136")
                || orderTypeCode.equals("141")
                || orderTypeCode.equals("142")
                || orderTypeCode.equals("143")
                || orderTypeCode.equals("146")) {
            observable = RetrofitClient.getInstance().createService().grabOrder(map);
        } else if (orderTypeCode.equals("137")) {
            observable = RetrofitClient.getInstance().createService().grabOrder137(map);
        } else if (orderTypeCode.equals("133")
                || orderTypeCode.equals("138")) {
            observable = RetrofitClient.getInstance().createService().grabOrder138(map);
        } else if (orderTypeCode.equals("144")) {
            observable = RetrofitClient.getInstance().createService().grabOrder144(map);
        } else {
            // Unlisted order types return before any request is made or the loading view is
            // touched.
            return;
        }

        //是否显示加载图
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.getTextView().setText("");

        // On code 0, truckStatus stays "1", so dispatchStatusEvents takes its "1" branch. That
        // branch switches pageType to 2, shows the call buttons and reloads the detail.
        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject result) {
                AppLogger.logDefault("" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("message");
                    if (jsonObject.optInt("code") == 0) {
                        dispatchStatusEvents();
                    } else {
                        ToastUtils.showWithLog(OrderDetailDeal144Activity.this, "" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //更新订单状态
    public final void updateTruckStatus(String status) {
        // Sends a status change for the order. The position comes from the stored "loclat",
        // "loclong" and "addr" preferences, not from currentLocation.
        String currentLocation = GeoBitmapUtil.formatLocation(GeoBitmapUtil.PrefsStore.getString("loclat", ""),
                GeoBitmapUtil.PrefsStore.getString("loclong", ""));
        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "1.1");
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("order_no", orderId);
        // The caller passes the target status: "3" for arrived at pickup, "4" for delivering, "5"
        // for arrived at destination, and "6" for unloaded.
        map.put("truck_status", status);
        map.put("current_address", GeoBitmapUtil.PrefsStore.getString("addr", ""));
        map.put("current_location", currentLocation);

        Observable observable = null;
        if (orderTypeCode.equals("135")) {
            observable = RetrofitClient.getInstance().createService().updateBuyStatus(map);
        } else if (orderTypeCode.equals("136")
                || orderTypeCode.equals("142")
                || orderTypeCode.equals("141")
                || orderTypeCode.equals("143")
                || orderTypeCode.equals("146")) {
            observable = RetrofitClient.getInstance().createService().updateErrandOrderStatus(map);
        } else if (orderTypeCode.equals("137")) {
            observable = RetrofitClient.getInstance().createService().updateDueStatus(map);
        } else if (orderTypeCode.equals("144")) {
            observable = RetrofitClient.getInstance().createService().updateTruckStatus144(map);
        } else {
            // Codes "133" and "138" have no branch in this method, so it returns for them without
            // sending a request.
            return;
        }

        //是否显示加载图
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.getTextView().setText("");

        // The subscriber gets null instead of loadingView, so this request starts no loading view
        // of its own.
        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(null) {
            @Override
            public void onSuccess(JsonObject result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // A default of -1 means a reply without a "code" field is treated as a
                    // failure, and its message is shown.
                    int code = jsonObject.optInt("code", -1);
                    String msg = jsonObject.optString("message");
                    if (code == 0) {
                        // truckStatus is updated before dispatchStatusEvents runs, so that method
                        // branches on the new status. For example, "6" makes it close the screen.
                        truckStatus = status;
                        dispatchStatusEvents();
                    } else {
                        ToastUtils.showWithLog(OrderDetailDeal144Activity.this, "" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //更新列表数据事件
    public final void dispatchStatusEvents() {
        // Posts FragmentRefreshEvent with flags that select which lists refresh; the subscribers
        // decide what the four booleans mean. Status "3" posts nothing, but every status still
        // reaches the autoRefresh call at the end, which reloads the detail.
        if (truckStatus.equals("1")) {//已接单
            // A successful request at status "1" moves the page to pageType 2, and the call
            // buttons that updateLayoutByType made invisible for pageType 1 are shown again.
            pageType = 2;
            EventBus.getDefault().post(new FragmentRefreshEvent(true, true, false, false));
            start_phone_layout.setVisibility(View.VISIBLE);
            start_phone_layout.setVisibility(View.VISIBLE);
            end_phone_layout.setVisibility(View.VISIBLE);
        } else if (truckStatus.equals("2")) {//已接单
            EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
        } else if (truckStatus.equals("4")) {//配送中
            EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
        } else if (truckStatus.equals("5")) {
            EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
        } else if (truckStatus.equals("6")) {
            // At status "6" the event flags depend on pageType. pageTypes other than 1 and 2 post
            // no list event here, but the red-packet event and finish still follow.
            if (pageType == 1) {
                EventBus.getDefault().post(new FragmentRefreshEvent(true, true, true, false));
            } else if (pageType == 2) {
                EventBus.getDefault().post(new FragmentRefreshEvent(false, true, true, false));
            }
            // Posts the order id in a RedpaperEvent and closes the screen. The autoRefresh below
            // still runs after finish is called.
            EventBus.getDefault().post(new RedpaperEvent(orderId));
            finish();
        }
        //重新刷新订单详情
        refreshLayout.autoRefresh();
    }

    /**
     * Reads the page type, order type and order id from the launch intent, shows an empty step
     * bar, and lays out the page for pageType. It then starts a one-time location request whose
     * results set the current point.
     */
    public final void initLocation() {
        //数据初始化=========================================================start
        Intent intent = getIntent();
        pageType = intent.getIntExtra("type", 0);
        orderTypeCode = intent.getStringExtra("orderType");
        AppLogger.logDefault("" + orderTypeCode);
        orderId = intent.getStringExtra("orderid");

        // Index -1 shows the labels without a highlighted step until updateSteps runs after the
        // first load.
        stepsView.setSteps(stepLabels, stepTimes, -1);
        updateLayoutByType(orderTypeCode);

        locationUtils = new AMapLocationUtils(this);
        locationUtils.startLocating(new GeocodeListener() {
            @Override
            public void onLocationResult(AMapLocation aMapLocation, LocationSource.OnLocationChangedListener onLocationChangedListener, String title) {
                // The first result sets both coordinate forms and moves the camera there at zoom
                // 10. Route drawing and the van marker use currentPoint, and navigation uses
                // currentLocation.
                currentPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 10f));
                currentLocation = GeoBitmapUtil.formatLocation("" + aMapLocation.getLatitude(), "" + aMapLocation.getLongitude());
                // Location updates stop after the first result, so currentPoint is not refreshed
                // while the screen stays open.
                locationUtils.stopLocating();
            }

            @Override
            public void onError(String error) {
                // This only shows a message. currentLocation stays empty, so both navigation
                // buttons keep refusing to start.
                ToastUtils.showIfEnabled(OrderDetailDeal144Activity.this, "定位服务没有开启，请在设置中打开定位服务开关");
            }

            @Override
            public void onRegeocodeResult(RegeocodeResult regeocodeResult, String title) {
                locationUtils.stopLocating();
                // When the reverse-geocode result has POIs, the van marker moves to the first POI
                // instead of the raw location.
                List<PoiItem> poiItemList = regeocodeResult.getRegeocodeAddress().getPois();
                if (poiItemList != null && poiItemList.size() > 0) {
                    PoiItem poiItem = poiItemList.get(0);
                    currentPoint = poiItem.getLatLonPoint();
                }
            }
        });

        //数据初始化===========================================================end
    }

    /**
     * Request 1 is the cancel screen, request 2 is a SignDialog opened by the photo and retake
     * buttons, and request 3 is ReceiveCodeDialog or a SignDialog opened from the unload step.
     * Every branch does nothing when data is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 with isFinish set leaves the order flow: it opens MainActivity and
        // closes this screen.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                boolean isFinish = data.getBooleanExtra("isFinish", false);
                if (isFinish) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (requestCode == 2 && resultCode == 2) {
            if (data != null) {
                // A successful upload reloads the detail without the overlay and refreshes the
                // lists. A returned "phone" extra is dialled right away through callPhone.
                boolean refresh = data.getBooleanExtra("refresh", false);
                if (refresh) {
                    needRefresh = false;
                    refreshLayout.autoRefresh();
                    EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
                }
                if (!TextUtils.isEmpty(data.getStringExtra("phone"))) {
                    AppLogger.logDefault("" + data.getStringExtra("phone"));
                    callPhone(data.getStringExtra("phone"), "");
                }
            }
        } else if (requestCode == 3 && resultCode == 2) {
            if (data != null) {
                boolean refresh = data.getBooleanExtra("refresh", false);
                if (refresh) {
                    refreshLayout.autoRefresh();
                    //照片上传条件
                    boolean canSubmit1 = false, canSubmit2 = false, canSubmit3 = false;
                    // result tells which requirement the child screen just met: 1 for the receive
                    // code, 2 for the signing photo and 3 for the receipt photo. Any other value
                    // changes none of the flags.
                    int resultPhotoCode = data.getIntExtra("result", 0);
                    // The code step counts as met when must_sms_signing is "2" or
                    // auth_receive_code_status is "1". This line reads orderData, so a detail load
                    // must have finished first.
                    if ("2".equals(orderData.getMust_sms_signing()) || "1".equals(orderData.getAuth_receive_code_status())) {//必传短信验证码(收货验证码)
                        canSubmit1 = true;
                    }
                    // Each photo step counts as met when photos of that kind already exist or when
                    // its must-flag is "2".
                    if ((orderData != null && orderData.getPhoto_signing_img_ids() != null
                            && orderData.getPhoto_signing_img_ids().size() > 0) ||
                            "2".equals(orderData.getMust_photo_signing())) {
                        canSubmit2 = true;
                    }
                    if ((orderData != null && orderData.getPhoto_receipt_img_ids() != null
                            && orderData.getPhoto_receipt_img_ids().size() > 0) ||
                            "2".equals(orderData.getMust_photo_receipt())) {
                        canSubmit3 = true;
                    }

                    if (resultPhotoCode == 1) {
                        canSubmit1 = true;
                    } else if (resultPhotoCode == 2) {
                        canSubmit2 = true;
                    } else if (resultPhotoCode == 3) {
                        canSubmit3 = true;
                    }

                    // Example: must_sms_signing "1" with auth status "1", one signing photo
                    // stored, no receipt photo and must_photo_receipt "1" give true, true, false.
                    // A returned result of 3 then sets the third flag, and the unload confirmation
                    // appears.
                    if (canSubmit1 && canSubmit2 && canSubmit3) {
                        OpenDoDialog.showOpenDo(this, "货物已卸装完毕，确定完成？", false, null);
                        OpenDoDialog.cancelButton.setText("");
                        OpenDoDialog.confirmButton.setText("");
                        OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenDoDialog.cancelCurrent();
                                //已卸货
                                updateTruckStatus("6");
                            }
                        });
                        OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenDoDialog.cancelCurrent();
                            }
                        });
                    }
                }
            }
        } else if (requestCode == 3 && resultCode == 3) {
            if (data != null) {
                // A result code of 3 for request 3 reloads the detail and posts a list event with
                // the first three flags set.
                boolean refresh = data.getBooleanExtra("refresh", false);
                if (refresh) {
                    needRefresh = false;
                    refreshLayout.autoRefresh();
                    EventBus.getDefault().post(new FragmentRefreshEvent(true, true, true, false));
                }
            }
        }
    }

    /**
     * Posts the list-refresh event and finishes without calling super, so every way back,
     * including the title bar arrow, refreshes the lists first.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new FragmentRefreshEvent(true, true, false, false));
        this.finish();
    }

    /**
     * Dispatches every click by view id, including the two buttons of the permission dialog
     * created in onRequestPermissionsResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.permission_cancel:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                break;
            case R.id.permission_confirm:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                // Confirming the permission dialog opens the system settings screen and closes
                // this order screen.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                finish();
                break;
            case R.id.order_detail_deal_144_know:
                know_layout.setVisibility(View.GONE);
                break;
            case R.id.order_detail_deal_144_MapView_refresh://刷新地图
                // Does nothing before the first load. Otherwise it spins the icon once over one
                // second and calls parseLocations again, which starts a new route search and
                // redraws the map.
                if (detailBean == null) return;
                ObjectAnimator animator = ObjectAnimator.ofFloat(mapRefresh, "rotation", 0f, 360f);//图标旋转动画
                animator.setDuration(1000);//设置旋转时间
                animator.start();
                // parseLocations reuses the stored detailBean, so the route is recomputed from the
                // same coordinates without contacting the order server again.
                parseLocations(detailBean);
                break;
            case R.id.order_detail_deal_144_photo0:
                openPhoto(0);
                break;
            case R.id.order_detail_deal_144_photo1:
                openPhoto(1);
                break;
            case R.id.order_detail_deal_144_photo2:
                openPhoto(2);
                break;
            case R.id.order_detail_deal_144_receipt_photo1://回单照片1
                // Opens only when the first signing photo has a non-empty URL, and always shows it
                // as position 0 of a one-item list.
                if (receiptImages != null && receiptImages.size() > 0 && !TextUtils.isEmpty(receiptImages.get(0).getUrl())) {
                    Intent intent1 = new Intent(this, PhotoViewActivity.class);
                    List<String> pictureList = new ArrayList<>();
                    pictureList.add(receiptImages.get(0).getUrl());
                    intent1.putExtra("pictureList", (ArrayList<String>) pictureList);
                    intent1.putExtra("position", 0);
                    startActivity(intent1);
                }
                break;
            case R.id.order_detail_deal_144_receipt_photo2://回单照片2
                if (receiptImages2 != null && receiptImages2.size() > 0 && !TextUtils.isEmpty(receiptImages2.get(0).getUrl())) {
                    Intent intent1 = new Intent(this, PhotoViewActivity.class);
                    List<String> pictureList = new ArrayList<>();
                    pictureList.add(receiptImages2.get(0).getUrl());
                    intent1.putExtra("pictureList", (ArrayList<String>) pictureList);
                    intent1.putExtra("position", 0);
                    startActivity(intent1);
                }
                break;
            case R.id.order_detail_deal_144_receipt_repeat1://回单照片重拍1
                // Retakes are blocked on finished and cancelled pages (pageType 3 and 4).
                // Otherwise SignDialog opens in mode 2 with the current photo's URL.
                if (pageType == 3 || pageType == 4) return;
                //开启拍照界面
                if (receiptImages != null && receiptImages.size() > 0 && !TextUtils.isEmpty(receiptImages.get(0).getUrl())) {
                    Intent intent1 = new Intent(this, SignDialog.class);
                    intent1.putExtra("truck", "144");
                    intent1.putExtra("type", 2);
                    intent1.putExtra("url", receiptImages.get(0).getUrl());
                    intent1.putExtra("orderId", orderData.getOrder_no());
                    // Request 2 handles the reply through the plain refresh-and-phone branch of
                    // onActivityResult.
                    startActivityForResult(intent1, 2);
                    overridePendingTransition(R.anim.dialog_anim_pop, R.anim.dialog_anim_quit);
                }
                break;
            case R.id.order_detail_deal_144_receipt_repeat2://回单照片重拍2
                if (pageType == 3 || pageType == 4) return;
                //开启签收窗口
                if (receiptImages2 != null && receiptImages2.size() > 0 && !TextUtils.isEmpty(receiptImages2.get(0).getUrl())) {
                    Intent intent2 = new Intent(this, SignDialog.class);
                    intent2.putExtra("truck", "144");
                    intent2.putExtra("type", 2);
                    intent2.putExtra("url", receiptImages2.get(0).getUrl());
                    intent2.putExtra("orderId", orderData.getOrder_no());
                    // The receipt retake uses request 3 instead, so its reply goes through the
                    // unload checks in onActivityResult when the result code is 2.
                    startActivityForResult(intent2, 3);
                    overridePendingTransition(R.anim.dialog_anim_pop, R.anim.dialog_anim_quit);
                }
                break;
            case R.id.order_detail_deal_144_take_photo://待拍照
                if (orderData == null) return;
                Intent intent2 = new Intent(this, SignDialog.class);
                intent2.putExtra("type", 1);
                intent2.putExtra("orderId", orderData.getOrder_no());
                // Opens SignDialog in mode 1 for a first upload, without the "truck" extra that
                // the retake and unload paths add.
                startActivityForResult(intent2, 2);
                overridePendingTransition(R.anim.dialog_anim_pop, R.anim.dialog_anim_quit);
                break;
            case R.id.order_detail_deal_144_take_photo_again://重新上传
                if (orderData == null) return;
                Intent intent1 = new Intent(this, SignDialog.class);
                intent1.putExtra("type", 2);
                // Reads the first signing photo, so at least one must exist when this button is
                // visible.
                intent1.putExtra("url", orderData.getPhoto_signing_img_ids().get(0).getUrl());
                intent1.putExtra("orderId", orderData.getOrder_no());
                startActivityForResult(intent1, 2);
                overridePendingTransition(R.anim.dialog_anim_pop, R.anim.dialog_anim_quit);
                break;
            case R.id.order_detail_deal_144_tv_start_navi://起点导航
                // Needs the current position plus the pickup coordinates and address; without all
                // three it shows a message and stops.
                if (TextUtils.isEmpty(currentLocation) || TextUtils.isEmpty(startLocation) || TextUtils.isEmpty(startAddress)) {
                    ToastUtils.showIfEnabled(this, "");
                    return;
                }
                // When RiderUtils.parseRouteJson returns true the click ends here. Otherwise
                // CheckUserLocationActivity opens with the current and target positions.
                if (RiderUtils.parseRouteJson(OrderDetailDeal144Activity.this, startLocation, "", startAddress)) {
                    return;
                }
                intent = new Intent();
                intent.setClass(OrderDetailDeal144Activity.this, CheckUserLocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("n_location", currentLocation);
                bundle.putString("endloca", startLocation);
                bundle.putString("n_address", startAddress);
                intent.putExtra("n_end_address", "");
                intent.putExtra("currentAddress", "");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.order_detail_deal_144_tv_start_phone://起点联系
                if (orderData == null) return;
                // The pickup contact number is preferred, and callPhone falls back to the user's
                // number when it is empty.
                callPhone(orderData.getStart_mobile(), orderData.getUser_mobile());
                break;
            case R.id.order_detail_deal_144_tv_end_navi://目的导航
                if (TextUtils.isEmpty(currentLocation) || TextUtils.isEmpty(endLocation) || TextUtils.isEmpty(endAddress)) {
                    ToastUtils.showIfEnabled(this, "");
                    return;
                }
                if (RiderUtils.parseRouteJson(OrderDetailDeal144Activity.this, endLocation, "", endAddress)) {
                    return;
                }
                intent = new Intent();
                intent.setClass(OrderDetailDeal144Activity.this, CheckUserLocationActivity.class);
                bundle = new Bundle();
                bundle.putString("n_location", currentLocation);
                bundle.putString("endloca", endLocation);
                bundle.putString("n_address", endAddress);
                intent.putExtra("n_end_address", "");
                intent.putExtra("currentAddress", "");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.order_detail_deal_144_tv_end_phone://目的联系
                if (orderData == null) return;
                callPhone(orderData.getEnd_mobile(), orderData.getUser_mobile());
                break;
            case R.id.order_detail_deal_144_cancel://取消申请
                // Cancelling goes through a confirmation dialog. Only its confirm button calls
                // cancelOrder, which closes the screen on success.
                ConfirmDialog dialog2 = new ConfirmDialog(OrderDetailDeal144Activity.this,
                        false, "订单已接!\n取消订单需经过雇主同意方可生效", "", "");
                dialog2.show();
                dialog2.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.dismiss();
                    }
                });
                dialog2.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder();
                        dialog2.dismiss();
                    }
                });

                break;
            case R.id.order_detail_deal_144_contact://联系
                // A non-null orderData means handleDetail has already run updateStatusButtons, so
                // truckStatus is set before the string switch below.
                if (orderData == null) return;
                int type1 = -1;
                // Maps the status text to a number. Statuses "1" to "3" call the pickup contact,
                // "4" to "6" call the destination contact, and any other value leaves -1 and calls
                // nobody.
                switch (truckStatus) {
                    case "1":
                        type1 = 1;
                        break;
                    case "2":
                        type1 = 2;
                        break;
                    case "3":
                        type1 = 3;
                        break;
                    case "4":
                        type1 = 4;
                        break;
                    case "5":
                        type1 = 5;
                        break;
                    case "6":
                        type1 = 6;
                        break;
                }
                switch (type1) {
                    case 1:
                    case 2:
                    case 3:
                        callPhone(orderData.getStart_mobile(), orderData.getUser_mobile());
                        break;
                    case 4:
                    case 5:
                    case 6:
                        callPhone(orderData.getEnd_mobile(), orderData.getUser_mobile());
                        break;
                }
                break;
            case R.id.order_detail_deal_144_sure://底部操作按钮
                // Refuses to act while a reload is running, because handleDetail may replace
                // orderData and truckStatus partway through the action.
                if (refreshLayout.isRefreshing()) {
                    ToastUtils.showWithLog(this, "正在刷新数据，请稍后再试!");
                    return;
                }
                if (TextUtils.isEmpty(truckStatus)) return;
                // This local int hides the field, so the switch on this.truckStatus reads the
                // string. Statuses "1" to "5" become steps 0 to 4; "6" and unknown values stay -1
                // and reach default.
                int truckStatus = -1;
                switch (this.truckStatus) {
                    case "1":
                        truckStatus = 0;
                        break;
                    case "2":
                        truckStatus = 1;
                        break;
                    case "3":
                        truckStatus = 2;
                        break;
                    case "4":
                        truckStatus = 3;
                        break;
                    case "5":
                        truckStatus = 4;
                        break;
                }
                // Each step asks for confirmation before sending the next status: step 1 sends
                // "3", step 2 sends "4" and step 3 sends "5". Step 0 calls submitArrival directly,
                // and steps 2 and 3 ignore a second tap within 800 ms.
                switch (truckStatus) {
                    case 0:
                        // Status "1" has no confirmation dialog, so one tap sends the grab request
                        // at once.
                        submitArrival();
                        break;
                    case 1:
                        OpenDoDialog.showOpenDo(this, "到达发货地址，开始装货？", false, null);
                        OpenDoDialog.cancelButton.setText("");
                        OpenDoDialog.confirmButton.setText("");
                        OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenDoDialog.cancelCurrent();
                                //已到达出发地
                                updateTruckStatus("3");
                            }
                        });
                        OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenDoDialog.cancelCurrent();
                            }
                        });
                        break;
                    case 2:
                        if (ClickUtils.isFastClick(800)) return;
                        OpenDoDialog.showOpenDo(this, "完成装货，开始配送？", false, null);
                        OpenDoDialog.cancelButton.setText("");
                        OpenDoDialog.confirmButton.setText("");
                        OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenDoDialog.cancelCurrent();
                                //配送中
                                updateTruckStatus("4");
                            }
                        });
                        OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenDoDialog.cancelCurrent();
                            }
                        });
                        break;
                    case 3:
                        if (ClickUtils.isFastClick(800)) return;
                        OpenDoDialog.showOpenDo(this, "货物已配送到达目的地？", false, null);
                        OpenDoDialog.cancelButton.setText("");
                        OpenDoDialog.confirmButton.setText("");
                        OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenDoDialog.cancelCurrent();
                                //已到达目的地，等待卸货
                                updateTruckStatus("5");
                            }
                        });
                        OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenDoDialog.cancelCurrent();
                            }
                        });
                        break;
                    case 4:
                        // Unloading first needs the receive code when must_sms_signing is "1" and
                        // auth_receive_code_status is "0". The code screen reports back as request
                        // 3.
                        if ("1".equals(orderData.getMust_sms_signing()) && "0".equals(orderData.getAuth_receive_code_status())) {
                            //收货验证码
                            Intent codeIntent = new Intent(OrderDetailDeal144Activity.this,
                                    ReceiveCodeDialog.class);
                            codeIntent.putExtra("order_no", "" + orderId);
                            startActivityForResult(codeIntent, 3);
                            return;
                        } else if ((orderData != null && orderData.getPhoto_signing_img_ids() != null &&
                                orderData.getPhoto_signing_img_ids().size() > 0) ||
                                !"1".equals(orderData.getMust_photo_signing())) {
                            // Both photo steps count as met when photos exist or the must-flag is
                            // anything but "1". Example: two signing photos and must_photo_receipt
                            // "0" lead straight to the confirmation that sends "6".
                            if ((orderData != null && orderData.getPhoto_receipt_img_ids() != null &&
                                    orderData.getPhoto_receipt_img_ids().size() > 0) ||
                                    !"1".equals(orderData.getMust_photo_receipt())) {
                                OpenDoDialog.showOpenDo(this, "货物已卸装完毕，确定完成？", false, null);
                                OpenDoDialog.cancelButton.setText("");
                                OpenDoDialog.confirmButton.setText("");
                                OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        OpenDoDialog.cancelCurrent();
                                        //已卸货
                                        updateTruckStatus("6");
                                    }
                                });
                                OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        OpenDoDialog.cancelCurrent();
                                    }
                                });
                                break;
                            }
                            //回单照片上传
                            if (orderData == null) return;
                            // Reached when the signing step is met but the receipt photo is
                            // required and missing. SignDialog opens as request 3, and
                            // onActivityResult checks the three requirements again.
                            Intent signIntent = new Intent(this, SignDialog.class);
                            signIntent.putExtra("truck", "144");
                            signIntent.putExtra("type", 1);
                            signIntent.putExtra("orderId", orderData.getOrder_no());
                            startActivityForResult(signIntent, 3);
                            overridePendingTransition(R.anim.dialog_anim_pop, R.anim.dialog_anim_quit);
                            return;
                        } else {
                            //拍照上传
                            if (orderData == null) return;
                            // Reached when a required signing photo is missing. It uses the same
                            // SignDialog request as the receipt path, so onActivityResult tells
                            // the two apart by the returned result code.
                            Intent photoIntent = new Intent(this, SignDialog.class);
                            photoIntent.putExtra("truck", "144");
                            photoIntent.putExtra("type", 1);
                            photoIntent.putExtra("orderId", orderData.getOrder_no());
                            startActivityForResult(photoIntent, 3);
                            overridePendingTransition(R.anim.dialog_anim_pop, R.anim.dialog_anim_quit);
                            return;
                        }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drive routes land here. Clearing the map first removes the previous route and marker, and
     * the van marker is added again right after. When the search fails, only that marker remains.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        aMap.clear();
        addStartMarker();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                if (drivePath == null) {
                    return;
                }

                // Only the first path is drawn. Node icons and traffic lights are hidden, the
                // start and end get the pickup and drop-off icons, and the camera zooms to fit the
                // route.
                DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(this, aMap, drivePath, result.getStartPos(),
                        result.getTargetPos(), null);
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.setNodeIconVisible(false);
                drivingRouteOverlay.setTrafficLightsVisible(false);
                drivingRouteOverlay.setStartEndIcons(R.drawable.order_detail_get, R.drawable.order_detail_send);
                drivingRouteOverlay.zoomToSpan();
            }
        }
    }

    //路由参数 配置
    public void searchDriveRoute(LatLonPoint startP, LatLonPoint endP) {
        // Requires orderData, since the drive mode depends on its strategy. A null start shows a
        // "still locating" message and returns without searching.
        LatLonPoint start = startP;
        if (startP == null) {
            ToastUtils.showIfEnabled(context, "定位中，稍后再试...");
            return;
        }
        LatLonPoint end = endP;
        if (endP == null) {
            ToastUtils.showIfEnabled(context, "");
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        int routeFlag;//驾车路线策略
        // Strategy "1" picks drive mode 19 and anything else picks 13. The same strategy value
        // also decides whether the express row shows in handleDetail.
        if ("1".equals(orderData.getStrategy())) {
            routeFlag = 19;
        } else {
            routeFlag = 13;
        }
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, routeFlag,
                null, null, null);
        // The query runs asynchronously, and its result arrives on the main thread in
        // onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Draws a truck route the same way as the drive handler: it clears the map, adds the van
     * marker again and draws the first path with the same icons. It leaves the traffic-light
     * setting at the overlay's default.
     */
    @Override
    public void onTruckRouteSearched(TruckRouteRestult truckRouteRestult, int result) {
        aMap.clear();
        addStartMarker();
        if (result == AMapException.CODE_AMAP_SUCCESS) {
            if (truckRouteRestult != null) {
                if (truckRouteRestult.getPaths() != null) {
                    if (truckRouteRestult.getPaths().size() > 0) {
                        TruckPath drivePath = truckRouteRestult.getPaths().get(0);
                        if (drivePath == null) {
                            return;
                        }
                        TruckRouteOverlay drivingRouteOverlay = new TruckRouteOverlay(
                                this, aMap, drivePath, truckRouteRestult.getStartPos(),
                                truckRouteRestult.getTargetPos(), null);
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.setNodeIconVisible(false);
                        drivingRouteOverlay.setStartEndIcons(R.drawable.order_detail_get, R.drawable.order_detail_send);
                        drivingRouteOverlay.zoomToSpan();
                    }
                }
            }
        }
    }

    /**
     * Does nothing until a location result has set currentPoint. Both route callbacks call it
     * after aMap.clear so the van stays visible.
     */
    public final void addStartMarker() {
        if (currentPoint == null) return;
        aMap.addMarker(new MarkerOptions()
                .position(MapUtils.toLatLng(currentPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.van_pic))
        );
    }

    /**
     * Reports a lookup that found no address, or a non-success code, with a long toast.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
            } else {
                Toast.makeText(OrderDetailDeal144Activity.this, "对不起，没有搜索到相关信息", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(OrderDetailDeal144Activity.this, rCode, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress().getCity() != null) {
            if (regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getPois() != null && regeocodeResult.getRegeocodeAddress().getPois() != null
                    && regeocodeResult.getRegeocodeAddress().getPois().size() > 0) {

            }
        }
    }

    /**
     * Required by OnRouteSearchListener. searchDriveRoute only asks for driving routes, so
     * walking, bus and riding results are not drawn.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {

    }

    // 请求权限结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches the request made in callPhone, and only the first result is
        // checked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            //判断 用户是否 拒绝了，权限
            boolean result = false;
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                }
            }
            if (result) {
                // On grant, the number stored in phoneNumber is dialled with no fallback number.
                // Its value was already resolved from the fallback before the request.
                callPhone(phoneNumber, "");
            } else {
                // On denial, a dialog explains that dialling needs the permission. Its buttons are
                // sent to onClick, where confirm opens the settings screen and closes this one.
                permissionDialog = new ConfirmDialog2(this, "该功能需要拨号权限", false);
                permissionDialog.show();
                permissionDialog.cancelButton.setOnClickListener(this);
                permissionDialog.confirmButton.setOnClickListener(this);
            }
        }
    }

    //------------------------------------------------------------------------------
    //网络请求
    //------------------------------------------------------------------------------
    public final void fetchDetail(final boolean isShowLoading) {
        // Passes the loading view to the subscriber only when isShowLoading is true, so quiet
        // reloads show no overlay.
        LoadingView loadingView1 = null;
        if (isShowLoading) {
            loadingView.getTextView().setText("");
            loadingView1 = loadingView;
        }
        // OrderHttpUtils.buildParams builds the request from the order type and id that
        // initLocation read from the intent.
        HashMap<String, Object> map = OrderHttpUtils.buildParams(orderTypeCode, orderId);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderDetail(map),
                new ApiSubscriber<JsonObject>(loadingView1) {
                    @Override
                    public void onSuccess(JsonObject result) {
                        // The refresh indicator is closed on success, on error messages and on
                        // network errors, so a pull never stays stuck.
                        refreshLayout.finishRefresh();
                        String code, msg;
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            code = jsonObject.optString("code");
                            msg = jsonObject.optString("message");
                            // A reply with code 0 hides the network error view and hands the raw
                            // JSON to handleDetail. Other codes only show the server message and
                            // leave the previous data in place.
                            if (jsonObject.optInt("code") == 0) {
                                netErrorView.hide();
                                //请求成功
                                handleDetail(result.toString());
                            } else {
                                ToastUtils.showWithLog(OrderDetailDeal144Activity.this, "" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorMessage(String errorMessage) {
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNetworkError() {
                        // A network failure shows the error view over the page. The next
                        // successful load hides it again.
                        netErrorView.show();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Sends a cancel request to an endpoint chosen by order type, with the stored token. Unlisted
     * types return before anything is shown.
     */
    public final void cancelOrder() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("order_no", orderId);

        Observable observable = null;
        if (orderTypeCode.equals("135")) {
            observable = RetrofitClient.getInstance().createService().cancelBuyOrder(map);
        } else if (orderTypeCode.equals("136")
                || orderTypeCode.equals("142")
                || orderTypeCode.equals("141")
                || orderTypeCode.equals("143")
                || orderTypeCode.equals("146")) {
            // For the "136" group, is_biz equal to 2 selects the business cancel endpoint. This
            // reads detailBean, so a load must have finished first.
            if (detailBean.getData().getIs_biz() == 2) {
                observable = RetrofitClient.getInstance().createService().cancelBizErrandOrder(map);
            } else {
                observable = RetrofitClient.getInstance().createService().cancelOrder(map);
            }
        } else if (orderTypeCode.equals("137")) {
            observable = RetrofitClient.getInstance().createService().cancelDueOrder(map);
        } else if (orderTypeCode.equals("144")) {
            observable = RetrofitClient.getInstance().createService().cancelOrder144(map);
        } else if (orderTypeCode.equals("138")) {
            observable = RetrofitClient.getInstance().createService().cancelCommonOrder(map);
        } else {
            return;
        }

        //是否显示加载图
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.getTextView().setText("正在申请取消...");

        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("message");
                    // The code is compared as a string. "0" shows the message and closes the
                    // screen, and any other code only shows the message.
                    switch (code) {
                        case "0":
                            ToastUtils.showWithLog(OrderDetailDeal144Activity.this, "" + msg);
                            finish();
                            break;
                        default:
                            ToastUtils.showWithLog(OrderDetailDeal144Activity.this, "" + msg);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    // 解析订单详情数据
    public final void handleDetail(String json) {
        // Parses the whole reply with fastjson. A result that is null or has no data returns
        // before anything changes.
        detailBean = com.alibaba.fastjson.JSON.parseObject(json, OrderDetailBean.class);
        if (detailBean == null || detailBean.getData() == null) return;
        orderData = detailBean.getData();
        // The order of these calls matters. parseLocations starts the route search, and
        // updateStatusButtons sets truckStatus and stepIndex, which updateSteps uses at the end.
        // checkCancelDialog may open the cancel screen on any load.
        parseLocations(detailBean);
        updateStatusButtons(detailBean);
        checkCancelDialog();

        if (TextUtils.isEmpty(orderData.getContent())) {
        } else {
            // Every "//" in the content becomes a line break, and the result is written back into
            // orderData.
            String content = orderData.getContent().replace("//", "\n");
            orderData.setContent("" + content);
        }
        // Only the "144" type fills the text rows and photos. For other types just the route, the
        // buttons and the step bar are updated.
        switch (orderTypeCode) {
            case "144":

                if ("1".equals(orderData.getStrategy())) {
                    high_speed_layout.setVisibility(View.VISIBLE);//极速送
                } else {
                    high_speed_layout.setVisibility(View.GONE);//极速送
                }
                DecimalFormat df2 = new DecimalFormat("0.00");

                endAddress = orderData.getEnd_address();

                title.setText(orderData.getOrder_type());
                // Payoff status codes 0 and 1 each get their own text colour. Other codes keep the
                // colour already set on the view.
                if (orderData.getXb_payoff_status_code() == 0) {
                    income_state.setTextColor(0xffff632a);
                } else if (orderData.getXb_payoff_status_code() == 1) {
                    income_state.setTextColor(0xffc4c4cc);
                }
                income_state.setText("" + orderData.getXb_payoff_status_desc());//结算状态
                // The amount is parsed from its string form and printed with two decimals: 12.5
                // becomes "12.50" and 3 becomes "3.00". A value that is not numeric throws
                // NumberFormatException, and nothing here catches it.
                income.setText("" + df2.format(Double.parseDouble("" + orderData.getProvider_take_money())));//结算金额
                arrive_time.setText("" + orderData.getOrder_time_desc());//剩余时间

                // Without a business name each address shows as "address-linkman", and a missing
                // linkman is left out. With a business name the name row appears and the pickup
                // linkman is left out.
                if (TextUtils.isEmpty(orderData.getBiz_name())) {
                    name_layout.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(orderData.getStart_linkman())) {
                        start_address.setText("" + orderData.getStart_address());
                    } else {
                        start_address.setText(orderData.getStart_address() + "-" + orderData.getStart_linkman());
                    }
                    if (TextUtils.isEmpty(orderData.getEnd_linkman())) {
                        end_address.setText("" + orderData.getEnd_address());
                    } else {
                        end_address.setText(orderData.getEnd_address() + "-" + orderData.getEnd_linkman());
                    }
                } else {
                    name_layout.setVisibility(View.VISIBLE);
                    name.setText("" + orderData.getBiz_name());
                    start_address.setText("" + orderData.getStart_address());
                    if (TextUtils.isEmpty(orderData.getEnd_linkman())) {
                        end_address.setText("" + orderData.getEnd_address());
                    } else {
                        end_address.setText(orderData.getEnd_address() + "-" + orderData.getEnd_linkman());
                    }
                }

                distance.setText("" + orderData.getDistance_text());

                order_no.setText("" + orderData.getOrder_no());//订单号
                order_time.setText("" + orderData.getPayment_time());//下单时间

                // Fills the info rows first, then the order photos and the receipt photos, each
                // from the freshly parsed orderData.
                fillOrderInfo(orderData);
                showOrderImages(orderData.getOrder_img_ids());
                showReceiptImages(orderData.getPhoto_signing_img_ids(), orderData.getPhoto_receipt_img_ids());

                break;
            default:
                break;
        }
        // Runs after the type switch so it sees the stepIndex that updateStatusButtons set for
        // this load.
        updateSteps(orderData, stepIndex);
    }

    /**
     * Builds four info rows: truck type, extra services, remark and required sign-off items. Each
     * row is hidden when its text is empty.
     */
    public final void fillOrderInfo(OrderDetailBean.DataBean dataBean) {
        String truckServer = "";
        if (!TextUtils.isEmpty(dataBean.getTruck_type_name().getCar_name())) {
            truckServer = dataBean.getTruck_type_name().getCar_name();
        }
        String otherInfo = "";
        // Joins the service titles, each followed by two spaces. The titles "A" and "B" give "A  B
        // ".
        if (dataBean != null && dataBean.getAppend_service() != null && dataBean.getAppend_service().size() > 0) {
            for (int i = 0; i < dataBean.getAppend_service().size(); i++) {
                otherInfo += dataBean.getAppend_service().get(i).getTitle() + "  ";
            }
        }
        String serverInfo = "";
        if (!TextUtils.isEmpty(dataBean.getOrder_remark())) {
            serverInfo = dataBean.getOrder_remark();
        }
        String recallInfo = "";
        if ("1".equals(dataBean.getMust_sms_signing())) {
            recallInfo += "" + "";
        }
        if ("1".equals(dataBean.getMust_photo_signing())) {
            recallInfo += "";
        }
        if ("1".equals(dataBean.getMust_photo_receipt())) {
            recallInfo += "";
        }

        if (TextUtils.isEmpty(truckServer)) {
            state0_layout.setVisibility(View.GONE);
        } else {
            state0_layout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(otherInfo)) {
            state1_layout.setVisibility(View.GONE);
        } else {
            state1_layout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(serverInfo)) {
            state2_layout.setVisibility(View.GONE);
        } else {
            state2_layout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(recallInfo)) {
            state3_layout.setVisibility(View.GONE);
        } else {
            state3_layout.setVisibility(View.VISIBLE);
        }

        content0.setText("" + truckServer);
        content1.setText("" + otherInfo);
        content2.setText("" + serverInfo);
        content3.setText("" + recallInfo);
    }

    /**
     * Reads the pickup and destination from the order's JSON coordinate arrays and then starts
     * route planning. A coordinate string that does not parse as a JSON array is caught and
     * printed, and no route is requested.
     */
    public final void parseLocations(OrderDetailBean dataBean) {
        try {
            if (dataBean == null || (dataBean != null && dataBean.getData() == null)) {
                return;
            }
            startAddress = dataBean.getData().getStart_address();
            startLocation = dataBean.getData().getStart_location();

            JSONArray endJsonArray;
            endLocation = dataBean.getData().getEnd_location();
            // When there is no destination, the pickup coordinates are used as the destination.
            if (TextUtils.isEmpty(endLocation)) {
                endJsonArray = new JSONArray(startLocation);
            } else {
                endJsonArray = new JSONArray(endLocation);
            }
            // Arrays hold longitude first: "[116.4,39.9]" becomes LatLonPoint(39.9, 116.4).
            endPoint = new LatLonPoint(endJsonArray.getDouble(1), endJsonArray.getDouble(0));

            //没有起点地址时以终点坐标作为起点
            if (startAddress.equals("")) {
                // When the pickup address is empty, the route starts at the destination point, so
                // the search runs from that point to itself.
                startPoint = endPoint;
                if (currentLatLng != null) {
                    startPoint = endPoint;
                }
            } else {
                JSONArray startJsonArray = new JSONArray(startLocation);
                startPoint = new LatLonPoint(startJsonArray.getDouble(1), startJsonArray.getDouble(0));
            }
            // Each call starts a new asynchronous search. The callback clears the map, which may
            // remove the marker added here, and then adds it again.
            searchDriveRoute(startPoint, endPoint);//路线规划
            addStartMarker();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the photos into orderImages, hides all three slots, and then shows and loads one slot
     * per photo. At most three photos fit, because photoImages has three entries. With no photos
     * the whole photo row is hidden.
     */
    public final void showOrderImages(List<OrderImgIdsBean> photos) {
        orderImages.clear();
        orderImages.addAll(photos);
        if (orderImages != null && orderImages.size() > 0) {
            for (int i = 0; i < photoImages.length; i++) {
                photoImages[i].setVisibility(View.INVISIBLE);
            }
            // Slots after the last photo stay invisible rather than gone, so the visible photos
            // keep their positions.
            for (int i = 0; i < orderImages.size(); i++) {
                photoImages[i].setVisibility(View.VISIBLE);
                ImageLoader.loadImageInside(this, photoImages[i], orderImages.get(i).getUrl());
            }
            photo_layout.setVisibility(View.VISIBLE);
        } else {
            photo_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first signing photo and the first receipt photo in their own rows. The receipt
     * section is visible when either list has at least one entry.
     */
    public final void showReceiptImages(List<PhotoSigningImgIdsBean> lists, List<PhotoSigningImgIdsBean> lists2) {
        receiptImages.clear();
        receiptImages.addAll(lists);
        if (receiptImages != null && receiptImages.size() > 0) {
            ImageLoader.loadImageInside(this, receipt_photo1, receiptImages.get(0).getUrl());
            receipt_photo1_layout.setVisibility(View.VISIBLE);
        } else {
            receipt_photo1_layout.setVisibility(View.GONE);
        }
        receiptImages2.clear();
        receiptImages2.addAll(lists2);
        if (receiptImages2 != null && receiptImages2.size() > 0) {
            ImageLoader.loadImageInside(this, receipt_photo2, receiptImages2.get(0).getUrl());
            receipt_photo2_layout.setVisibility(View.VISIBLE);
        } else {
            receipt_photo2_layout.setVisibility(View.GONE);
        }
        if ((receiptImages != null && receiptImages.size() > 0) || (receiptImages2 != null && receiptImages2.size() > 0)) {
            receipt_layout.setVisibility(View.VISIBLE);
        } else {
            receipt_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Dials tel, or tel1 when tel is empty. When both are empty it shows a short toast and stops.
     */
    public final void callPhone(String tel, String tel1) {
        String telString = "";
        if (TextUtils.isEmpty(tel)) {
            if (TextUtils.isEmpty(tel1)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            } else {
                telString = tel1;
            }
        } else {
            telString = tel;
        }
        // With CALL_PHONE granted, ACTION_CALL places the call directly instead of opening the
        // dialler.
        if (PermissionUtils.hasPermission(this, Manifest.permission.CALL_PHONE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("" + telString));
            startActivity(intent);
        } else {
            // Without the permission the number is stored and a request with code 0 is made.
            // onRequestPermissionsResult either dials the number or explains why it cannot.
            phoneNumber = telString;
            ActivityCompat.requestPermissions(OrderDetailDeal144Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
        }
    }

}
