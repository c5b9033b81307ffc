/*
 * Displays one delivery order and lets the user move it through its statuses: it loads the order
 * detail, fills in addresses, fees, photos and a step timeline, and draws ride routes on an AMap
 * map. Startup runs initViews, initMap and initOrderInfo to bind views, start the map and take one
 * location fix, then calls loadDetail, whose successful response goes to parseOrderDetail.
 * parseOrderDetail stores orderDetail and orderData, sets errandStatus and stepIndex through
 * updateStatusButtons, may change dealStage, and then redraws the timeline through updateSteps.
 * Button taps go through onClick to confirmPickup, updateErrandStatus or submitCancel. A
 * successful call runs refreshAfterAction, which ends with a pull-to-refresh that reloads the
 * detail. Subscreens report back through onActivityResult under request codes 1, 2 and 3, and a
 * refused call permission comes back through onRequestPermissionsResult under code 0.
 */
package com.dalvera.rider.order;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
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

import com.alibaba.fastjson.JSON;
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
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.PhotoViewActivity;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.OrderDetailBean;
import com.dalvera.rider.bean.OrderImgIdsBean;
import com.dalvera.rider.bean.PhotoSigningImgIdsBean;
import com.dalvera.rider.dialog.CancelOrderActivity;
import com.dalvera.rider.dialog.OrderAddressArriveActivity;
import com.dalvera.rider.dialog.SignDialog;
import com.dalvera.rider.eventbus.CancelOrderEvent;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.eventbus.RedpaperEvent;
import com.dalvera.rider.mxexpand.mxhelper.mxmap.CheckUserLocationActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.OpenDoDialog;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxhome.TaskMapActivity;
import com.dalvera.rider.utils.AMapLocationUtils;
import com.dalvera.rider.widget.CustomStepsView;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.MapRelativelayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.dialog.CallPhoneDialog;
import app.listener.GeocodeListener;
import app.listener.RefreshFinishListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.map.util.MapUtils;
import app.dialog2.ConfirmDialog;
import app.dialog2.ConfirmDialog2;
import app.util.ClickUtils;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.AppLogger;
import app.permission.PermissionUtils;
import app.util.RideRouteOverlay;
import app.util.RiderUtils;
import app.util.ToastUtils;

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

/**
 * The activity is its own click, geocode, route-search and refresh-finish listener. Every wired
 * view, including the permission dialog's buttons, is handled in onClick by view id, and
 * asynchronous ride route results arrive in onRideRouteSearched.
 */
public class OrderDetailDeal143Activity extends SwipeBaseHeadActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, RefreshFinishListener {


    public FrameLayout rootLayout;
    public SmartRefreshLayout refreshLayout;
    public CustomStepsView stepsView;
    public MapView mapView;
    public ImageView mapRefreshIcon;
    public TextView titleText;
    public TextView incomeStateText, incomeStateSubText, incomeText;
    public LinearLayout arriveTimeLayout;
    public TextView arriveTimeText;
    public LinearLayout nameLayout;
    public TextView nameText;
    public LinearLayout startNaviLayout, startPhoneLayout;
    public TextView startAddressText, quickOrderText;
    public LinearLayout endAddressLayout;
    public TextView endAddressText, addressButton, phoneButton;
    public LinearLayout endNaviLayout, endPhoneLayout;
    public ImageView endNaviIcon, endPhoneIcon;
    public TextView isPhotoText;
    public LinearLayout takePhotoLayout;
    public TextView contentText;
    public ImageView imageView;
    public TextView state0Text, content0Text;
    public LinearLayout state1Layout;
    public TextView state1Text, content1Text;
    public LinearLayout state2Layout;
    public TextView state2Text, content2Text;
    public LinearLayout photoLayout;
    public ImageView photo0View, photo1View, photo2View;
    public LinearLayout takePhotoAgainLayout;
    public TextView takePhotoAgainText;
    public ImageView photoReceiveIcon;
    public LinearLayout bottomLayout, cancelLayout;
    public TextView sureButton;
    public LinearLayout knowLayout;
    public TextView knowText;
    public ImageView tipsIcon;
    public LinearLayout statusLayout;
    public TextView distanceText;
    public TextView healthCardTipText;
    public RelativeLayout healthCardLayout;
    public MapRelativelayout mapContainer;
    public TextView statusText;
    public TextView contactText;
    public TextView cancelText;
    public TextView expressCopyText;
    public ClipboardManager clipboardManager;
    public ClipData clipData;

    /**
     * Created only when the call permission is refused. Its cancel and confirm buttons send their
     * clicks to onClick under the permission_cancel and permission_confirm ids.
     */
    public ConfirmDialog2 permissionDialog;
    /**
     * Created on first use in showCallDialog and reused after that; later calls only replace its
     * customer and business numbers.
     */
    public CallPhoneDialog callDialog;

    /**
     * Holds the last ride route result that onRideRouteSearched received with at least one path.
     */
    public RideRouteResult rideRouteResult;
    /**
     * Rider position formatted by GeoBitmapUtil.formatLocation. Both navigation buttons refuse to
     * open until a location callback has filled it.
     */
    public String currentLocation;
    /**
     * Set only by the location callback in initOrderInfo; updateRoutePoints tests it, but the
     * outcome is the same either way.
     */
    public LatLng currentLatLng = null;

    /**
     * Route ends rebuilt by updateRoutePoints from the order's location strings. startPoint takes
     * endPoint's value when the order has no start address.
     */
    public LatLonPoint startPoint = null;
    public LatLonPoint endPoint = null;
    public AMap aMap;

    /**
     * Screen mode read from the "type" extra. confirmPickup later sets it to 2 and
     * parseOrderDetail sets it to 2 or 3. Mode 1 turns the main button into confirmPickup, modes 3
     * and 4 hide the action bar, and mode 4 switches the timeline to the three cancel steps.
     */
    public int dealStage;
    /**
     * Text form of next_status from the last loaded detail. onClick's status switch and
     * refreshAfterAction both branch on it, so during refreshAfterAction it still holds the status
     * from before the action that was just sent.
     */
    public String errandStatus;
    /**
     * Timeline step to highlight, set from 0 to 3 by updateStatusButtons and read by updateSteps.
     * A status outside 1 to 5 leaves the previous value in place.
     */
    public int stepIndex;

    public String orderType;
    /**
     * Copied from the order's system config in parseOrderDetail. showCallDialog passes both values
     * to the call dialog only when transferLimitNum is non-empty.
     */
    public String transferLimitNum;
    public String transferDeduction;
    /**
     * The location strings hold a JSON array with longitude at index 0 and latitude at index 1,
     * which is how updateRoutePoints parses them.
     */
    public String startAddress;
    public String startLocation;
    public String orderNo;
    /**
     * Number saved while a call permission request is pending. onRequestPermissionsResult dials it
     * if permission is granted.
     */
    public String phoneToCall;

    /**
     * Matches photoViews index for index: initViews looks up each id into the same slot, so the
     * order photo row has exactly three slots and slot i previews image i.
     */
    public int[] imageViewIds = {R.id.order_detail_deal_143_photo0, R.id.order_detail_deal_143_photo1, R.id.order_detail_deal_143_photo2};
    public ImageView[] photoViews = new ImageView[imageViewIds.length];
    /**
     * Copies of the last loaded image lists. previewOrderPhoto and the signing-photo click
     * handlers read them after the load has finished.
     */
    public List<OrderImgIdsBean> orderImages = new ArrayList<>();
    public List<PhotoSigningImgIdsBean> signingImages = new ArrayList<>();
    public OrderDetailBean.DataBean orderData;
    public RouteSearch routeSearch;
    public Context context;
    /**
     * Five timeline titles and times kept across loads. updateSteps overwrites the times in place,
     * so a slot a branch does not write keeps the value from an earlier call.
     */
    public final String[] stepTitles = {"", "", "", "", ""};
    public final String[] stepTimes = {"", "", "", "", ""};
    /**
     * Three-step timeline used only when dealStage is 4.
     */
    public final String[] cancelStepTitles = {"", "", ""};
    public final String[] cancelStepTimes = {"", "", ""};
    /**
     * Rider position from whichever location or reverse-geocode callback ran last.
     * showMarkerAndRoute returns without drawing anything until it is set.
     */
    public LatLonPoint providerPoint;
    /**
     * Passed to loadDetail by the pull-to-refresh listener. It is false by default and is set to
     * false again before each subscreen result triggers autoRefresh, so those reloads give
     * loadDetail a null LoadingView.
     */
    public boolean needRefresh;

    public AMapLocationUtils locationUtils;
    /**
     * endAddress is assigned only in the type 143 branch of parseOrderDetail. Until it is set, the
     * end navigation button stops at its toast.
     */
    public String endLocation;
    public String endAddress;
    /**
     * Whole parsed response. It is replaced even when it carries no data, whereas orderData is
     * updated only when data is present.
     */
    public OrderDetailBean orderDetail;

    // 配送员保费
    public TextView premiumPriceText;

    public TextView totalFeeText;

    // 地址页返回的关键字
    public String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_deal143;
    }

    /**
     * The steps run in a fixed order. initViews must come first because later steps touch the
     * views. initMap must come before initOrderInfo because the location callback moves aMap's
     * camera. initOrderInfo must come before loadDetail because it reads orderType and orderNo
     * from the intent, and loadDetail builds its request from them.
     */
    @Override
    public void initData() {
        context = this;
        // This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        RiderUtils.refreshHealthCertTip(healthCardTipText, healthCardLayout, this);
        initMap();
        initOrderInfo();
        loadDetail(true);
        // A separate seller-info request. Its only visible effect is a toast when the server
        // returns a non-zero code.
        queryOrderState();
    }

    @Override
    public void initTitleBar() {
        titleBar.setTitleBarText("");
        titleBar.setTitleBarTextSize(16);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.top_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.getRightImageView().setImageResource(R.drawable.taskmap);
        titleBar.getRightImageView().setVisibility(View.VISIBLE);
        // The right-hand title icon opens the task map screen without passing any order data.
        titleBar.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TaskMapActivity.class);
                startActivity(intent);
            }
        });
        // Sending the back arrow through onBackPressed makes it post the same list-refresh event
        // as the system back key.
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the screen mode, order type and order number from the intent and resets the timeline
     * and button layout to match the mode. It then starts one location request, which supplies the
     * rider position for the map.
     */
    public final void initOrderInfo() {
        dealStage = getIntent().getIntExtra("type", 0);
        orderType = getIntent().getStringExtra("orderType");
        AppLogger.logDefault("" + orderType);
        orderNo = getIntent().getStringExtra("orderid");

        // Shows the timeline with empty times at step 0 until the detail response supplies real
        // times.
        stepsView.setSteps(stepTitles, stepTimes, 0);
        updateButtonVisibility(orderType);
        locationUtils = new AMapLocationUtils(this);
        // Each result callback stops locating, so only one fix is used. Both callbacks write
        // providerPoint, so whichever runs last decides its value.
        locationUtils.startLocating(new GeocodeListener() {
            @Override
            public void onRegeocodeResult(RegeocodeResult regeocodeResult, String city) {
                locationUtils.stopLocating();
                // The reverse-geocode result contributes the coordinates of its first POI. A null
                // or empty POI list leaves providerPoint unchanged.
                List<PoiItem> list = regeocodeResult.getRegeocodeAddress().getPois();
                if (list != null && list.size() > 0) {
                    PoiItem p = list.get(0);
                    providerPoint = p.getLatLonPoint();
                }
            }

            @Override
            public void onLocationResult(AMapLocation aMapLocation, LocationSource.OnLocationChangedListener onLocationChangedListener, String city) {
                providerPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                currentLatLng = latLng;
                // Centres the map on the fix at zoom level 10. Route overlays drawn later change
                // the view again through zoomToSpan.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                // Filling currentLocation here is what allows both navigation buttons to open.
                currentLocation = GeoBitmapUtil.formatLocation("" + aMapLocation.getLatitude(), "" + aMapLocation.getLongitude());

                locationUtils.stopLocating();
            }

            @Override
            public void onError(String msg) {
                // The error callback shows a toast but does not stop locating. providerPoint stays
                // null, so neither the rider marker nor the rider-to-start leg is drawn.
                ToastUtils.showIfEnabled(OrderDetailDeal143Activity.this, "定位服务没有开启，请在设置中打开定位服务开关");
            }
        });
    }

    /**
     * Binds every view field, sends all tappable views to this activity's onClick, and sets up
     * pull-to-refresh. updateButtonVisibility and the data binding in parseOrderDetail use these
     * fields, so this must run before them.
     */
    public final void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.order_detail_deal_143_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.order_detail_deal_143_SmartRefreshLayout);
        stepsView = (CustomStepsView) findViewById(R.id.order_detail_deal_143_CustomStepsView);
        mapView = (MapView) findViewById(R.id.order_detail_deal_143_MapView);
        mapRefreshIcon = (ImageView) findViewById(R.id.order_detail_deal_143_MapView_refresh);
        titleText = (TextView) findViewById(R.id.order_detail_deal_143_title);
        incomeStateText = (TextView) findViewById(R.id.order_detail_deal_143_tv_income_state);
        incomeStateSubText = (TextView) findViewById(R.id.order_detail_deal_143_tv_income_state1);
        incomeText = (TextView) findViewById(R.id.order_detail_deal_143_tv_income);
        arriveTimeLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_tv_arrive_time_layout);
        arriveTimeText = (TextView) findViewById(R.id.order_detail_deal_143_tv_arrive_time);
        nameLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_tv_name_layout);
        nameText = (TextView) findViewById(R.id.order_detail_deal_143_tv_name);
        startAddressText = (TextView) findViewById(R.id.order_detail_deal_143_tv_start_address);
        startNaviLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_tv_start_navi);
        startPhoneLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_tv_start_phone);
        quickOrderText = findViewById(R.id.order_detail_deal_143_quick_order_text);
        endAddressLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_tv_end_address_layout);
        endAddressText = (TextView) findViewById(R.id.order_detail_deal_143_tv_end_address);
        addressButton = (TextView) findViewById(R.id.order_detail_deal_143_address);
        phoneButton = (TextView) findViewById(R.id.order_detail_deal_143_phone);
        endNaviLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_tv_end_navi);
        endNaviIcon = (ImageView) findViewById(R.id.order_detail_deal_143_tv_end_navi_icon);
        endPhoneLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_tv_end_phone);
        endPhoneIcon = (ImageView) findViewById(R.id.order_detail_deal_143_tv_end_phone_icon);
        isPhotoText = (TextView) findViewById(R.id.order_detail_deal_143_tv_is_photo);
        takePhotoLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_take_photo);

        contentText=findViewById(R.id.order_detail_deal_143_content);
        imageView = findViewById(R.id.order_detail_deal_143_imageview);

        state0Text = (TextView) findViewById(R.id.order_detail_deal_143_state0);
        content0Text = (TextView) findViewById(R.id.order_detail_deal_143_content0);
        state1Layout=(LinearLayout)findViewById(R.id.order_detail_deal_143_state1_layout);
        state1Text = (TextView) findViewById(R.id.order_detail_deal_143_state1);
        content1Text = (TextView) findViewById(R.id.order_detail_deal_143_content1);
        state2Layout=(LinearLayout)findViewById(R.id.order_detail_deal_143_state2_layout);
        state2Text = (TextView) findViewById(R.id.order_detail_deal_143_state2);
        content2Text = (TextView) findViewById(R.id.order_detail_deal_143_content2);
        photoLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_photo_layout);
        photo0View = (ImageView) findViewById(R.id.order_detail_deal_143_photo0);
        photo1View = (ImageView) findViewById(R.id.order_detail_deal_143_photo1);
        photo2View = (ImageView) findViewById(R.id.order_detail_deal_143_photo2);
        takePhotoAgainLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_take_photo_layout);
        takePhotoAgainText = (TextView) findViewById(R.id.order_detail_deal_143_take_photo_again);
        photoReceiveIcon = (ImageView) findViewById(R.id.order_detail_deal_143_photo_receive);
        bottomLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_bottom_layout);
        cancelLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_cancel);
        sureButton = (TextView) findViewById(R.id.order_detail_deal_143_sure);
        knowLayout = (LinearLayout) findViewById(R.id.order_detail_deal_143_know_layout);
        knowText = (TextView) findViewById(R.id.order_detail_deal_143_know);
        tipsIcon = (ImageView) findViewById(R.id.order_detail_deal_143_tips);
        statusLayout = (LinearLayout) findViewById(R.id.rl_status);

        // The hint row and the tips icon start hidden. updateStatusButtons shows the tips icon for
        // statuses 2 and 3 unless the mode is 3 or 4.
        knowLayout.setVisibility(View.GONE);
        tipsIcon.setVisibility(View.GONE);
        knowText.setOnClickListener(this);
        tipsIcon.setOnClickListener(this);
        mapRefreshIcon.setOnClickListener(this);
        startNaviLayout.setOnClickListener(this);
        endNaviLayout.setOnClickListener(this);
        startPhoneLayout.setOnClickListener(this);
        endPhoneLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        premiumPriceText = findViewById(R.id.tv_premium_price_text);
        totalFeeText = findViewById(R.id.tv_total_fee_text);

        imageView.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);
        takePhotoAgainText.setOnClickListener(this);
        photoReceiveIcon.setOnClickListener(this);

        statusText = findViewById(R.id.tv_order_status_txt);
        contactText = findViewById(R.id.tv_contact);
        cancelText = findViewById(R.id.tv_cancel);
        expressCopyText = findViewById(R.id.tv_express_copy);
        statusText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        expressCopyText.setOnClickListener(this);

        // Binds the three order-photo slots by index, so a tap on slot i reaches previewOrderPhoto
        // with position i.
        for (int i = 0; i < imageViewIds.length; ++i) {
            photoViews[i] = (ImageView) findViewById(imageViewIds[i]);
            photoViews[i].setOnClickListener(this);
        }

        loadingView.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setEnableLoadMore(false);
        // Loading more is disabled, so only a pull-down reaches this listener. It passes
        // needRefresh, which decides whether loadDetail binds the loading view.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                loadDetail(needRefresh);
            }
        });

        healthCardTipText = findViewById(R.id.tv_health_card_tip);
        healthCardLayout = findViewById(R.id.rl_health_card);

        NestedScrollView scrollView = findViewById(R.id.order_detail_deal_143_ScrollView);
        mapContainer = findViewById(R.id.map_container);
        mapContainer.setScrollView(scrollView);

        distanceText = findViewById(R.id.order_detail_deal_tv_distance);
    }

    public final void initMap() {
        mapView = (MapView) findViewById(R.id.order_detail_deal_143_MapView);
        // MapView needs the activity's lifecycle calls passed on to it. This onCreate, which uses
        // the saved state kept by the base class, pairs with the onResume, onPause and onDestroy
        // calls further down.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // routeSearch serves both the asynchronous query in calculateRoute, which reports to
        // onRideRouteSearched, and the blocking queries that calculateRoutes runs on a worker
        // thread.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // The location layer is first switched off, then given the locate type and a style that
        // refreshes every 2000 ms, and only then switched on.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Posts a FragmentRefreshEvent so that subscribers to that event can reload, then closes the
     * screen without calling super.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new FragmentRefreshEvent(true, true, false, false));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume and pause calls on to the MapView, as its lifecycle requires.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Undoes initData: unregisters from EventBus, stops the location client in case no result ever
     * arrived, and releases the MapView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        locationUtils.stopLocating();
        mapView.onDestroy();
    }

    /**
     * Chooses which timeline to show and which step to highlight from dealStage and
     * next_status_text. A null data argument returns before anything is written.
     */
    public final void updateSteps(OrderDetailBean.DataBean data, int index) {
        if (data == null)
            return;
        // Mode 3 fills all five times from publish to finish and highlights index 4, the last
        // step.
        if (dealStage == 3) {
            stepTimes[0] = data.getPublish_time();
            stepTimes[1] = data.getRobbed_time();
            stepTimes[2] = data.getContact_time();
            stepTimes[3] = data.getBegin_time();
            stepTimes[4] = data.getFinish_time();
            stepsView.setSteps(stepTitles, stepTimes, stepTitles.length - 1);
        } else {
            // When next_status_text matches the label literal in this test, the five-step timeline
            // is shown with step 3 highlighted, and the mode 4 and mode 2 checks are skipped. This
            // test reads the orderDetail field, so parseOrderDetail must assign that field before
            // calling here.
            if (orderDetail.getData().next_status_text != null && (orderDetail.getData().next_status_text.equalsIgnoreCase("") || orderDetail.getData().next_status_text.equalsIgnoreCase(""))) {
                stepTimes[0] = data.getPublish_time();
                stepTimes[1] = data.getRobbed_time();
                stepTimes[2] = data.getContact_time();
                stepTimes[3] = data.getBegin_time();
                stepTimes[4] = data.getFinish_time();
                stepsView.setSteps(stepTitles, stepTimes, 3);
            } else if (dealStage == 4) {
                cancelStepTimes[0] = (data.getPublish_time());
                cancelStepTimes[1] = (data.getRobbed_time());
                cancelStepTimes[2] = (data.getCancel_time());
                stepsView.setSteps(cancelStepTitles, cancelStepTimes, cancelStepTitles.length - 1);
            } else if (dealStage == 2) {
                stepTimes[0] = data.getPublish_time();
                stepTimes[1] = data.getRobbed_time();
                stepTimes[2] = data.getContact_time();
                stepTimes[3] = data.getFinish_time();
                stepsView.setSteps(stepTitles, stepTimes, index);
            } else {
                stepTimes[0] = data.getPublish_time();
                stepTimes[1] = data.getRobbed_time();
                stepTimes[2] = data.getContact_time();
                stepTimes[3] = data.getFinish_time();
                stepsView.setSteps(stepTitles, stepTimes, index);
            }
        }

    }

    /**
     * Rebuilds startPoint and endPoint from the order, then starts both route drawings: the
     * asynchronous start-to-end route and the immediate rider marker with its first leg.
     */
    public final void updateRoutePoints(OrderDetailBean detail) {
        try {
            // Returns without doing anything when there is no detail or no data, so the map keeps
            // what it already shows.
            if (detail == null || detail != null && detail.getData() == null) {
                return;
            }
            OrderDetailBean.DataBean mOrderData = detail.getData();
            startAddress = mOrderData.getStart_address();
            startLocation = mOrderData.getStart_location();
            endLocation = mOrderData.getEnd_location();

            // 没有终点坐标时以起点坐标代替
            JSONArray endLocArray;
            // An empty end_location falls back to the start location. Example: "[116.40,39.91]"
            // gives endPoint latitude 39.91 and longitude 116.40, because index 1 is read as
            // latitude and index 0 as longitude.
            if (TextUtils.isEmpty(endLocation)) {
                endLocArray = new JSONArray(startLocation);
            } else {
                endLocArray = new JSONArray(endLocation);
            }
            endPoint = new LatLonPoint(endLocArray.getDouble(1), endLocArray.getDouble(0));

            // An order without a start address uses endPoint as its start, so the asynchronous
            // query becomes a ride from a point to itself.
            if (startAddress.equals("")) {
                startPoint = endPoint;
                if (currentLatLng != null) {
                    startPoint = endPoint;
                }
            } else {
                JSONArray startLocArray = new JSONArray(startLocation);
                startPoint = new LatLonPoint(startLocArray.getDouble(1), startLocArray.getDouble(0));
            }
            // calculateRoute replies later through onRideRouteSearched, which clears the map and
            // draws everything again. showMarkerAndRoute draws the rider marker and rider-to-start
            // leg now, before that reply arrives.
            calculateRoute(startPoint, endPoint);
            showMarkerAndRoute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void updateStatusButtons(OrderDetailBean detail) {
        // Converts next_status to text by string concatenation so it can be compared with string
        // literals. Values outside 1 to 5 change no views and keep the old stepIndex.
        errandStatus = "" + detail.getData().next_status;
        if (errandStatus.equals("1")) {
            stepIndex = 0;
        } else if (errandStatus.equals("2")) {
            // Status 2 shows the cancel button, the green main button and the end address row, and
            // sets step 1.
            cancelLayout.setVisibility(View.VISIBLE);
            sureButton.setText("");
            sureButton.setBackgroundResource(R.drawable.order_detail_deal_sure_green);
            knowLayout.setVisibility(View.GONE);
            endAddressLayout.setVisibility(View.VISIBLE);
            // Modes 3 and 4 never show the tips icon; the other modes show the tips1 image for
            // status 2.
            if (dealStage == 3 || dealStage == 4) {
                //不显示提示
            } else {
                tipsIcon.setVisibility(View.VISIBLE);
                tipsIcon.setImageResource(R.drawable.order_detail_deal_143_tips1);
            }
            stepIndex = 1;
        } else if (errandStatus.equals("3")) {
            // Status 3 uses the orange main button and the tips2 image and sets step 2. Types 135
            // and 137 take branches of their own below, each setting the same orange background.
            cancelLayout.setVisibility(View.VISIBLE);
            sureButton.setText("");
            sureButton.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
            knowLayout.setVisibility(View.GONE);

            if (dealStage == 3 || dealStage == 4) {
                //不显示提示
            } else {
                tipsIcon.setVisibility(View.VISIBLE);
                tipsIcon.setImageResource(R.drawable.order_detail_deal_143_tips2);
            }

            if (detail.getData().getType().equalsIgnoreCase("135")) {
                sureButton.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
                sureButton.setText("");
            } else if (detail.getData().getType().equalsIgnoreCase("137")) {
                sureButton.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
                sureButton.setText("");
            } else {
                sureButton.setText("");
                sureButton.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
            }
            stepIndex = 2;
        } else if (errandStatus.equals("4")) {
            // Status 4 also sets step 2, but uses the green main button and hides the tips icon.
            cancelLayout.setVisibility(View.VISIBLE);
            sureButton.setText("");
            sureButton.setBackgroundResource(R.drawable.order_detail_deal_sure_green);
            knowLayout.setVisibility(View.GONE);
            stepIndex = 2;

            tipsIcon.setVisibility(View.GONE);
        } else if (errandStatus.equals("5")) {
            knowLayout.setVisibility(View.GONE);
            stepIndex = 3;
            tipsIcon.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            incomeStateText.setVisibility(View.VISIBLE);
            takePhotoLayout.setVisibility(View.GONE);
            takePhotoAgainText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        // These two tests compare next_status_text with label literals. A match shows the
        // first-time photo button or hides the income subtitle. A later non-match does not reverse
        // either change.
        if (detail.getData().next_status_text != null && detail.getData().next_status_text.equalsIgnoreCase("")) {
            takePhotoLayout.setVisibility(View.VISIBLE);
        }

        if (detail.getData().next_status_text != null && detail.getData().next_status_text.equalsIgnoreCase("")) {
            incomeStateSubText.setVisibility(View.GONE);
        }
    }

    /**
     * 根据 dealStage 初始化各按钮和布局的可见性
     */
    public final void updateButtonVisibility(String orderType) {
        // In every mode the income state text and both photo rows start hidden. The status and
        // photo methods show them again later when the data calls for it.
        incomeStateText.setVisibility(View.GONE);
        takePhotoLayout.setVisibility(View.GONE);
        takePhotoAgainLayout.setVisibility(View.GONE);
        switch (dealStage) {
            // Mode 1 shows both navigation icons but no phone icons, no cancel button and no end
            // address row. Its main button leads to confirmPickup in onClick.
            case 1:
                endAddressLayout.setVisibility(View.GONE);
                startNaviLayout.setVisibility(View.VISIBLE);
                endNaviLayout.setVisibility(View.VISIBLE);
                startPhoneLayout.setVisibility(View.GONE);
                endPhoneLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                sureButton.setText("");
                sureButton.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
                break;
            // Mode 2 shows the cancel button and sets stepIndex to 1 until updateStatusButtons
            // sets it from the response.
            case 2:
                cancelLayout.setVisibility(View.VISIBLE);
                sureButton.setText("");
                sureButton.setBackgroundResource(R.drawable.order_detail_deal_sure_green);
                stepIndex = 1;
                break;
            // Modes 3 and 4 hide the action bar, the address and phone edit buttons and the income
            // subtitle, and show the income state text.
            case 3:
            case 4:
                incomeStateText.setVisibility(View.VISIBLE);
                takePhotoLayout.setVisibility(View.GONE);
                takePhotoAgainText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                addressButton.setVisibility(View.GONE);
                phoneButton.setVisibility(View.GONE);
                incomeStateSubText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Every mode resets the timeline to step 0 here.
        stepsView.setSteps(stepTitles, stepTimes, 0);
    }

    //显示订单图片
    public final void showOrderPhotos(List<OrderImgIdsBean> orderImageIds) {
        // The list is replaced rather than merged, so previewOrderPhoto always sees the images
        // from the latest response.
        orderImages.clear();
        orderImages.addAll(orderImageIds);

        if (orderImages != null && orderImages.size() > 0) {
            // All slots are first set to INVISIBLE, which keeps their space, and then the first n
            // are shown. For example, with two images slot 2 stays invisible. Each image is placed
            // in the slot with its own index, so the list is expected to hold no more than three
            // images.
            for (int i = 0; i < photoViews.length; ++i) {
                photoViews[i].setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < orderImages.size(); ++i) {
                photoViews[i].setVisibility(View.VISIBLE);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(orderImages.get(i).getUrl(), photoViews[i]);
            }
            photoLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty list hides the whole photo row.
            photoLayout.setVisibility(View.GONE);
        }
    }

    //显示已上传的确认收货照片
    public final void showSigningPhotos(List<PhotoSigningImgIdsBean> photoSigningImgIds) {
        signingImages.clear();
        signingImages.addAll(photoSigningImgIds);
        // Only the first signing photo is displayed. When one exists, the retake row replaces the
        // first-time take-photo button, and the retake tap handler depends on that because it
        // reads element 0.
        if (signingImages != null && signingImages.size() > 0) {
            takePhotoAgainLayout.setVisibility(View.VISIBLE);
            takePhotoLayout.setVisibility(View.GONE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(signingImages.get(0).getUrl(), photoReceiveIcon);
        } else {
            takePhotoAgainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出拨打电话窗口
     */
    public final void showCallDialog(final String cusMobile, final String busMobile) {
        // An empty customer number shows a toast and opens no dialog.
        if (!TextUtils.isEmpty(cusMobile)) {
            if (PermissionUtils.hasPermission(context, Manifest.permission.CALL_PHONE)) {
                AppLogger.logDefault("mobileCus:" + cusMobile + ",,mobileBus:" + busMobile);
                // The first call creates the dialog. Later calls swap in the new business and
                // customer numbers before showing it again.
                if (callDialog == null) {
                    callDialog = new CallPhoneDialog(context, cusMobile, busMobile);
                    callDialog.showIfHidden();
                } else {
                    callDialog.setBusinessPhone(busMobile);
                    callDialog.setCustomerPhone(cusMobile);
                    callDialog.showIfHidden();
                }
                // Label code 0 is set first and may then be replaced: 2 when there is no business
                // number, and 3 when there is one and the order has is_biz 1 or 2 or type 143 or
                // 135. Otherwise 0 stays. CallPhoneDialog decides what each code means.
                callDialog.updateContactLabel(0);
                // Transfer details are added only after parseOrderDetail has copied a non-empty
                // transfer limit from the order's system config.
                if (!TextUtils.isEmpty(transferLimitNum)) {
                    callDialog.setTransferOrder(orderNo, transferLimitNum, transferDeduction);
                }
                if (TextUtils.isEmpty(busMobile)) {
                    callDialog.updateContactLabel(2);
                } else {
                    if (orderData.is_biz == 1 || orderData.is_biz == 2 || orderData.type.equals("143")) {
                        callDialog.updateContactLabel(3);
                    } else if (orderData.type.equalsIgnoreCase("135")) {
                        callDialog.updateContactLabel(3);
                    }
                }
            } else {
                // Without the permission, phoneToCall is cleared before the request is made. If
                // permission is granted later, dialPhone receives two empty numbers and only shows
                // its toast.
                phoneToCall = "";
                String[] permissions = {};
                ActivityCompat.requestPermissions(this, permissions, 0);
            }
        } else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }
    }

    //拨打电话
    public final void dialPhone(String phone, String phone2) {
        // Falls back to the second number when the first is empty. Example: an empty start mobile
        // with a set user mobile dials the user mobile; if both are empty, only a toast is shown.
        if (TextUtils.isEmpty(phone)) {
            if (TextUtils.isEmpty(phone2)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }
            phone = phone2;
        }
        // ACTION_CALL needs the CALL_PHONE permission at run time. Without it, the number is saved
        // in phoneToCall and a request is made with code 0, which onRequestPermissionsResult
        // handles.
        if (PermissionUtils.hasPermission(this, Manifest.permission.CALL_PHONE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("" + phone));
            startActivity(intent);
        } else {
            phoneToCall = phone;
            String[] permissions = {};
            ActivityCompat.requestPermissions(this, permissions, 0);
        }
    }

    /**
     * Forward-geocoding callback required by the listener interface. Its only visible effects are
     * the toasts for an empty result or a failure code.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
            } else {
                Toast.makeText(this, "对不起，没有搜索到相关信息", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, rCode, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reverse-geocoding callback required by the listener interface; it changes nothing on screen.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress().getCity() != null
                && regeocodeResult.getRegeocodeAddress().getPois() != null && regeocodeResult.getRegeocodeAddress().getPois() != null) {
            regeocodeResult.getRegeocodeAddress().getPois().size();
        }
    }

    /**
     * Starts an asynchronous ride route query whose result arrives in onRideRouteSearched. A null
     * start shows a toast and returns; a null end shows a toast but the query is still sent.
     */
    public void calculateRoute(LatLonPoint startLocation, LatLonPoint endLocation) {
        if (startLocation == null) {
            ToastUtils.showIfEnabled(context, "定位中，稍后再试...");
            return;
        }
        if (endLocation == null) {
            ToastUtils.showIfEnabled(context, "");
        }
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLocation, endLocation);
        final RouteSearch.RideRouteQuery rideRouteQuery = new RouteSearch.RideRouteQuery(fromAndTo);
        routeSearch.calculateRideRouteAsyn(rideRouteQuery);
    }

    /**
     * Required by RouteSearch.OnRouteSearchListener. This class only requests ride routes, so the
     * bus, drive and walk callbacks have nothing to handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        // The map is cleared first, which removes the markers and legs drawn earlier.
        // showMarkerAndRoute then redraws the rider marker and restarts the rider-to-start leg, so
        // they survive the clear.
        aMap.clear();
        showMarkerAndRoute();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first returned path is drawn, and its node icons are hidden.
                    rideRouteResult = result;
                    RidePath ridePath = rideRouteResult.getPaths().get(0);
                    if (ridePath == null) {
                        return;
                    }
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(this, aMap, ridePath,
                            rideRouteResult.getStartPos(),
                            rideRouteResult.getTargetPos());
                    //不显示绘制的节点数据
                    rideRouteOverlay.setNodeIconVisible(false);
                    rideRouteOverlay.addToMap();
                    // The start icon depends on the order type: 135, 137 and 142 each have their
                    // own icon, the other listed types use the general start icon, and any other
                    // type gets the overlay's default icons. Every listed type uses the same send
                    // icon at the end.
                    if ("135".equals(orderType)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_buy, R.drawable.order_detail_send);
                    } else if ("136".equals(orderType)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_start, R.drawable.order_detail_send);
                    } else if ("137".equals(orderType)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_due, R.drawable.order_detail_send);
                    } else if ("138".equals(orderType)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_start, R.drawable.order_detail_send);
                    } else if ("141".equals(orderType)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_start, R.drawable.order_detail_send);
                    } else if ("142".equals(orderType)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_get, R.drawable.order_detail_send);
                    } else if ("143".equals(orderType)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_start, R.drawable.order_detail_send);
                    } else if ("146".equals(orderType)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_start, R.drawable.order_detail_send);
                    } else {
                        rideRouteOverlay.useDefaultIcons();
                    }
                    rideRouteOverlay.zoomToSpan();// 自动缩放地图到合适的视野级别
                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.showIfEnabled(context, "对不起，没有搜索到相关内容");
                }

            } else {
                ToastUtils.showIfEnabled(context, "对不起，没有搜索到相关内容");
            }
        } else {
            // A failure code is passed unchanged to ToastUtils.showResId.
            ToastUtils.showResId(getApplicationContext(), rCode);
        }
    }

    /**
     * Draws one leg produced by calculateRoutes, with node markers shown, and zooms to that leg.
     * Both this method and onRideRouteSearched call zoomToSpan, so the camera ends on whichever
     * overlay was added last.
     */
    public final void showRouteResult(final RideRouteResult result) {
        if (result != null && result.getPaths() != null) {
            if (result.getPaths().size() > 0) {
                RidePath path = result.getPaths().get(0);
                if (path == null) {
                    return;
                }
                RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                        this, aMap, path, result.getStartPos(),
                        result.getTargetPos());
                rideRouteOverlay.addToMap();
                rideRouteOverlay.addNodeMarkers();
                rideRouteOverlay.zoomToSpan();
                AppLogger.logDefault("showStartEndLine:" + result.getPaths().size());
            } else if (result != null && result.getPaths() == null) {
                ToastUtils.showIfEnabled(context, "对不起，没有搜索到相关数据");
            }
        }
    }

    // 依次规划相邻两点之间的骑行路线
    public final void calculateRoutes(final List<LatLng> points) {
        // calculateRideRoute blocks until the server answers, so the queries run on a new thread
        // and each result is passed to the UI thread for drawing. n points give n-1 queries;
        // showMarkerAndRoute passes two points, which gives a single rider-to-start leg.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                // i is advanced between reading the from point and the to point, so each pass
                // pairs points i and i+1, and the loop stops after the last pair.
                while (i < points.size() - 1) {
                    LatLonPoint from = MapUtils.toLatLonPoint(points.get(i));
                    i++;
                    LatLonPoint to = MapUtils.toLatLonPoint(points.get(i));
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
                    RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 0);
                    try {
                        final RideRouteResult result = routeSearch.calculateRideRoute(query);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showRouteResult(result);
                            }
                        });
                    } catch (AMapException e) {
                        // A failed leg is logged and the loop goes on with the next pair of
                        // points.
                        AppLogger.logDefault("所有点规划路线失败");
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public final void checkCancelDialog() {
        AppLogger.logDefault("cancel_type=====" + orderDetail.getData().cancel_type);
        String cancelType = orderDetail.getData().cancel_type;
        // Five cancel_type values count as a cancellation case. A null, empty or other value shows
        // nothing.
        boolean isCancel = !TextUtils.isEmpty(cancelType) &&
                (cancelType.equals("user_apply") ||
                        cancelType.equals("user_agree") ||
                        cancelType.equals("user_disagree")
                        || cancelType.equals("deal_notify")
                        || cancelType.equals("provider_notify"));


        if (isCancel) {
            // The cancel screen is skipped while the cancel_dialog_is_show preference is true. It
            // is opened with request code 1, and onActivityResult returns to MainActivity when it
            // sends back isFinish set to true.
            boolean isShow = GeoBitmapUtil.PrefsStore.getBoolean("cancel_dialog_is_show", false);
            if (!isShow) {
                Intent intent = new Intent(this, CancelOrderActivity.class);
                intent.putExtra("OrderDetailBean", orderDetail);
                intent.putExtra("cancel_type", cancelType);
                intent.putExtra("is_detail", true);
                intent.putExtra("isFinish", true);
                startActivityForResult(intent, 1);
            }
        }
    }

    public final void showMarkerAndRoute() {
        // Returns until a location callback has set providerPoint, so a route drawn before the
        // first fix has no rider marker or rider leg.
        if (providerPoint == null) {
            return;
        }
        // The marker icon depends on whether a stored preference string equals "1". Any other
        // value, including the "0" default, gives the other icon.
        aMap.addMarker(new MarkerOptions().position(MapUtils.toLatLng(providerPoint)).icon(
                BitmapDescriptorFactory.fromResource("1".equals(GeoBitmapUtil.PrefsStore.getString("", "0"))? R.drawable.xbman_icon:R.drawable.xbman_icon_w)));
        // The single leg runs from the rider's position to startPoint.
        List<LatLng> list = new ArrayList<>();
        list.add(MapUtils.toLatLng(providerPoint));
        list.add(MapUtils.toLatLng(startPoint));
        calculateRoutes(list);
    }

    /**
     * Takes one location fix that only updates currentLocation. It does not move the map or change
     * providerPoint, and location errors produce no message.
     */
    public void startLocation() {
        locationUtils.startLocating(new GeocodeListener() {
            @Override
            public void onLocationResult(AMapLocation aMapLocation, LocationSource.OnLocationChangedListener onLocationChangedListener, String city) {
                currentLocation = GeoBitmapUtil.formatLocation("" + aMapLocation.getLatitude(), "" + aMapLocation.getLongitude());
                locationUtils.stopLocating();
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onRegeocodeResult(RegeocodeResult regeocodeResult, String city) {
            }
        });
    }

    /**
     * Sends the access token to the seller-info endpoint with the loading view bound. A non-zero
     * code shows the server's message; code 0 changes nothing on screen.
     */
    public void queryOrderState() {
        getIntent().getStringExtra("provider_distance");

        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("api_version", "1.0");

        Observable observable = RetrofitClient.getInstance().createService().getSellerInfo(map);

        loadingView.getTextView().setText("");
        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                AppLogger.logDefault("" + jsonObject.toString());
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    String code = object.optString("code");
                    String message = object.optString("message");
                    if (object.optInt("code") != 0) {
                        ToastUtils.showWithLog(OrderDetailDeal143Activity.this, "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs after a successful grab or status update, and branches on errandStatus, which still
     * holds the status from before the action. For example, after updateErrandStatus("3") is sent
     * from status 2, it takes the "2" branch and dials the user's mobile. Every branch ends with
     * autoRefresh, which reloads the detail.
     */
    public final void refreshAfterAction() {
        if (errandStatus.equals("1")) {
            // Status 1 asks the list to refresh and shows both phone icons.
            EventBus.getDefault().post(new FragmentRefreshEvent(true, true, false, false));
            startPhoneLayout.setVisibility(View.VISIBLE);
            endPhoneLayout.setVisibility(View.VISIBLE);
        } else if (errandStatus.equals("2")) {
            dialPhone(orderData.getUser_mobile(), "");
            EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));

        } else if (errandStatus.equals("4")) {
            // For status 4, type 135 posts only the RedpaperEvent. Other types also post a
            // FragmentRefreshEvent whose flags depend on whether the mode is 1 or 2; in any other
            // mode no refresh event is posted.
            if (orderType.equals("135")) {
                EventBus.getDefault().post(new RedpaperEvent(orderNo));
            } else {
                if (dealStage == 1) {
                    EventBus.getDefault().post(new FragmentRefreshEvent(true, true, true, false));
                } else if (dealStage == 2) {
                    EventBus.getDefault().post(new FragmentRefreshEvent(false, true, true, false));
                }
                EventBus.getDefault().post(new RedpaperEvent(orderNo));
            }
        }
        // autoRefresh runs the pull-to-refresh listener, which calls loadDetail with the current
        // needRefresh.
        refreshLayout.autoRefresh();
    }

    /**
     * Sends the grab request to the endpoint that matches orderType. It includes the stored
     * location, the trading area and the provider_distance extra as starting_distance.
     */
    public void confirmPickup() {
        String orderDistance = getIntent().getStringExtra("provider_distance");

        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("api_version", "1.0");
        map.put("order_no", orderNo);
        map.put("provider_location", GeoBitmapUtil.getLocation());
        map.put("starting_distance", orderDistance);
        map.put("provider_address", GeoBitmapUtil.PrefsStore.getString("tradingArea", ""));

        Observable observable;
        // Types 133 and 138 share grabOrder138. Any type not listed returns before the request is
        // made or the loading text is set.
        if (orderType.equals("135")) {
            observable = RetrofitClient.getInstance().createService().grabOrder135(map);
        } else if (orderType.equals("136") || orderType.equals("141") ||orderType.equals("142") || orderType.equals("143") || orderType.equals("146")) {
            observable = RetrofitClient.getInstance().createService().grabOrder(map);
        } else if (orderType.equals("137")) {
            observable = RetrofitClient.getInstance().createService().grabOrder137(map);
        } else if (orderType.equals("133") || orderType.equals("138")) {
            observable = RetrofitClient.getInstance().createService().grabOrder138(map);
        } else {
            return;
        }

        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.getTextView().setText("");
        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                AppLogger.logDefault("" + jsonObject.toString());
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    String code = object.optString("code");
                    String message = object.optString("message");
                    // The code is compared as a number, and optInt gives 0 for a missing code, so
                    // a response without a code is treated as success.
                    if (object.optInt("code") != 0) {
                        ToastUtils.showWithLog(OrderDetailDeal143Activity.this, "" + message);
                    } else {
                        // On success the screen switches to mode 2 before refreshAfterAction runs,
                        // so the reload that follows treats the order as mode 2. When errandStatus
                        // is 1, refreshAfterAction posts a FragmentRefreshEvent and another is
                        // posted here.
                        dealStage = 2;
                        refreshAfterAction();
                        EventBus.getDefault().post(new FragmentRefreshEvent(true, true, false, false));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server to cancel the order through the endpoint that matches orderType. For types
     * 136, 141, 142, 143 and 146, an is_biz of 2 selects the business errand endpoint. Types not
     * listed, such as 133, return without sending a request.
     */
    public final void submitCancel() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("order_no", orderNo);

        Observable observable;
        if (orderType.equals("135")) {
            observable = RetrofitClient.getInstance().createService().cancelBuyOrder(map);
        } else if (orderType.equals("136") || orderType.equals("142") || orderType.equals("141") || orderType.equals("143") || orderType.equals("146")) {
            if (orderDetail.getData().getIs_biz() == 2) {
                observable = RetrofitClient.getInstance().createService().cancelBizErrandOrder(map);
            } else {
                observable = RetrofitClient.getInstance().createService().cancelOrder(map);
            }
        } else if (orderType.equals("137")) {
            observable = RetrofitClient.getInstance().createService().cancelDueOrder(map);
        } else if (orderType.equals("138")) {
            observable = RetrofitClient.getInstance().createService().cancelCommonOrder(map);
        } else {
            return;
        }

        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));

        loadingView.getTextView().setText("正在申请取消...");
        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    String code = object.optString("code");
                    String message = object.optString("message");
                    // Here the code is compared as the text "0", so a missing code counts as
                    // failure. On success the message is shown and the screen closes; on failure
                    // only the message is shown.
                    if (code.equals("0")) {
                        ToastUtils.showWithLog(OrderDetailDeal143Activity.this, "" + message);
                        finish();
                    } else {
                        ToastUtils.showWithLog(OrderDetailDeal143Activity.this, "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void previewOrderPhoto(int index) {
        // Taps that come within 1000 ms of the previous one are ignored by ClickUtils.
        if(ClickUtils.isFastClick(1000)){
            return;
        }
        // Taps on a slot with no image are ignored. For example, with two images, index 2 gives 3
        // > 2 and returns.
        if (index + 1 > orderImages.size()) {
            return;
        }
        Intent intent = new Intent(this, PhotoViewActivity.class);
        // The viewer receives a list holding only the tapped photo's URL, while position still
        // carries the slot index.
        List<String> pictures = new ArrayList<>();
        pictures.add(orderImages.get(index).getUrl());
        intent.putExtra("pictureList", (ArrayList) pictures);
        intent.putExtra("position", index);
        startActivity(intent);
    }

    /**
     * Sends a new errand status with api_version 1.1, the stored address and the stored location.
     * onClick sends "3", "4", "10" or the server's next_status. Only types 135, 136, 137, 141,
     * 142, 143 and 146 have an endpoint; any other type returns without a request.
     */
    public final void updateErrandStatus(final String status) {
        // The location comes from the stored loclat and loclong preferences, not from the fix this
        // screen takes.
        String location = GeoBitmapUtil.formatLocation(GeoBitmapUtil.PrefsStore.getString("loclat", ""), GeoBitmapUtil.PrefsStore.getString("loclong", ""));
        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "1.1");
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("order_no", orderNo);
        map.put("errand_status", status);
        map.put("current_address", GeoBitmapUtil.PrefsStore.getString("addr", ""));
        map.put("current_location", location);

        Observable observable;
        if (orderType.equals("135")) {
            observable = RetrofitClient.getInstance().createService().updateBuyStatus(map);
        } else if (orderType.equals("136") || orderType.equals("142") || orderType.equals("141") || orderType.equals("143") || orderType.equals("146")) {
            observable = RetrofitClient.getInstance().createService().updateErrandOrderStatus(map);
        } else if (orderType.equals("137")) {
            observable = RetrofitClient.getInstance().createService().updateDueStatus(map);
        } else {
            return;
        }

        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.getTextView().setText("");

        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(null) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    // A missing code defaults to -1 here and so counts as failure, whereas
                    // confirmPickup's default of 0 counts as success.
                    int code = object.optInt("code", -1);
                    String message = object.optString("message");
                    if (code == 0) {
                        // Only a successful update reaches refreshAfterAction, which then reloads
                        // the detail.
                        refreshAfterAction();
                    } else {
                        ToastUtils.showWithLog(OrderDetailDeal143Activity.this, "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the cancel screen opened by checkCancelDialog. If isFinish comes
        // back true, MainActivity is started and this screen closes.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                boolean isFinish = data.getBooleanExtra("isFinish", false);
                if (isFinish) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        } else if (requestCode == 2 && resultCode == 2) {
            if (data != null) {
                if (data.getBooleanExtra("refresh", false)) {
                    needRefresh = false;
                    refreshLayout.autoRefresh();
                    EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
                }
                if (!TextUtils.isEmpty(data.getStringExtra("phone"))) {
                    AppLogger.logDefault("" + data.getStringExtra("phone"));
                    dialPhone(data.getStringExtra("phone"), "");
                }
            }
        } else if (requestCode == 3 && resultCode == 2) {
            if (data != null) {
                if (data.getBooleanExtra("refresh", false)) {
                    needRefresh = false;
                    refreshLayout.autoRefresh();
                    EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
                }
                // getStringExtra is used directly, so this branch expects the result to carry a
                // keyword extra.
                if (!data.getStringExtra("keyword").equals("")) {
                    keyword = data.getStringExtra("keyword");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("phone"))) {
                    AppLogger.logDefault("" + data.getStringExtra("phone"));
                    dialPhone(data.getStringExtra("phone"), "");
                }
            }
        } else if (requestCode == 3 && resultCode == 3) {
            if (data != null) {
                if (data.getBooleanExtra("refresh", false)) {
                    needRefresh = false;
                    refreshLayout.autoRefresh();
                    EventBus.getDefault().post(new FragmentRefreshEvent(true, true, true, false));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the address editor with request code 3, passing the stored keyword and the
            // quick-order text, plus the order-creation image URL when there is one and an empty
            // URL otherwise. Taps during a refresh only show a toast.
            case R.id.order_detail_deal_143_address:
                if (refreshLayout.isRefreshing()) {
                    ToastUtils.showWithLog(this, "正在刷新,请稍后！");
                    return;
                }
                if (orderDetail != null && orderDetail.getData() != null && !TextUtils.isEmpty(orderDetail.getData().order_create_img)) {
                    Intent intent = new Intent();
                    intent.setClass(this, OrderAddressActivity.class);
                    intent.putExtra("orderId", orderNo);
                    intent.putExtra("address", keyword);
                    intent.putExtra("quick_order_text",orderDetail.getData().getQuick_order_text());
                    intent.putExtra("url", orderDetail.getData().order_create_img);
                    startActivityForResult(intent, 3);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, OrderAddressActivity.class);
                    intent.putExtra("orderId", orderNo);
                    intent.putExtra("quick_order_text",orderData == null ? "" : orderData.getQuick_order_text());
                    intent.putExtra("address", keyword);
                    intent.putExtra("url", "");
                    startActivityForResult(intent, 3);
                }
                break;
            // Opens the phone editor with request code 2 and the current end mobile, choosing the
            // image URL in the same way as the address button.
            case R.id.order_detail_deal_143_phone:
                if (refreshLayout.isRefreshing()) {
                    ToastUtils.showWithLog(this, "正在刷新,请稍后！");
                    return;
                }
                String mobile = "";
                if (orderData != null) {
                    mobile = orderData.getEnd_mobile();
                }

                if (orderDetail != null && orderDetail.getData() != null && !TextUtils.isEmpty(orderDetail.getData().order_create_img)) {
                    Intent intent = new Intent();
                    intent.setClass(this, OrderPhoneActivity.class);
                    intent.putExtra("orderId", orderNo);
                    intent.putExtra("phone", mobile);
                    intent.putExtra("url", orderDetail.getData().order_create_img);
                    startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, OrderPhoneActivity.class);
                    intent.putExtra("orderId", orderNo);
                    intent.putExtra("url", "");
                    intent.putExtra("phone", mobile);
                    startActivityForResult(intent, 2);
                }
                break;
            // Needs a location fix and the order's start location and address. If
            // RiderUtils.parseRouteJson returns true the handler stops; otherwise
            // CheckUserLocationActivity receives the rider's position and the target in a Bundle.
            case R.id.order_detail_deal_143_tv_start_navi:
                if (TextUtils.isEmpty(currentLocation) || TextUtils.isEmpty(startLocation) || TextUtils.isEmpty(startAddress)) {
                    ToastUtils.showIfEnabled(this, "小帮位置获取失败!");
                    return;
                }
                if (RiderUtils.parseRouteJson(this, startLocation, "", startAddress)) {
                    return;
                }
                Intent intentCheckPickUp = new Intent();
                intentCheckPickUp.setClass(this, CheckUserLocationActivity.class);
                Bundle bundleCheckPickUp = new Bundle();
                bundleCheckPickUp.putString("n_location", currentLocation);
                bundleCheckPickUp.putString("endloca", startLocation);
                bundleCheckPickUp.putString("n_address", startAddress);

                intentCheckPickUp.putExtra("n_end_address", "");
                intentCheckPickUp.putExtra("currentAddress", "");
                intentCheckPickUp.putExtras(bundleCheckPickUp);
                startActivity(intentCheckPickUp);
                break;
            // Dials the start mobile and falls back to the user's mobile; nothing happens before
            // the first load.
            case R.id.order_detail_deal_143_tv_start_phone:
                OrderDetailBean.DataBean dataBean1 = orderData;
                if (dataBean1 == null) {
                    return;
                }
                dialPhone(orderData.getStart_mobile(), orderData.getUser_mobile());
                break;
            // endAddress is set only for type 143 orders, so for every other type this button
            // stops at the toast.
            case R.id.order_detail_deal_143_tv_end_navi:
                if (TextUtils.isEmpty(currentLocation) || TextUtils.isEmpty(endLocation) || TextUtils.isEmpty(endAddress)) {
                    ToastUtils.showIfEnabled(this, "");
                    return;
                }
                if (RiderUtils.parseRouteJson(this, endLocation, "", endAddress)) {
                    return;
                }
                Intent intentCheckSend = new Intent();
                intentCheckSend.setClass(this, CheckUserLocationActivity.class);
                Bundle bundleCheckSend = new Bundle();
                bundleCheckSend.putString("n_location", currentLocation);
                bundleCheckSend.putString("endloca", endLocation);
                bundleCheckSend.putString("n_address", endAddress);

                intentCheckSend.putExtra("n_end_address", "");
                intentCheckSend.putExtra("currentAddress", "");
                intentCheckSend.putExtras(bundleCheckSend);
                startActivity(intentCheckSend);
                break;
            // Dials the end mobile and falls back to the user's mobile; nothing happens before the
            // first load.
            case R.id.order_detail_deal_143_tv_end_phone:
                OrderDetailBean.DataBean dataBean = orderData;
                if (dataBean == null) {
                    return;
                }
                dialPhone(orderData.getEnd_mobile(), orderData.getUser_mobile());
                break;
            // Both cancel controls show a confirmation first, and only its confirm button calls
            // submitCancel.
            case R.id.order_detail_deal_143_cancel:
            case R.id.tv_cancel:
                final ConfirmDialog dialog = new ConfirmDialog(this, false, "订单已接!\n取消订单需经过雇主同意方可生效", "", "");
                dialog.show();
                dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitCancel();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.order_detail_deal_143_photo0:
                previewOrderPhoto(0);
                break;
            case R.id.order_detail_deal_143_photo1:
                previewOrderPhoto(1);
                break;
            case R.id.order_detail_deal_143_photo2:
                previewOrderPhoto(2);
                break;
            // Opens the first signing photo in the viewer; nothing happens while there is none.
            case R.id.order_detail_deal_143_photo_receive:
                List<PhotoSigningImgIdsBean> list = signingImages;
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    List<String> pictures = new ArrayList<>();
                    pictures.add(signingImages.get(0).getUrl());
                    intent.putExtra("pictureList", (ArrayList) pictures);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
            // Reopens the signing dialog in mode 2 with the current signing photo's URL. The
            // button is visible only after showSigningPhotos has found a photo, which the get(0)
            // call depends on.
            case R.id.order_detail_deal_143_take_photo_again:
                //拍照(重新拍照)
                if (orderData == null) {
                    return;
                }
                Intent intentTakePhoto = new Intent(this, SignDialog.class);
                intentTakePhoto.putExtra("type", 2);
                intentTakePhoto.putExtra("url", orderData.getPhoto_signing_img_ids().get(0).getUrl());
                intentTakePhoto.putExtra("orderId", orderData.getOrder_no());
                startActivityForResult(intentTakePhoto, 2);
                overridePendingTransition(R.anim.dialog_anim_pop, R.anim.dialog_anim_quit);
                break;
            case R.id.order_detail_deal_143_tips:
                tipsIcon.setVisibility(View.GONE);
                break;
            // Spins the icon once over 1000 ms and rebuilds the routes from the stored detail
            // without a new request. Nothing happens before the first load.
            case R.id.order_detail_deal_143_MapView_refresh:
                if (orderDetail == null) {
                    return;
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(mapRefreshIcon, "rotation", 0, 360);
                animator.setDuration(1000);
                animator.start();
                updateRoutePoints(orderDetail);
                break;
            case R.id.order_detail_deal_143_know:
                knowLayout.setVisibility(View.GONE);
                break;
            // The first-time signing dialog opens in mode 1, and its result comes back under
            // request code 2.
            case R.id.order_detail_deal_143_take_photo:
                //拍照(第一次)
                if (orderDetail == null) {
                    return;
                }
                Intent intent = new Intent(this, SignDialog.class);
                intent.putExtra("type", 1);
                intent.putExtra("orderId", orderData.getOrder_no());
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.dialog_anim_pop, R.anim.dialog_anim_quit);
                break;
            case R.id.order_detail_deal_143_imageview:
                // 点击图片查看图片
                if (orderDetail != null && orderDetail.getData() != null && !TextUtils.isEmpty(orderDetail.getData().order_create_img)) {
                    Intent intent1 = new Intent(OrderDetailDeal143Activity.this, PhotoViewActivity.class);
                    List<String> pictures = new ArrayList<>();
                    pictures.add(orderDetail.getData().order_create_img);
                    intent1.putExtra("pictureList", (ArrayList) pictures);
                    intent1.putExtra("position", 0);
                    startActivity(intent1);
                }
                break;
            // The main button and the status text share one handler. Taps during a refresh only
            // show a toast.
            case R.id.order_detail_deal_143_sure:
            case R.id.tv_order_status_txt:
                if (refreshLayout.isRefreshing()) {
                    ToastUtils.showWithLog(this, "正在刷新数据，请稍后再试!");
                    return;
                }

                // Mode 1 always calls confirmPickup, before errandStatus is checked.
                if(dealStage==1){
                    confirmPickup();
                    return;
                }

                // errandStatus stays empty until the first load, so until then the button does
                // nothing.
                if (TextUtils.isEmpty(errandStatus)) {
                    return;
                }
                // When next_status_text matches this label, a confirmation dialog sends the
                // server's next_status unchanged. OpenDoDialog exposes its buttons statically, so
                // the listeners are attached right after showOpenDo.
                if (orderDetail.getData().next_status_text.equalsIgnoreCase("")) {
                    OpenDoDialog.showOpenDo(this,"",false,null);
                    OpenDoDialog.confirmButton.setText("");
                    OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenDoDialog.cancelCurrent();
                            updateErrandStatus(orderDetail.getData().next_status);
                        }
                    });
                    OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenDoDialog.cancelCurrent();
                        }
                    });
                    return;
                }

                // A match on the second label skips the status switch and starts the arrival step.
                // Type 135 takes a location fix through LocationListener; every other type opens
                // the arrive screen with request code 3.
                if (orderDetail.getData().next_status_text.equalsIgnoreCase("")) {
                    if(orderType.equals("135")){
                        locationUtils.startLocating(new LocationListener(this));
                    }else{
                        Intent intentToDeal143 = new Intent(this, OrderAddressArriveActivity.class);
                        intentToDeal143.putExtra("orderId", orderNo);
                        startActivityForResult(intentToDeal143, 3);
                    }
                    return;
                }
                AppLogger.logDefault("errand_status:" + errandStatus);
                // Status 1 calls confirmPickup and status 2 sends "3". Status 3 asks for
                // confirmation, then sends "4" for types 135 and 137 or "10" for the others.
                // Status 4 starts the arrival step. For statuses 3 and 4, taps within 800 ms of
                // the last one are ignored.
                switch (errandStatus) {
                    case "1":
                        confirmPickup();
                        break;
                    case "2":
                        updateErrandStatus("3");
                        break;
                    case "3":
                        if(ClickUtils.isFastClick(800)){
                            return;
                        }
                        if(orderDetail.getData().getType().equalsIgnoreCase("135") ||orderDetail.getData().getType().equalsIgnoreCase("137")){
                            OpenDoDialog.showOpenDo(this,"",false,null);
                            OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OpenDoDialog.cancelCurrent();
                                    updateErrandStatus("4");
                                }
                            });
                            OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OpenDoDialog.cancelCurrent();
                                }
                            });
                        }else{
                            OpenDoDialog.showPickUp(this,"",false,null);
                            OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OpenDoDialog.cancelCurrent();
                                    updateErrandStatus("10");
                                }
                            });
                            OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OpenDoDialog.cancelCurrent();
                                }
                            });
                        }
                        break;
                    case "4":
                        if(ClickUtils.isFastClick(800)){
                            return;
                        }
                        if (orderType.equals("135")) {
                            locationUtils.startLocating(new LocationListener(this));
                        } else {
                            Intent intentToDeal143 = new Intent(this, OrderAddressArriveActivity.class);
                            intentToDeal143.putExtra("orderId", orderNo);
                            startActivityForResult(intentToDeal143, 3);
                        }
                        break;
                    default:
                        break;
                }
                break;

            // Copies the order number to the clipboard as plain text; nothing happens before the
            // first load.
            case R.id.tv_express_copy:
                if (orderData != null && !TextUtils.isEmpty(orderData.order_no)) {
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipData = ClipData.newPlainText("Label", "" + orderData.order_no);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.showWithLog(this, "");
                }
                break;
            // Passes the start mobile as the customer number and the end mobile as the business
            // number to showCallDialog.
            case R.id.tv_contact:
                showCallDialog(orderData.start_mobile, orderData.getEnd_mobile());
                break;
            // These ids belong to permissionDialog, whose buttons onRequestPermissionsResult
            // points at this listener. Confirm opens the system Settings screen and closes this
            // activity.
            case R.id.permission_cancel:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                break;
            case R.id.permission_confirm:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                Intent intent1 = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent1);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the detail using the parameters from OrderHttpUtils.buildParams. If needRefresh is
     * true the loading view is bound; otherwise the subscriber gets null. Every outcome ends the
     * pull-to-refresh animation.
     */
    public final void loadDetail(boolean needRefresh) {
        AppLogger.logDefault("getDetailData:");
        LoadingView loading;
        if (needRefresh) {
            loadingView.getTextView().setText("");
            loading = loadingView;
        } else {
            loading = null;
        }
        HashMap<String, Object> map = OrderHttpUtils.buildParams(orderType, orderNo);

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderDetail(map), new ApiSubscriber<JsonObject>(loading) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                refreshLayout.finishRefresh();
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    String code = object.optString("code");
                    String message = object.optString("message");
                    // Code 0 hides the network error view and passes the raw text to
                    // parseOrderDetail. A network failure shows that view, while a server error
                    // only shows its message.
                    if (object.optInt("code") == 0) {
                        netErrorView.hide();
                        parseOrderDetail(jsonObject.toString());
                    } else {
                        ToastUtils.showWithLog(OrderDetailDeal143Activity.this, "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(String message) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onNetworkError() {
                netErrorView.show();
                refreshLayout.finishRefresh();
            }
        });
    }

    public final void parseOrderDetail(String json) {
        // fastjson maps the raw text to OrderDetailBean. orderDetail is replaced even when the
        // data is missing, in which case the method stops there.
        OrderDetailBean detail = JSON.parseObject(json, OrderDetailBean.class);
        orderDetail = detail;
        if (detail == null || detail.getData() == null) {
            return;
        }
        orderData = orderDetail.getData();
        // The route and status updates run before dealStage is adjusted below. updateStatusButtons
        // must run before updateSteps, because it sets the stepIndex and errandStatus that
        // updateSteps and the click handlers use.
        updateRoutePoints(orderDetail);
        updateStatusButtons(orderDetail);
        if (orderData.getSystem_config() != null) {
            transferLimitNum = orderData.getSystem_config().getTransfer_limit_num();
            transferDeduction = orderData.getSystem_config().getTransfer_deduction();
        }
        // Two label tests can move the screen to mode 3 or to mode 2, and mode 2 also shows the
        // end address row. If neither matches, the current mode stays.
        if (orderData.next_status_text != null && orderData.next_status_text.contains("")) {
            dealStage = 3;
        } else if (orderData.next_status_text != null && orderData.next_status_text.contains("")) {
            dealStage = 2;
            endAddressLayout.setVisibility(View.VISIBLE);
        }

        // Runs on every successful load, so the cancel screen opens again on each reload while the
        // cancel type still matches and the preference is false.
        checkCancelDialog();
        if (!TextUtils.isEmpty(orderData.getContent())) {
            // Each "//" in the content becomes a line break; for example, "a//b" is shown on two
            // lines. The rewritten text is stored back into orderData.
            String content = orderData.getContent().replace("//", "\n");
            orderData.setContent("" + content);
        }

        // This block runs only for type 143 orders. Other types still get the fees, status button
        // and timeline below, but their addresses, photos, title, income and endAddress are not
        // filled in.
        if (orderType.equals("143")) {
            AppLogger.logDefault("ORDER_TYPE_143:,,:");
            ImageLoader.loadOrderPhoto(this, (ImageView) findViewById(R.id.order_detail_deal_143_imageview), orderData.order_create_img);
            // Income is shown with two decimals: 12.5 becomes 12.50 and 3 becomes 3.00.
            // provider_take_money must be numeric text, because Double.parseDouble throws
            // otherwise.
            DecimalFormat format = new DecimalFormat("0.00");
            endAddress = orderData.getEnd_address();
            titleText.setText(orderData.getOrder_type());
            // Payoff codes 0 and 1 each set a fixed ARGB colour; any other code keeps the current
            // colour.
            if (orderData.getXb_payoff_status_code() == 0) {
                incomeStateText.setTextColor(-40150);
            } else if (orderData.getXb_payoff_status_code() == 1) {
                incomeStateText.setTextColor(-3881780);
            }
            incomeStateText.setText("" + orderData.getXb_payoff_status_desc());
            // Income is shown when errand_status is 5 or the mode is 3 or 4, and hidden otherwise.
            if (!"5".equals("" + orderData.errand_status) && dealStage != 3 && dealStage != 4) {
                incomeText.setVisibility(View.GONE);
            } else {
                incomeText.setVisibility(View.VISIBLE);
            }
            incomeText.setText("" + format.format(Double.parseDouble("" + orderData.getProvider_take_money())));
            arriveTimeText.setText(orderData.getService_time() + "");

            // Without a business name, the start line includes the start linkman. With a business
            // name, the name gets its own row and the start line shows only the address. The end
            // line includes the end linkman whenever there is one.
            if (TextUtils.isEmpty(orderData.getBiz_name())) {
                nameLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(orderData.getStart_linkman())) {
                    startAddressText.setText("" + orderData.getStart_address());
                } else {
                    startAddressText.setText(orderData.getStart_address() + "-" + orderData.getStart_linkman());
                }
                if (TextUtils.isEmpty(orderData.getEnd_linkman())) {
                    endAddressText.setText("" + orderData.getEnd_address());
                } else {
                    endAddressText.setText(orderData.getEnd_address() + "-" + orderData.getEnd_linkman());
                }
            } else {
                nameLayout.setVisibility(View.VISIBLE);
                nameText.setText("" + orderData.getBiz_name());
                startAddressText.setText("" + orderData.getStart_address());
                if (TextUtils.isEmpty(orderData.getEnd_linkman())) {
                    endAddressText.setText("" + orderData.getEnd_address());
                } else {
                    endAddressText.setText(orderData.getEnd_address() + "-" + orderData.getEnd_linkman());
                }
            }

            // In modes other than 3 and 4 the edit-address button is always shown, with a grey
            // location icon when the end address is missing. Modes 3 and 4 hide the button and
            // choose the icon only from the text already shown.
            if (dealStage != 3 && dealStage != 4) {
                AppLogger.logDefault("order_detail_deal_143_address:,,:");
                if (!TextUtils.isEmpty(endAddressText.getText().toString().trim()) && !TextUtils.isEmpty(orderData.end_address)) {
                    endAddressText.setVisibility(View.VISIBLE);
                    endNaviIcon.setImageResource(R.drawable.order_detail_location);
                    addressButton.setText("编辑收货地址");
                    addressButton.setVisibility(View.VISIBLE);
                } else {
                    endAddressText.setVisibility(View.GONE);
                    endNaviIcon.setImageResource(R.drawable.order_detail_location_gray);
                    addressButton.setVisibility(View.VISIBLE);
                }
            } else {
                addressButton.setVisibility(View.GONE);
                if (TextUtils.isEmpty(endAddressText.getText().toString().trim())) {
                    endNaviIcon.setImageResource(R.drawable.order_detail_location_gray);
                } else {
                    endNaviIcon.setImageResource(R.drawable.order_detail_location);
                }
            }

            // The phone icon turns grey without an end mobile. In active modes the edit-phone
            // button also hides in that case when the label test matches; modes 3 and 4 always
            // hide it.
            if (dealStage != 3 && dealStage != 4) {
                if (TextUtils.isEmpty(orderData.getEnd_mobile())) {
                    endPhoneIcon.setImageResource(R.drawable.call_gray);
                    if (orderData.next_status_text != null && orderData.next_status_text.contains("")) {
                        phoneButton.setVisibility(View.GONE);
                    } else {
                        phoneButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    endPhoneIcon.setImageResource(R.drawable.call);
                    phoneButton.setText("");
                    phoneButton.setVisibility(View.VISIBLE);
                }
            } else {
                phoneButton.setVisibility(View.GONE);
                if (TextUtils.isEmpty(orderData.getEnd_mobile())) {
                    endPhoneIcon.setImageResource(R.drawable.call_gray);
                } else {
                    endPhoneIcon.setImageResource(R.drawable.call);
                }
            }

            if (!TextUtils.isEmpty(orderData.getContent())) {
                contentText.setText("" + orderData.getContent());
                contentText.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.GONE);
            }
            // The payment-time row is shown only when a payment time exists; the order number and
            // create time are always filled in.
            content0Text.setText("" + orderData.getOrder_no());
            content1Text.setText("" + orderData.getCreate_time());
            content2Text.setText("" + orderData.getPayment_time());
            if (!TextUtils.isEmpty(orderData.getPayment_time())) {
                state2Layout.setVisibility(View.VISIBLE);
            } else {
                state2Layout.setVisibility(View.GONE);
            }
            // Quick orders of type "text" that have text show that text in place of the creation
            // image. Anything else shows the image view.
            if ("text".equals(orderData.getQuick_order_type()) && !TextUtils.isEmpty(orderData.getQuick_order_text())) {
                quickOrderText.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                quickOrderText.setText("" + orderData.getQuick_order_text());
            } else {
                quickOrderText.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
            showOrderPhotos(orderData.getOrder_img_ids());
            showSigningPhotos(orderData.getPhoto_signing_img_ids());
            if (TextUtils.isEmpty(orderData.getDistance_text())) {
                distanceText.setText("---");
            } else {
                distanceText.setText(orderData.getDistance_text());
            }
        }

        // The premium and total-fee texts are overwritten only when the response has a non-empty
        // value, so an empty value keeps the earlier text.
        if (!TextUtils.isEmpty(orderData.premium_price_text)) {
            premiumPriceText.setText(orderData.premium_price_text);
        }
        if (!TextUtils.isEmpty(orderData.tv_total_fee_text)) {
            totalFeeText.setText(orderData.tv_total_fee_text);
        }

        try {
            if (orderData.next_status_text != null) {
                contactText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                statusText.setText(orderData.next_status_text);
                AppLogger.logDefault("next_truck_status_text:" + orderData.next_status_text + ",,:" + dealStage);
                // 按接口返回的颜色设置按钮背景
                GradientDrawable background = (GradientDrawable) statusText.getBackground();
                // Example: "#FF8800" parses to 16746496, and subtracting 16777216 gives -30720,
                // which is 0xFFFF8800, the same colour at full opacity. A colour string with an
                // alpha byte overflows parseInt. That failure, a background that is not a
                // GradientDrawable, or a null colour is caught below and leaves the background
                // unchanged.
                Integer color = Integer.parseInt(orderData.next_status_style_color.replace("#", ""), 16);
                background.setColor(color.intValue() - 16777216);
                AppLogger.logDefault("num:" + color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mode 1 replaces the server's text and colour: the status button becomes the orange grab
        // button, and the contact and cancel controls are hidden.
        if (dealStage == 1) {
            statusText.setText("");
            contactText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            statusText.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
        }

        if (!TextUtils.isEmpty(orderData.premium_price_text)) {
            premiumPriceText.setText(orderData.premium_price_text);
        }
        if (!TextUtils.isEmpty(orderData.tv_total_fee_text)) {
            totalFeeText.setText(orderData.tv_total_fee_text);
        }

        // updateSteps uses the stepIndex that updateStatusButtons just set. A matching label hides
        // the cancel control, and the second updateSteps call repeats the first with the same
        // arguments.
        updateSteps(orderData, stepIndex);
        if (orderData.next_status_text != null && (orderData.next_status_text.equalsIgnoreCase("")
                || orderData.next_status_text.equalsIgnoreCase(""))) {
            cancelText.setVisibility(View.GONE);
        }
        updateSteps(orderData, stepIndex);
    }

    /**
     * Request code 0 is the call permission request made by dialPhone and showCallDialog. If
     * granted, phoneToCall is dialled; if refused, permissionDialog opens with its buttons routed
     * to onClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone(phoneToCall, "");
                } else {
                    permissionDialog = new ConfirmDialog2(this, "该功能需要位置权限", false);
                    permissionDialog.show();
                    permissionDialog.cancelButton.setOnClickListener(this);
                    permissionDialog.confirmButton.setOnClickListener(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback from RefreshFinishListener. After the base class's handling it reloads the detail
     * with the loading view bound.
     */
    @Override
    public void finishRefresh() {
        super.finishRefresh();
        loadDetail(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void Event(CancelOrderEvent event) {
    }
}
