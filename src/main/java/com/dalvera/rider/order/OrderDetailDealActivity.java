/*
 * Shows one order to a rider and moves it through its states. It loads the order from the server
 * and fills the page according to the order type code and the screen mode. It draws ride routes on
 * an AMap map and sends grab, status-update and cancel requests. Startup runs initData, which
 * binds views, prepares the map, reads the intent extras, starts a single location fix and then
 * loads the detail. Each successful load goes through onOrderDetailLoaded, which sets the map
 * data, the status buttons and the stepper in that order. Each successful action ends in
 * onOrderActionDone, which posts EventBus events and starts a refresh that reloads the detail,
 * while shared fields such as orderType, pageType, errandStatus, stepIndex and orderData carry
 * state between these steps.
 */
package com.dalvera.rider.order;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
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
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.OrderDetailBean;
import com.dalvera.rider.bean.OrderImgIdsBean;
import com.dalvera.rider.bean.PhotoSigningImgIdsBean;
import com.dalvera.rider.dialog.CancelOrderActivity;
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
import app.map.util.MapUtils;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.dialog2.ConfirmDialog;
import app.dialog2.ConfirmDialog2;
import app.util.AppLogger;
import app.util.ClickUtils;
import app.util.GeoBitmapUtil;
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
 * One activity acts as its own click listener for every bound view, as the RouteSearch listener
 * for the asynchronous ride search, and as the geocode listener. Clicks, route results and network
 * callbacks therefore all land on the same instance and read and write the same public fields.
 * Several handlers read orderData or orderDetail without a null check, so they rely on at least
 * one successful detail load before the user can reach them.
 */
public class OrderDetailDealActivity extends SwipeBaseHeadActivity implements RefreshFinishListener, View.OnClickListener,
        RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    public FrameLayout dealLayout;
    public SmartRefreshLayout refreshLayout;
    public CustomStepsView stepsView;
    public MapView mapView;
    public ImageView refreshButton;
    public TextView titleText;
    public TextView incomeStateText;
    public TextView incomeText;
    public LinearLayout arriveTimeLayout;
    public TextView arriveTimeText;
    public LinearLayout nameLayout;
    public TextView nameText;
    public LinearLayout startAddressLayout;
    public ImageView startAddressIcon;
    public LinearLayout addressLineLayout;
    public View startIconUpLine;
    public View startIconDownLine;
    public TextView distanceText;
    public TextView startAddressText;
    public LinearLayout startNaviLayout;
    public LinearLayout startPhoneLayout;
    public LinearLayout endAddressLayout;
    public LinearLayout endAddressIconLayout;
    public ImageView endAddressIcon;
    public TextView endAddressText;
    public LinearLayout endNaviLayout;
    public LinearLayout endPhoneLayout;
    public TextView isPhotoText;
    public LinearLayout takePhotoButton;
    public TextView state0Text;
    public TextView content0Text;
    public LinearLayout state1Layout;
    public TextView state1Text;
    public TextView content1Text;
    public LinearLayout state2Layout;
    public TextView state2Text;
    public TextView content2Text;
    public LinearLayout state3Layout;
    public TextView state3Text;
    public TextView content3Text;
    public LinearLayout photoLayout;
    public ImageView photo0;
    public ImageView photo1;
    public ImageView photo2;
    public LinearLayout takePhotoLayout;
    public TextView takePhotoAgainText;
    public ImageView photoReceiveImage;
    public LinearLayout bottomLayout;
    public LinearLayout cancelLayout;
    public TextView sureText;
    public LinearLayout knowLayout;
    public TextView knowText;

    public TextView orderStatusText;
    public TextView contactText;
    public TextView cancelText;

    public RelativeLayout goodsFeeLayout;
    public TextView feeText;
    public TextView payWayText;
    public LinearLayout statusLayout;

    public TextView healthCardTipText;

    public RelativeLayout healthCardLayout;
    /**
     * Screen mode read from the intent extra "type", default 0. The code branches on 1 (grab
     * controls: orange button, contact and cancel hidden), 2 (cancel visible, green button), 3 and
     * 4 (bottom bar hidden; 4 also switches the stepper to the three-step cancel arrays).
     * grabOrder sets it to -1 after a successful grab, so later refreshes fall into none of these
     * branches.
     */
    public int pageType;
    /**
     * Order type code from the intent extra "orderType", compared against literal codes to pick
     * server endpoints, icons and layout. setupFromIntent calls equalsIgnoreCase on it without a
     * null check, so the extra must be present.
     */
    public String orderType;
    /**
     * String form of the server's next_status, written by updateStatusButtons on each load. The
     * sure button and onOrderActionDone both switch on it, and it stays null until the first
     * detail load succeeds.
     */
    public String errandStatus;
    public String orderId;
    public OrderDetailBean orderDetail;
    public OrderDetailBean.DataBean orderData;
    public List<OrderImgIdsBean> orderImgList = new ArrayList<>();
    public List<PhotoSigningImgIdsBean> signingImgList = new ArrayList<>();
    public LinearLayout buyCertificateLayout;
    /**
     * Step index passed to updateStepper as the current step. updateLayoutForType sets it to 1 for
     * pageType 2, and updateStatusButtons sets it from 0 to 3 according to errandStatus.
     */
    public int stepIndex;
    /**
     * Passed as isFirst to loadOrderDetail on pull-to-refresh and on CancelOrderEvent. It starts
     * false and the shown code only ever assigns false, so those reloads run without the loading
     * overlay.
     */
    public boolean needsRefresh;

    /**
     * Five title slots and five time slots for the normal stepper, and three of each for the
     * cancel stepper used when pageType is 4. setupFromIntent overwrites title slots per order
     * type, and updateStepper fills the time slots from the loaded order.
     */
    public final String[] stepTitles = {"", "", "", "", ""};
    public final String[] stepTimes = {"", "", "", "", ""};
    public final String[] cancelStepTitles = {"", "", ""};
    public final String[] cancelStepTimes = {"", "", ""};

    /**
     * Copied from the order's system_config on each load. They are forwarded to the call dialog
     * only when transferLimitNum is non-empty.
     */
    public String transferLimitNum;
    public String transferDeduction;

    /**
     * Created only when call permission is refused. Its buttons are wired to this activity, so
     * their clicks arrive in onClick as permission_cancel and permission_confirm.
     */
    public ConfirmDialog2 permissionDialog;
    public AMapLocationUtils locationUtils;
    public AMap aMap;
    public RideRouteResult rideRouteResult;
    public RouteSearch routeSearch;
    /**
     * Rider position, set by the first location fix and possibly replaced by the first POI of a
     * reverse geocode. showOrderMarkers returns early while it is null, so no rider marker or
     * rider-to-start route appears until a fix arrives.
     */
    public LatLonPoint myLocationPoint;
    /**
     * Current position formatted by GeoBitmapUtil.formatLocation. Both navigation buttons refuse
     * to start while it is empty.
     */
    public String locationString;
    public String endAddressString;
    /**
     * Raw end location string from the order. setMapData parses it as a JSON array, and the end
     * navigation button needs it non-empty.
     */
    public String endLocationString;

    public LatLng myLatLng = null;
    /**
     * Route endpoints parsed by setMapData. startPoint equals endPoint when the order has a blank
     * start address.
     */
    public LatLonPoint startPoint = null;
    public LatLonPoint endPoint = null;
    public Context context;

    /**
     * Parallel arrays. bindViews fills photoViews[i] from photoIds[i], so the gallery has exactly
     * three thumbnail slots.
     */
    public int[] photoIds = {R.id.order_detail_deal_photo0, R.id.order_detail_deal_photo1, R.id.order_detail_deal_photo2};
    public ImageView[] photoViews = new ImageView[photoIds.length];

    public RelativeLayout buyCertificateRow;

    public TextView totalFeeText;
    public TextView premiumPriceText;
    public TextView shippingAddressText;
    public TextView expressCopyText;

    public ClipboardManager clipboardManager;
    public ClipData clipData;

    /**
     * Created lazily on the first permitted call request and reused afterwards, with its phone
     * numbers reset on each show.
     */
    public CallPhoneDialog callPhoneDialog;

    /**
     * EventBus subscriber delivered on the main thread with priority 1. Any event with a non-empty
     * state reloads the order detail.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void Event(CancelOrderEvent event) {
        if (!TextUtils.isEmpty(event.getState())) {
            loadOrderDetail(needsRefresh);
        }
    }

    /**
     * Sets up the title bar. The right icon opens TaskMapActivity, and back is routed through
     * onBackPressed so the refresh event is posted on that path as well.
     */
    @Override
    public void initView() {
        titleBar.setTitleBarText("");
        titleBar.setTitleBarTextSize(16);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.top_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.getRightImageView().setImageResource(R.drawable.taskmap);
        titleBar.getRightImageView().setVisibility(View.VISIBLE);
        titleBar.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TaskMapActivity.class);
                startActivity(intent);
            }
        });
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Sends a cancel request for the current order, choosing the endpoint by orderType. 135 uses
     * the buy endpoint. 136, 142, 141, 146 and 145 use the business errand endpoint when is_biz is
     * 2 and the general one otherwise. 137 and 138 each have their own endpoint. Any other code
     * returns without a request. The errand group reads orderDetail.getData(), so a detail must
     * already be loaded.
     */
    public final void cancelOrder() {
        Observable api;
        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("access_token", GeoBitmapUtil.SpHelper.getString("key", ""));
        map.put("order_no", this.orderId);
        if (this.orderType.equals("135")) {
            api = RetrofitClient.getInstance().createService().cancelBuyOrder(map);
        } else if (this.orderType.equals("136") || this.orderType.equals("142") || this.orderType.equals("141") || this.orderType.equals("146") || this.orderType.equals("145")) {
            if (this.orderDetail.getData().getIs_biz() == 2) {
                api = RetrofitClient.getInstance().createService().cancelBizErrandOrder(map);
            } else {
                api = RetrofitClient.getInstance().createService().cancelOrder(map);
            }
        } else if (this.orderType.equals("137")) {
            api = RetrofitClient.getInstance().createService().cancelDueOrder(map);
        } else if (!this.orderType.equals("138")) {
            return;
        } else {
            api = RetrofitClient.getInstance().createService().cancelCommonOrder(map);
        }
        // A transparent overlay keeps the page visible behind the progress text while the request
        // is in flight.
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.getTextView().setText("正在申请取消...");
        RetrofitClient.subscribe(api, new ApiSubscriber<JsonObject>(this.loadingView) {
            @Override
            public void onSuccess(JsonObject data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("message");
                    // "0".hashCode() is 48, so the hash test adds nothing and the request counts
                    // as accepted only when code equals "0". For example, code "0" passes both
                    // tests and closes the page, while code "1" (hash 49) only shows the message.
                    if (code.hashCode() != 48 || !code.equals("0")) {
                        ToastUtils.showCenter(OrderDetailDealActivity.this, msg + "");
                        return;
                    }
                    // On acceptance the server message is shown and the activity finishes, so the
                    // list behind it is not refreshed from here.
                    ToastUtils.showCenter(OrderDetailDealActivity.this, msg + "");
                    OrderDetailDealActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs after the server accepts a grab or status change. It switches on errandStatus, which
     * still holds the status from the last load, i.e. the step just performed. "1" refreshes lists
     * and shows both phone buttons. "2" dials the user's mobile. "4" posts a RedpaperEvent and,
     * for types other than 135, also a list refresh chosen by pageType.
     */
    public final void onOrderActionDone() {
        if (this.errandStatus.equals("1")) {
            EventBus.getDefault().post(new FragmentRefreshEvent(true, true, false, false));
            this.startPhoneLayout.setVisibility(View.VISIBLE);
            this.endPhoneLayout.setVisibility(View.VISIBLE);
        } else if (this.errandStatus.equals("2")) {
            callNumber(this.orderData.getUser_mobile(), "");
        } else if (this.errandStatus.equals("4")) {
            if (this.orderType.equals("135")) {
                EventBus.getDefault().post(new RedpaperEvent(this.orderId));
            } else {
                if (this.pageType == 1) {
                    EventBus.getDefault().post(new FragmentRefreshEvent(true, true, true, false));
                } else if (this.pageType == 2) {
                    EventBus.getDefault().post(new FragmentRefreshEvent(false, true, true, false));
                }
                EventBus.getDefault().post(new RedpaperEvent(this.orderId));
            }
        }
        // The refresh fires the refresh listener set in bindViews, which reloads the detail and so
        // replaces errandStatus, the buttons and the stepper with the server's new state.
        this.refreshLayout.autoRefresh();
    }

    /**
     * Grabs the order for this rider. It sends the current location, the starting distance taken
     * from the intent extra "provider_distance", and the stored "tradingArea" value. The endpoint
     * is chosen by type: 135, the errand group, 137, and 133 or 138 sharing one endpoint. Any
     * other code returns without a request.
     */
    public void grabOrder() {
        Observable api;
        AppLogger.logDefault("helpBuyGrabOrder");
        String distance = getIntent().getStringExtra("provider_distance");
        HashMap<String, Object> m = new HashMap<>();
        m.put("access_token", GeoBitmapUtil.SpHelper.getString("key", ""));
        m.put("api_version", "1.0");
        m.put("order_no", this.orderId);
        m.put("provider_location", GeoBitmapUtil.getLocation());
        m.put("starting_distance", distance);
        m.put("provider_address", GeoBitmapUtil.SpHelper.getString("tradingArea", ""));
        if (this.orderType.equals("135")) {
            api = RetrofitClient.getInstance().createService().grabOrder135(m);
        } else if (this.orderType.equals("136") || this.orderType.equals("141") || this.orderType.equals("142") || this.orderType.equals("146") || this.orderType.equals("145")) {
            api = RetrofitClient.getInstance().createService().grabOrder(m);
        } else if (this.orderType.equals("137")) {
            api = RetrofitClient.getInstance().createService().grabOrder137(m);
        } else if (!this.orderType.equals("133") && !this.orderType.equals("138")) {
            return;
        } else {
            api = RetrofitClient.getInstance().createService().grabOrder138(m);
        }
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.getTextView().setText("");
        RetrofitClient.subscribe(api, new ApiSubscriber<JsonObject>(this.loadingView) {
            @Override
            public void onSuccess(JsonObject data) {
                AppLogger.logDefault("" + data.toString());
                try {
                    JSONObject jo = new JSONObject(data.toString());
                    String msg = jo.optString("message");
                    // optInt without a default yields 0 for a missing code, so a response with no
                    // code also counts as success here.
                    if (jo.optInt("code") == 0) {
                        // onOrderActionDone runs before pageType is reset, so it still sees the
                        // old mode. The refresh it starts completes later with pageType -1, which
                        // keeps the grab-mode overrides in onOrderDetailLoaded from being applied
                        // again.
                        OrderDetailDealActivity.this.onOrderActionDone();
                        OrderDetailDealActivity.this.pageType = -1;
                        return;
                    }
                    ToastUtils.showCenter(OrderDetailDealActivity.this, msg + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the intent extras, adjusts the step titles for some order types, draws the stepper at
     * step 0 and lays out the page for the type. It then starts a location request. The map and
     * routeSearch must already exist, because the location callback moves the camera.
     */
    public final void setupFromIntent() {
        this.pageType = getIntent().getIntExtra("type", 0);
        this.orderType = getIntent().getStringExtra("orderType");
        AppLogger.logDefault(this.orderType + ",,type" + this.pageType);
        this.orderId = getIntent().getStringExtra("orderid");
        if (this.orderType.equalsIgnoreCase("137")) {
            this.stepTitles[3] = "";
            this.stepTitles[2] = "";
        } else if (this.orderType.equalsIgnoreCase("135")) {
            this.stepTitles[3] = "";
        } else if (this.orderType.equalsIgnoreCase("136")) {
            this.stepTitles[3] = "";
        } else if (this.orderType.equalsIgnoreCase("142")) {
            this.stepTitles[3] = "";
        }
        // The stepper is drawn here with empty times. updateStepper later fills the times once the
        // detail has loaded.
        this.stepsView.setSteps(this.stepTitles, this.stepTimes, 0);
        updateLayoutForType(this.orderType);
        locationUtils = new AMapLocationUtils(this);
        // One-shot location: the first fix stops locating, so the rider position is taken once per
        // screen and is not tracked afterwards.
        locationUtils.startLocating(new GeocodeListener() {
            @Override
            public void onLocationResult(AMapLocation aMapLocation, LocationSource.OnLocationChangedListener listener, String address) {
                myLocationPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                //获取当前坐标
                LatLng myLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                myLatLng = myLatlng;
                // Zoom level 10 gives a wide view. A route drawn later calls zoomToSpan and
                // reframes the camera to that route.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatlng, 10));
                locationString = GeoBitmapUtil.formatLocation(aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "");
                locationUtils.stopLocating();
                // These stored coordinates are read back by updateErrandStatus and
                // showNextStatusDialog as current_location, so status updates report the position
                // from this fix.
                GeoBitmapUtil.SpHelper.setString("loclat", aMapLocation.getLatitude() + "");
                GeoBitmapUtil.SpHelper.setString("loclong", aMapLocation.getLongitude() + "");
            }

            @Override
            public void onRegeocodeResult(RegeocodeResult regeocodeResult, String address) {
                locationUtils.stopLocating();
                // The first POI of the reverse geocode replaces the raw fix as the rider point. An
                // empty or null POI list keeps the raw fix.
                List<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    PoiItem item1 = poiItems.get(0);
                    myLocationPoint = item1.getLatLonPoint();
                }
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showIfEnabled(OrderDetailDealActivity.this, "定位服务没有开启，请在设置中打开定位服务开关");
            }
        });
    }

    /**
     * Handles three request codes. Code 1 (CancelOrderActivity from checkCancelDialog) with result
     * 1 and isFinish true goes back to MainActivity. Code 2 (SignDialog) with result 2 and refresh
     * true reloads. Code 4 (BuyCertificateActivity) reloads whatever the result. For example,
     * request 2 with result 0 enters the second branch, is not code 4, and returns without
     * reloading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            if (data != null && data.getBooleanExtra("isFinish", false)) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else if (requestCode != 2 || resultCode != 2) {
            if (requestCode == 4) {
                this.needsRefresh = false;
                refreshLayout.autoRefresh();
                return;
            }
            return;
        } else if (data != null && data.getBooleanExtra("refresh", false)) {
            this.needsRefresh = false;
            this.refreshLayout.autoRefresh();
        }
    }

    /**
     * super is not called. The list-refresh event is posted first and the activity then finishes
     * itself, so every back path notifies the list screens.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new FragmentRefreshEvent(true, true, false, false));
        finish();
    }

    /**
     * Single dispatcher for all views bound in bindViews and for the permission dialog buttons.
     * Branches that open order-specific screens or dial numbers check orderDetail or orderData
     * first, though not all of them do.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_detail_buy_certificate:
            case R.id.rl_order_detail_buy_certificate: {
                if (this.orderDetail == null) {
                    return;
                }
                Intent intent = new Intent(this, BuyCertificateActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("orderId", this.orderData.getOrder_no());
                startActivityForResult(intent, 4);
                break;
            }
            // Spins the refresh icon once over 1000 ms and re-runs setMapData, which re-parses the
            // stored order locations and starts a new route search.
            case R.id.order_detail_deal_MapView_refresh: {
                if (this.orderDetail == null) {
                    return;
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.refreshButton, "rotation", new float[]{0.0f, 360.0f});
                animator.setDuration(1000);
                animator.start();
                setMapData(this.orderDetail);
                break;
            }
            case R.id.order_detail_deal_cancel:
            case R.id.tv_cancel: {
                // The cancel request is only sent from the confirm button. Dismissing the dialog
                // does nothing else.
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
                        OrderDetailDealActivity.this.cancelOrder();
                        dialog.dismiss();
                    }
                });
                break;
            }
            case R.id.order_detail_deal_know:
                this.knowLayout.setVisibility(View.GONE);
                break;
            case R.id.order_detail_deal_photo0:
                openPhotoView(0);
                break;
            case R.id.order_detail_deal_photo1:
                openPhotoView(1);
                break;
            case R.id.order_detail_deal_photo2:
                openPhotoView(2);
                break;
            // Only the first signing image is opened, matching showSigningPhotos, which also
            // displays only the first one.
            case R.id.order_detail_deal_photo_receive: {
                if (this.signingImgList != null && this.signingImgList.size() > 0) {
                    Intent intent2 = new Intent(this, PhotoViewActivity.class);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(this.signingImgList.get(0).getUrl());
                    intent2.putExtra("pictureList", list);
                    intent2.putExtra("position", 0);
                    startActivity(intent2);
                }
                break;
            }
            // Main action button. While a refresh is running errandStatus may be about to change,
            // so the click is refused. An empty errandStatus means no detail has loaded, and
            // nothing happens.
            case R.id.order_detail_deal_sure: {
                if (this.refreshLayout.isRefreshing()) {
                    ToastUtils.showCenter(this, "正在刷新数据，请稍后再试!");
                    return;
                }
                AppLogger.logDefault("errand_status:" + this.errandStatus);
                if (TextUtils.isEmpty(this.errandStatus)) {
                    return;
                }
                // String switch lowered to a hash switch: "1" to "5" hash to 49 to 53, and equals
                // guards against collisions. c starts at 65535 (the largest char), so any other
                // status matches no branch and the click does nothing. For example, "3" hashes to
                // 51, sets c to 2 and opens the pickup confirmation.
                char c = 65535;
                switch (this.errandStatus.hashCode()) {
                    case 49:
                        if (this.errandStatus.equals("1")) {
                            c = 0;
                        }
                        break;
                    case 50:
                        if (this.errandStatus.equals("2")) {
                            c = 1;
                        }
                        break;
                    case 51:
                        if (this.errandStatus.equals("3")) {
                            c = 2;
                        }
                        break;
                    case 52:
                        if (this.errandStatus.equals("4")) {
                            c = 3;
                        }
                        break;
                    case 53:
                        if (this.errandStatus.equals("5")) {
                            c = 4;
                        }
                        break;
                }
                if (c == 0) {
                    grabOrder();
                    return;
                }
                // Status "2" advances straight to status "3" with no confirmation dialog.
                if (c == 1) {
                    updateErrandStatus("3");
                    return;
                }
                if (c == 2) {
                    // Ignores a second tap within 200 ms, so one confirmation dialog is not
                    // stacked on another.
                    if (ClickUtils.isFastClick(200)) {
                        return;
                    }
                    // The type is read from the loaded data rather than orderType. Types 135 and
                    // 137 confirm and then send status "4", while every other type uses the pickup
                    // dialog and sends status "10".
                    if (this.orderDetail.getData().getType().equalsIgnoreCase("135") || this.orderDetail.getData().getType().equalsIgnoreCase("137")) {
                        OpenDoDialog.showOpenDo(this, "", false, null);
                        OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenDoDialog.cancelCurrent();
                                updateErrandStatus("4");
                            }
                        });
                        OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenDoDialog.cancelCurrent();
                            }
                        });
                        return;
                    }
                    OpenDoDialog.showPickUp(this, "", false, null);
                    OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenDoDialog.cancelCurrent();
                            updateErrandStatus("10");
                        }
                    });
                    OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenDoDialog.cancelCurrent();
                        }
                    });
                    return;
                }
                // Status "4" asks for completion confirmation and then sends status "5". The
                // dialog button labels are replaced after showOpenDo has built the dialog, so this
                // order must be kept.
                if (c == 3) {
                    OpenDoDialog.showOpenDo(this, "完成了一单！\n再接再厉，钱袋满满的", false, null);
                    OpenDoDialog.cancelButton.setText("");
                    OpenDoDialog.confirmButton.setText("");
                    OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenDoDialog.cancelCurrent();
                            updateErrandStatus("5");
                        }
                    });
                    OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenDoDialog.cancelCurrent();
                        }
                    });
                }
                break;
            }
            // Opens SignDialog in mode 1 with request code 2. onActivityResult reloads the order
            // only when the result is 2 and carries refresh true.
            case R.id.order_detail_deal_take_photo: {
                if (this.orderDetail == null) {
                    return;
                }
                Intent intent3 = new Intent(this, SignDialog.class);
                intent3.putExtra("type", 1);
                intent3.putExtra("orderId", this.orderData.getOrder_no());
                startActivityForResult(intent3, 2);
                overridePendingTransition(R.anim.dialog_anim_pop, R.anim.dialog_anim_quit);
                break;
            }
            // Mode 2 re-takes a signing photo. It reads element 0 of photo_signing_img_ids, so the
            // order must already have at least one signing image.
            case R.id.order_detail_deal_take_photo_again: {
                if (this.orderData == null) {
                    return;
                }
                Intent intent4 = new Intent(this, SignDialog.class);
                intent4.putExtra("type", 2);
                intent4.putExtra("url", ((PhotoSigningImgIdsBean) this.orderData.getPhoto_signing_img_ids().get(0)).getUrl());
                intent4.putExtra("orderId", this.orderData.getOrder_no());
                startActivityForResult(intent4, 2);
                overridePendingTransition(R.anim.dialog_anim_pop, R.anim.dialog_anim_quit);
                break;
            }
            // Navigation to the destination needs the rider location, the end location and the end
            // address. When RiderUtils.parseRouteJson returns false, CheckUserLocationActivity is
            // opened instead, with the current location, target location and target address in a
            // bundle. If any of the three strings is empty, a toast is shown and nothing opens.
            case R.id.order_detail_deal_tv_end_navi_layout: {
                if (!TextUtils.isEmpty(locationString) && !TextUtils.isEmpty(endLocationString) && !TextUtils.isEmpty(endAddressString)) {
                    if (!RiderUtils.parseRouteJson(this, endLocationString, "", endAddressString)) {
                        Intent in = new Intent();
                        in.setClass(this, CheckUserLocationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("n_location", locationString);
                        bundle.putString("endloca", endLocationString);
                        bundle.putString("n_address", endAddressString);
                        in.putExtra("n_end_address", "");
                        in.putExtra("currentAddress", "");
                        in.putExtras(bundle);
                        startActivity(in);
                    }
                    break;
                }
                ToastUtils.showIfEnabled(this, "");
                return;
            }
            // callNumber falls back to the user's mobile when the end mobile is empty.
            case R.id.order_detail_deal_tv_end_phone: {
                if (this.orderData == null) {
                    return;
                }
                callNumber(this.orderData.getEnd_mobile(), this.orderData.getUser_mobile());
                break;
            }
            // Same flow as end navigation, using the start location and address that setMapData
            // stored.
            case R.id.order_detail_deal_tv_start_navi_layout: {
                if (!TextUtils.isEmpty(locationString) && !TextUtils.isEmpty(startLocationString) && !TextUtils.isEmpty(startAddressString)) {
                    if (!RiderUtils.parseRouteJson(this, startLocationString, "", startAddressString)) {
                        Intent in = new Intent();
                        in.setClass(this, CheckUserLocationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("n_location", locationString);
                        bundle.putString("endloca", startLocationString);
                        bundle.putString("n_address", startAddressString);
                        in.putExtra("n_end_address", "");
                        in.putExtra("currentAddress", "");
                        in.putExtras(bundle);
                        startActivity(in);
                    }
                    break;
                }
                ToastUtils.showIfEnabled(this, "");
                return;
            }
            // Falls back to the user's mobile when the start mobile is empty.
            case R.id.order_detail_deal_tv_start_phone: {
                if (this.orderData == null) {
                    return;
                }
                callNumber(this.orderData.getStart_mobile(), this.orderData.getUser_mobile());
                break;
            }
            case R.id.permission_cancel: {
                if (this.permissionDialog != null) {
                    this.permissionDialog.dismiss();
                }
                break;
            }
            // Opens the system settings screen and closes this page. When the rider returns, the
            // page is reopened from the list.
            case R.id.permission_confirm: {
                if (this.permissionDialog != null) {
                    this.permissionDialog.dismiss();
                }
                startActivity(new Intent("android.settings.SETTINGS"));
                finish();
                break;
            }
            // Opens the purchase receipt screen with the fee, the receipt, goods and shop image
            // fields, and the payment status. It reads orderData without a null check.
            case R.id.rl_goods_fee: {
                Intent intent = new Intent(this, MyBuyCertificateActivity.class);
                intent.putExtra("total_fee_payable", this.orderData.getTotal_fee());
                intent.putExtra("bills_img", this.orderData.getBills_img());
                intent.putExtra("goods_img", this.orderData.getGoods_img());
                intent.putExtra("shop_img", this.orderData.getShop_img());
                intent.putExtra("total_fee_pay_status", this.orderData.total_fee_pay_status);
                startActivity(intent);
                break;
            }
            // Shows the call dialog with the start mobile as the customer phone and the end mobile
            // as the business phone.
            case R.id.tv_contact:
                showCallPhoneDialog(this.orderData.start_mobile, this.orderData.getEnd_mobile());
                break;
            // Copies the order number to the clipboard as plain text. Nothing is copied when no
            // order has loaded or the number is empty.
            case R.id.tv_express_copy:
                if (orderData != null && !TextUtils.isEmpty(orderData.order_no)) {
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipData = ClipData.newPlainText("Label", "" + orderData.order_no);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.showCenter(this, "");
                }
                break;
            // In grab mode (pageType 1) this button grabs the order. Otherwise, unless
            // next_status_text matches the excluded values, it opens the confirmation for moving
            // to next_status.
            case R.id.tv_order_status_txt: {
                if (this.pageType == 1) {
                    grabOrder();
                    break;
                }
                if (this.orderData.next_status_text == null || (!this.orderData.next_status_text.equalsIgnoreCase("") && !this.orderData.next_status_text.equalsIgnoreCase(""))) {
                    showNextStatusDialog("" + this.orderDetail.getData().next_status, "" + this.orderDetail.getData().next_status_text);
                }
                break;
            }
            case R.id.tv_shipping_address: {
                Intent intentshipping = new Intent(this, ShippingAddressActivity.class);
                intentshipping.putExtra("orderid", orderData.getOrder_no());
                startActivity(intentshipping);
                break;
            }
            default:
                break;
        }
    }

    /**
     * super runs first, then EventBus is unregistered, the App flag set in onResume is cleared,
     * location updates stop and the MapView is destroyed. Skipping mapView.onDestroy would keep
     * the AMap resources alive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        App.setIsShowingDetail(false);
        this.locationUtils.stopLocating();
        this.mapView.onDestroy();
    }

    /**
     * Geocode callback. A non-success code and an empty result list each produce a toast, and a
     * successful result changes nothing on the page.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            Toast.makeText(this, rCode, Toast.LENGTH_LONG).show();
        } else if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null || geocodeResult.getGeocodeAddressList().size() <= 0) {
            Toast.makeText(this, "对不起，没有搜索到相关信息", Toast.LENGTH_LONG).show();
        } else {
            GeocodeAddress address = (GeocodeAddress) geocodeResult.getGeocodeAddressList().get(0);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress().getCity() == null || regeocodeResult.getRegeocodeAddress().getPois() == null || regeocodeResult.getRegeocodeAddress().getPois() == null || regeocodeResult.getRegeocodeAddress().getPois().size() <= 0) {
        }
    }

    /**
     * Request code 0 comes from callNumber and showCallPhoneDialog. grantResults[0] equal to 0
     * (PERMISSION_GRANTED) dials pendingPhone. An empty result or a denial opens a dialog whose
     * buttons are handled in onClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 0) {
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            this.permissionDialog = new ConfirmDialog2(this, "该功能需要位置权限", false);
            this.permissionDialog.show();
            this.permissionDialog.cancelButton.setOnClickListener(this);
            this.permissionDialog.confirmButton.setOnClickListener(this);
            return;
        }
        callNumber(pendingPhone, "");
    }

    /**
     * AMap's MapView needs the activity lifecycle forwarded to it. The App flag marks that a
     * detail page is in front until onDestroy clears it.
     */
    @Override
    public void onResume() {
        super.onResume();
        App.setIsShowingDetail(true);
        this.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mapView.onPause();
    }

    /**
     * Result of the asynchronous search started by searchRoute. The map is cleared first, removing
     * old overlays and markers. showOrderMarkers then re-adds the rider marker and starts the
     * rider-to-start route, and the first path of this result is drawn with start and end icons
     * chosen by order type.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        this.aMap.clear();
        showOrderMarkers();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result == null || result.getPaths() == null) {
                ToastUtils.showIfEnabled(context, "对不起，没有搜索到相关内容");
            } else if (result.getPaths().size() > 0) {
                this.rideRouteResult = result;
                RidePath ridePath = result.getPaths().get(0);
                if (ridePath == null) {
                    return;
                }
                RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(this, this.aMap, ridePath, this.rideRouteResult.getStartPos(), this.rideRouteResult.getTargetPos());
                rideRouteOverlay.setNodeIconVisible(false);
                rideRouteOverlay.addToMap();
                // Icon choice by type: 135, 137 and 142 each have their own start icon. 136, 138,
                // 141, 146, 145 and 143 share one start icon, and all of these use the same send
                // icon at the end. Any other type uses the overlay's default icons.
                if ("135".equals(this.orderType)) {
                    rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_buy, R.drawable.order_detail_send);
                } else if ("136".equals(this.orderType) || "138".equals(this.orderType) || "141".equals(this.orderType) || "146".equals(this.orderType) || this.orderType.equals("145")) {
                    rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_start, R.drawable.order_detail_send);
                } else if ("137".equals(this.orderType)) {
                    rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_due, R.drawable.order_detail_send);
                } else if ("142".equals(this.orderType)) {
                    rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_get, R.drawable.order_detail_send);
                } else if ("143".equals(this.orderType)) {
                    rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_start, R.drawable.order_detail_send);
                } else {
                    rideRouteOverlay.useDefaultIcons();
                }
                // Frames the camera around the drawn route, replacing the zoom set by the location
                // fix.
                rideRouteOverlay.zoomToSpan();
            } else if (result != null && result.getPaths() == null) {
                ToastUtils.showIfEnabled(context, "对不起，没有搜索到相关内容");
            }
        } else {
            ToastUtils.showResId(getApplicationContext(), errorCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_deal;
    }

    /**
     * Order matters: views are bound before anything touches them, and the map and routeSearch
     * exist before setupFromIntent starts locating, since its callback moves the camera. The first
     * load passes true so the loading overlay is shown.
     */
    @Override
    public void initData() {
        context = this;
        EventBus.getDefault().register(this);
        bindViews();
        RiderUtils.refreshHealthCertTip(healthCardTipText, healthCardLayout, this);
        initMap();
        setupFromIntent();
        loadOrderDetail(true);
    }

    /**
     * mapView.onCreate must run before getMap. The route search reports back to this activity
     * through onRideRouteSearched. The location layer is switched off while the custom style is
     * built and switched on again once it is set.
     */
    public final void initMap() {
        this.mapView = (MapView) findViewById(R.id.order_detail_deal_MapView);
        this.mapView.onCreate(savedState);
        this.aMap = this.mapView.getMap();
        this.routeSearch = new RouteSearch(this);
        this.routeSearch.setRouteSearchListener(this);
        this.aMap.getUiSettings().setZoomControlsEnabled(false);
        this.aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        this.aMap.setMyLocationEnabled(false);
        this.aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location dot refreshes every 2000 ms, and the accuracy circle is fully transparent
        // in both stroke and fill, so only the custom icon shows.
        myLocationStyle.interval(2000);
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.drawable.location_wei)));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 将自定义的 myLocationStyle 对象添加到地图上
        this.aMap.setMyLocationStyle(myLocationStyle);
        this.aMap.setMyLocationEnabled(true);
    }

    /**
     * Looks up every view and wires the clickable ones to this activity. It also sets up the
     * pull-to-refresh, which reloads the detail with needsRefresh as the overlay flag, and hands
     * the scroll view to the map container.
     */
    public final void bindViews() {
        dealLayout = (FrameLayout) this.findViewById(R.id.order_detail_deal_layout);
        this.refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.order_detail_deal_SmartRefreshLayout);
        this.stepsView = (CustomStepsView) this.findViewById(R.id.order_detail_deal_CustomStepsView);
        this.mapView = (MapView) this.findViewById(R.id.order_detail_deal_MapView);
        this.refreshButton = (ImageView) this.findViewById(R.id.order_detail_deal_MapView_refresh);
        this.titleText = (TextView) this.findViewById(R.id.order_detail_deal_title);
        this.incomeStateText = (TextView) this.findViewById(R.id.order_detail_deal_tv_income_state);
        this.incomeText = (TextView) this.findViewById(R.id.order_detail_deal_tv_income);
        this.arriveTimeLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_tv_arrive_time_layout);
        this.arriveTimeText = (TextView) this.findViewById(R.id.order_detail_deal_tv_arrive_time);
        this.nameLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_tv_name_layout);
        this.nameText = (TextView) this.findViewById(R.id.order_detail_deal_tv_name);
        this.startAddressLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_tv_start_address_layout);
        this.startAddressIcon = (ImageView) this.findViewById(R.id.order_detail_deal_tv_start_address_icon);
        this.addressLineLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_tv_address_line_layout);
        this.startIconUpLine = this.findViewById(R.id.order_detail_deal_tv_start_address_icon_up_line);
        this.startIconDownLine = this.findViewById(R.id.order_detail_deal_tv_start_address_icon_down_line);
        this.distanceText = (TextView) this.findViewById(R.id.order_detail_deal_tv_distance);
        this.startAddressText = (TextView) this.findViewById(R.id.order_detail_deal_tv_start_address);
        this.startNaviLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_tv_start_navi_layout);
        this.startPhoneLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_tv_start_phone);
        this.endAddressLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_tv_end_address_layout);
        this.endAddressIconLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_tv_end_address_icon_layout);
        this.endAddressIcon = (ImageView) this.findViewById(R.id.order_detail_deal_tv_end_address_icon);
        this.endAddressText = (TextView) this.findViewById(R.id.order_detail_deal_tv_end_address);
        this.endNaviLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_tv_end_navi_layout);
        this.endNaviLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_tv_end_navi_layout);
        this.endPhoneLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_tv_end_phone);
        this.isPhotoText = (TextView) this.findViewById(R.id.order_detail_deal_tv_is_photo);
        this.takePhotoButton = (LinearLayout) this.findViewById(R.id.order_detail_deal_take_photo);
        this.state0Text = (TextView) this.findViewById(R.id.order_detail_deal_state0);
        this.content0Text = (TextView) this.findViewById(R.id.order_detail_deal_content0);
        this.state1Layout = (LinearLayout) this.findViewById(R.id.order_detail_deal_state1_layout);
        this.state1Text = (TextView) this.findViewById(R.id.order_detail_deal_state1);
        this.content1Text = (TextView) this.findViewById(R.id.order_detail_deal_content1);
        this.state2Layout = (LinearLayout) this.findViewById(R.id.order_detail_deal_state2_layout);
        this.state2Text = (TextView) this.findViewById(R.id.order_detail_deal_state2);
        this.content2Text = (TextView) this.findViewById(R.id.order_detail_deal_content2);
        this.state3Layout = (LinearLayout) this.findViewById(R.id.order_detail_deal_state3_layout);
        this.state3Text = (TextView) this.findViewById(R.id.order_detail_deal_state3);
        this.content3Text = (TextView) this.findViewById(R.id.order_detail_deal_content3);
        this.photoLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_photo_layout);
        this.photo0 = (ImageView) this.findViewById(R.id.order_detail_deal_photo0);
        this.photo1 = (ImageView) this.findViewById(R.id.order_detail_deal_photo1);
        this.photo2 = (ImageView) this.findViewById(R.id.order_detail_deal_photo2);
        this.takePhotoLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_take_photo_layout);
        this.takePhotoAgainText = (TextView) this.findViewById(R.id.order_detail_deal_take_photo_again);
        this.photoReceiveImage = (ImageView) this.findViewById(R.id.order_detail_deal_photo_receive);
        this.bottomLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_bottom_layout);
        this.cancelLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_cancel);
        this.sureText = (TextView) this.findViewById(R.id.order_detail_deal_sure);
        this.knowLayout = (LinearLayout) this.findViewById(R.id.order_detail_deal_know_layout);
        this.knowText = (TextView) this.findViewById(R.id.order_detail_deal_know);
        this.shippingAddressText = (TextView) this.findViewById(R.id.tv_shipping_address);

        // The tip layout starts hidden. updateStatusButtons shows it for status "2" outside
        // pageType 3 and 4, and the know button hides it again.
        this.knowLayout.setVisibility(View.GONE);
        this.knowText.setOnClickListener(this);

        goodsFeeLayout = (RelativeLayout) this.findViewById(R.id.rl_goods_fee);
        feeText = (TextView) this.findViewById(R.id.tv_fee);
        payWayText = (TextView) this.findViewById(R.id.tv_pay_way);
        statusLayout = (LinearLayout) this.findViewById(R.id.rl_status);
        orderStatusText = (TextView) this.findViewById(R.id.tv_order_status_txt);
        contactText = (TextView) this.findViewById(R.id.tv_contact);
        cancelText = (TextView) this.findViewById(R.id.tv_cancel);
        expressCopyText = (TextView) this.findViewById(R.id.tv_express_copy);

        this.orderStatusText.setOnClickListener(this);
        this.contactText.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        this.expressCopyText.setOnClickListener(this);

        this.refreshButton.setOnClickListener(this);
        this.startNaviLayout.setOnClickListener(this);
        this.endNaviLayout.setOnClickListener(this);
        this.startPhoneLayout.setOnClickListener(this);
        this.endPhoneLayout.setOnClickListener(this);
        this.cancelLayout.setOnClickListener(this);
        this.sureText.setOnClickListener(this);
        this.goodsFeeLayout.setOnClickListener(this);
        this.takePhotoButton.setOnClickListener(this);
        this.takePhotoAgainText.setOnClickListener(this);
        this.photoReceiveImage.setOnClickListener(this);
        this.shippingAddressText.setOnClickListener(this);
        premiumPriceText = (TextView) this.findViewById(R.id.tv_premium_price_text);
        totalFeeText = (TextView) this.findViewById(R.id.tv_total_fee_text);
        // Binds the three thumbnails through photoIds. showOrderImages later shows one slot per
        // image, in the same order.
        for (int i = 0; i < this.photoIds.length; i++) {
            this.photoViews[i] = (ImageView) this.findViewById(this.photoIds[i]);
            this.photoViews[i].setOnClickListener(this);
        }
        loadingView.setBackgroundColor(getResources().getColor(R.color.white));
        this.buyCertificateLayout = (LinearLayout) this.findViewById(R.id.order_detail_buy_certificate);
        this.buyCertificateLayout.setOnClickListener(this);
        this.buyCertificateRow = (RelativeLayout) this.findViewById(R.id.rl_order_detail_buy_certificate);
        this.buyCertificateRow.setOnClickListener(this);
        // Load-more is disabled. Only pull-down refresh is used, and each one reloads the whole
        // order.
        refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                loadOrderDetail(needsRefresh);
            }
        });

        healthCardTipText = (TextView) this.findViewById(R.id.tv_health_card_tip);
        this.healthCardLayout = (RelativeLayout) this.findViewById(R.id.rl_health_card);

        NestedScrollView sv = (NestedScrollView) findViewById(R.id.order_detail_deal_ScrollView);
        mapContainer = (MapRelativelayout) findViewById(R.id.map_container);
        mapContainer.setScrollView(sv);
    }

    /**
     * Opens CancelOrderActivity with request code 1 when cancel_type is one of the five listed
     * values and the stored flag cancel_dialog_is_show is not set. An empty or null cancel_type
     * opens nothing, and onActivityResult handles the close-and-go-home result.
     */
    public final void checkCancelDialog() {
        AppLogger.logDefault("cancel_type=====" + this.orderDetail.getData().cancel_type);
        String type = this.orderDetail.getData().cancel_type;
        if (!TextUtils.isEmpty(type) && (type.equals("user_apply") || type.equals("user_agree") || type.equals("user_disagree") || type.equals("deal_notify") || type.equals("provider_notify")) && !GeoBitmapUtil.SpHelper.getBoolean("cancel_dialog_is_show", false)) {
            Intent intent = new Intent(this, CancelOrderActivity.class);
            intent.putExtra("OrderDetailBean", this.orderDetail);
            intent.putExtra("cancel_type", type);
            intent.putExtra("is_detail", true);
            intent.putExtra("isFinish", true);
            startActivityForResult(intent, 1);
        }
    }

    public MapRelativelayout mapContainer;

    /**
     * Adds the rider marker, with its icon chosen by a stored preference, then plans a ride route
     * from the rider to the start point. With no rider fix yet, nothing is drawn. It assumes
     * startPoint has already been set by setMapData.
     */
    public final void showOrderMarkers() {
        if (myLocationPoint == null) {
            return;
        }
        this.aMap.addMarker(new MarkerOptions()
                .position(MapUtils.toLatLng(myLocationPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource("1".equals(GeoBitmapUtil.SpHelper.getString("", "0")) ? R.drawable.xbman_icon : R.drawable.xbman_icon_w)));
        List<LatLng> list = new ArrayList<>();
        list.add(MapUtils.toLatLng(myLocationPoint));
        list.add(MapUtils.toLatLng(startPoint));
        planAllRoutes(list);
    }

    /**
     * Runs when the base class finishes a refresh, and reloads the detail with the loading
     * overlay.
     */
    @Override
    public void finishRefresh() {
        super.finishRefresh();
        loadOrderDetail(true);
    }

    /**
     * Reports a new errand status. It uses api_version 1.1, the stored address and the coordinates
     * saved by the first location fix. Types 135 and 137 and the errand group each have an
     * endpoint. Any other type, including 138, returns without a request.
     */
    public final void updateErrandStatus(final String status) {
        String loc = GeoBitmapUtil.formatLocation(GeoBitmapUtil.SpHelper.getString("loclat", ""), GeoBitmapUtil.SpHelper.getString("loclong", ""));

        HashMap<String, Object> map = new HashMap<>();
        Observable api;
        map.put("api_version", "1.1");
        map.put("access_token", GeoBitmapUtil.SpHelper.getString("key", ""));
        map.put("order_no", orderId);
        map.put("errand_status", status);
        map.put("current_address", GeoBitmapUtil.SpHelper.getString("addr", ""));
        map.put("current_location", loc);
        if (orderType.equals("135")) {
            api = RetrofitClient.getInstance().createService().updateBuyStatus(map);
        } else if (orderType.equals("136") || orderType.equals("142") || orderType.equals("141") || orderType.equals("146") || orderType.equals("145")) {
            api = RetrofitClient.getInstance().createService().updateErrandOrderStatus(map);
        } else if (orderType.equals("137")) {
            api = RetrofitClient.getInstance().createService().updateDueStatus(map);
        } else {
            return;
        }
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.getTextView().setText("");
        RetrofitClient.subscribe(api, new ApiSubscriber<JsonObject>(null) {
            @Override
            public void onSuccess(JsonObject data) {
                try {
                    JSONObject jo = new JSONObject(data.toString());
                    // Unlike grabOrder, a missing code here defaults to -1 and is treated as
                    // failure, so only an explicit 0 runs onOrderActionDone.
                    int code = jo.optInt("code", -1);
                    String msg = jo.optString("message");
                    if (code == 0) {
                        OrderDetailDealActivity.this.onOrderActionDone();
                    } else {
                        ToastUtils.showCenter(OrderDetailDealActivity.this, msg + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets the visibility and labels that depend on pageType and order type. On the first call
     * from setupFromIntent no detail has loaded yet, so the is_biz branch for 136 cannot match
     * then.
     */
    public final void updateLayoutForType(String orderType2) {
        this.incomeStateText.setVisibility(View.GONE);
        this.takePhotoButton.setVisibility(View.GONE);
        this.takePhotoLayout.setVisibility(View.GONE);
        this.state3Layout.setVisibility(View.GONE);
        this.state0Text.setText("");
        this.state1Text.setText("");
        this.state2Text.setText("");
        this.state3Text.setText("");

        // pageType 1 shows both navigation buttons, hides the phone buttons and cancel, and uses
        // the orange button. pageType 2 shows cancel with the green button and starts the stepper
        // at 1. pageType 3 and 4 hide the whole bottom bar.
        if (this.pageType != 1) {
            if (this.pageType == 2) {
                this.cancelLayout.setVisibility(View.VISIBLE);
                String str = "";
                OrderDetailBean orderDetailBean = this.orderDetail;
                if ("136".equals(str + orderType2) && orderDetailBean != null && orderDetailBean.getData() != null && this.orderDetail.getData().is_biz == 1) {
                    this.sureText.setText(str);
                } else if ("138".equals(str + orderType2)) {
                    this.sureText.setText(str);
                } else if ("141".equals(str + orderType2)) {
                    this.sureText.setText(str);
                } else if ("143".equals(str + orderType2)) {
                    this.sureText.setText(str);
                } else if ("145".equals(str + orderType2)) {
                    this.sureText.setText(str);
                } else if ("146".equals(str + orderType2)) {
                    this.sureText.setText(str);
                } else {
                    this.sureText.setText(str);
                }
                this.sureText.setBackgroundResource(R.drawable.order_detail_deal_sure_green);
                this.stepIndex = 1;
            } else if (this.pageType == 3 || this.pageType == 4) {
                this.incomeStateText.setVisibility(View.VISIBLE);
                this.takePhotoButton.setVisibility(View.GONE);
                this.takePhotoAgainText.setVisibility(View.GONE);
                this.bottomLayout.setVisibility(View.GONE);
            }
        } else {
            this.startNaviLayout.setVisibility(View.VISIBLE);
            this.endNaviLayout.setVisibility(View.VISIBLE);
            this.startPhoneLayout.setVisibility(View.INVISIBLE);
            this.endPhoneLayout.setVisibility(View.INVISIBLE);
            this.cancelLayout.setVisibility(View.GONE);
            this.sureText.setText("");
            this.sureText.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
        }

        // pageType 4 switches to the three-step cancel stepper. Every other mode uses the
        // five-step arrays.
        if (this.pageType == 4) {
            this.stepsView.setSteps(this.cancelStepTitles, this.cancelStepTimes, 0);
        } else {
            this.stepsView.setSteps(this.stepTitles, this.stepTimes, 0);
        }

        int typeIndex;
        switch (orderType2) {
            case "136":
                typeIndex = 0;
                break;
            case "137":
                typeIndex = 4;
                break;
            case "141":
                typeIndex = 1;
                break;
            case "145":
                typeIndex = 3;
                break;
            case "146":
                typeIndex = 2;
                break;
            default:
                typeIndex = -1;
                break;
        }
        // Type 137 maps to 4, which hides the whole destination row, the distance and the
        // connecting lines, and shows the fourth detail row instead.
        if (typeIndex == 4) {
            this.endAddressLayout.setVisibility(View.GONE);
            this.distanceText.setVisibility(View.GONE);
            this.endAddressIconLayout.setVisibility(View.GONE);
            this.endAddressLayout.setVisibility(View.GONE);
            this.addressLineLayout.setVisibility(View.GONE);
            this.startIconUpLine.setVisibility(View.GONE);
            this.startIconDownLine.setVisibility(View.GONE);
            this.endAddressIcon.setVisibility(View.GONE);
            this.endAddressText.setVisibility(View.GONE);
            this.endNaviLayout.setVisibility(View.GONE);
            this.endPhoneLayout.setVisibility(View.GONE);
            this.state3Layout.setVisibility(View.VISIBLE);
            this.state0Text.setText("");
            this.state1Text.setText("");
            this.state2Text.setText("");
            this.state3Text.setText("");
        }

        // 137 returns here, so the type-specific label changes below never apply to it.
        if (orderType2.equalsIgnoreCase("137")) {
            return;
        }

        if (orderType2.equalsIgnoreCase("135")) {
            this.state1Text.setText("");
        } else if (orderType2.equalsIgnoreCase("136")) {
            this.state1Text.setText("");
        } else if (orderType2.equalsIgnoreCase("142")) {
            this.state1Text.setText("");
        }
    }

    /**
     * Keeps a copy of the signing images and shows only the first in photoReceiveImage. The
     * take-photo button is hidden once an image exists. imgList must not be null, since addAll is
     * called on it directly.
     */
    public final void showSigningPhotos(List<PhotoSigningImgIdsBean> imgList) {
        this.signingImgList.clear();
        this.signingImgList.addAll(imgList);
        if (this.signingImgList == null || this.signingImgList.size() <= 0) {
            this.takePhotoLayout.setVisibility(View.GONE);
            return;
        }
        this.takePhotoLayout.setVisibility(View.VISIBLE);
        this.takePhotoButton.setVisibility(View.GONE);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(this.signingImgList.get(0).getUrl(), this.photoReceiveImage);
    }

    /**
     * Shows the call dialog when a customer phone exists and call permission is already granted.
     * Otherwise it requests the permission. The contact label starts at 0 and is then overridden:
     * 137 or 135 give 1, is_biz 1 or 2 gives 3, and 136 gives 3. For example, type 141 with is_biz
     * 0 keeps 0, while type 141 with is_biz 2 gets 3.
     */
    public final void showCallPhoneDialog(String customerPhone, String businessPhone) {
        if (TextUtils.isEmpty(customerPhone)) {
            Toast.makeText(this.context, "", Toast.LENGTH_SHORT).show();
        } else if (PermissionUtils.hasPermission(this.context, "android.permission.CALL_PHONE")) {
            if (this.callPhoneDialog == null) {
                this.callPhoneDialog = new CallPhoneDialog(this.context, customerPhone, businessPhone);
                this.callPhoneDialog.showIfHidden();
            } else {
                this.callPhoneDialog.setBusinessPhone(businessPhone);
                this.callPhoneDialog.setCustomerPhone(customerPhone);
                this.callPhoneDialog.showIfHidden();
            }

            this.callPhoneDialog.updateContactLabel(0);

            // The transfer option is only set when a limit was loaded from system_config.
            if (!TextUtils.isEmpty(this.transferLimitNum)) {
                this.callPhoneDialog.setTransferOrder(this.orderId, this.transferLimitNum, this.transferDeduction);
            }

            if (this.orderType.equalsIgnoreCase("137")) {
                this.callPhoneDialog.updateContactLabel(1);
            } else if (this.orderType.equalsIgnoreCase("135")) {
                this.callPhoneDialog.updateContactLabel(1);
            } else if (this.orderData.is_biz == 1 || this.orderData.is_biz == 2) {
                this.callPhoneDialog.updateContactLabel(3);
            } else if (this.orderType.equalsIgnoreCase("136")) {
                this.callPhoneDialog.updateContactLabel(3);
            }
        } else {
            pendingPhone = "";
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{}, 0);
        }
    }

    public String startAddressString;
    public String startLocationString;

    /**
     * Stores the start and end strings and parses the locations as JSON arrays with longitude at
     * index 0 and latitude at index 1. For example, "[120.1,30.2]" gives LatLonPoint(30.2, 120.1).
     * An empty end location falls back to the start location. It then starts the asynchronous
     * route search and draws the rider marker. A malformed array throws JSONException, which is
     * caught, and the method stops before any route or marker is drawn.
     */
    public final void setMapData(OrderDetailBean bean) {
        try {
            if (bean != null && bean.getData() != null) {
                this.startAddressString = bean.getData().getStart_address();
                this.startLocationString = bean.getData().getStart_location();
                endLocationString = bean.getData().getEnd_location();
                JSONArray endLocationJson;
                if (TextUtils.isEmpty(endLocationString)) {
                    endLocationJson = new JSONArray(this.startLocationString);
                } else {
                    endLocationJson = new JSONArray(endLocationString);
                }
                endPoint = new LatLonPoint(endLocationJson.getDouble(1), endLocationJson.getDouble(0));
                AppLogger.logDefault("setMapData end_location:" + endLocationString + ",,start_address:" + startAddressString + "start_location:" + this.startLocationString + ",,endLat:" + endPoint);
                // A blank start address makes the start point the same as the end point, so the
                // route search runs between identical points and the rider route goes to the
                // destination.
                if (this.startAddressString.equals("")) {
                    startPoint = endPoint;
                    if (myLatLng != null) {
                        LatLonPoint end = this.endPoint;
                    }
                } else {
                    JSONArray startLatArray = new JSONArray(this.startLocationString);
                    startPoint = new LatLonPoint(startLatArray.getDouble(1), startLatArray.getDouble(0));
                }
                searchRoute(startPoint, endPoint);

                showOrderMarkers();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Maps next_status to the button state and the stepper position. "1" gives step 0. "2" shows
     * cancel and the green button, shows the tip outside pageType 3 and 4, and gives step 1. "3"
     * shows cancel, uses orange for 135 and 137 and the black arrive style otherwise, and gives
     * step 2. "4" shows cancel and the red button and gives step 2. "5" gives step 3.
     */
    public final void updateStatusButtons(OrderDetailBean result) {
        this.errandStatus = "" + result.getData().next_status;
        // Hidden at the start of each load so each refresh decides again. Only status "4" on a 135
        // order with no payable total shows it.
        this.buyCertificateLayout.setVisibility(View.GONE);
        if (this.errandStatus.equals("1")) {
            this.stepIndex = 0;
        } else if (this.errandStatus.equals("2")) {
            this.cancelLayout.setVisibility(View.VISIBLE);
            String str = "";
            if ("136".equals(str + this.orderType) && result != null && result.getData() != null && result.getData().is_biz == 1) {
                this.sureText.setText(str);
            } else if ("138".equals(str + this.orderType)) {
                this.sureText.setText(str);
            } else if ("141".equals(str + this.orderType)) {
                this.sureText.setText(str);
            } else if ("143".equals(str + this.orderType)) {
                this.sureText.setText(str);
            } else if ("145".equals(str + this.orderType)) {
                this.sureText.setText(str);
            } else if ("146".equals(str + this.orderType)) {
                this.sureText.setText(str);
            } else {
                this.sureText.setText(str);
            }
            this.sureText.setBackgroundResource(R.drawable.order_detail_deal_sure_green);
            if (this.pageType != 3 && this.pageType != 4) {
                this.knowLayout.setVisibility(View.VISIBLE);
            }
            this.stepIndex = 1;
        } else if (this.errandStatus.equals("3")) {
            this.cancelLayout.setVisibility(View.VISIBLE);
            if (result.getData().getType().equalsIgnoreCase("135") || result.getData().getType().equalsIgnoreCase("137")) {
                sureText.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
                sureText.setText("");
            } else {
                sureText.setText("");
                this.sureText.setBackgroundResource(R.drawable.order_detail_deal_sure_black_arriver);
            }
            this.knowLayout.setVisibility(View.GONE);
            this.stepIndex = 2;
        } else if (this.errandStatus.equals("4")) {
            this.cancelLayout.setVisibility(View.VISIBLE);
            this.sureText.setText("");
            if (result.getData().getType().equalsIgnoreCase("135")) {
                this.buyCertificateLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(result.getData().getTotal_fee_payable())) {
                this.buyCertificateLayout.setVisibility(View.GONE);
            }
            this.sureText.setBackgroundResource(R.drawable.order_detail_deal_sure_red);
            this.knowLayout.setVisibility(View.GONE);
            this.stepIndex = 2;
        } else if (this.errandStatus.equals("5")) {
            this.knowLayout.setVisibility(View.GONE);
            this.stepIndex = 3;
        }
        if (result.getData().next_status_text != null
                && result.getData().next_status_text.equalsIgnoreCase("")) {
            this.takePhotoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * calculateRideRoute is a blocking network call, so it runs on a new thread. Each consecutive
     * pair of points becomes one ride query with mode 0, and each result is drawn on the UI
     * thread. For example, two points give one query and three points give two. A failed segment
     * is logged and the loop continues with the next pair.
     */
    public final void planAllRoutes(final List<LatLng> waypoints) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < waypoints.size() - 1; i++) {
                    LatLonPoint start = MapUtils.toLatLonPoint(waypoints.get(i));
                    LatLonPoint end = MapUtils.toLatLonPoint(waypoints.get(i + 1));
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
                    RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 0);
                    try {
                        final RideRouteResult route = routeSearch.calculateRideRoute(query);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showRideRoute(route);
                            }
                        });
                    } catch (AMapException e) {
                        AppLogger.logDefault("所有点规划路线失败");
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Starts an asynchronous ride route search whose result arrives in onRideRouteSearched. A null
     * start or end shows a toast and searches nothing.
     */
    public void searchRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        if (startPoint == null) {
            ToastUtils.showIfEnabled(context, "定位中，稍后再试...");
            return;
        }
        if (endPoint == null) {
            ToastUtils.showIfEnabled(context, "");
            return;
        }
        AppLogger.logDefault("searchRouteResult:");
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        routeSearch.calculateRideRouteAsyn(query);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
    }

    /**
     * Draws the first path of a synchronously planned route with its node markers and frames it.
     * Unlike onRideRouteSearched, it sets no type-specific icons and does not clear the map first.
     */
    public final void showRideRoute(RideRouteResult rideRouteResult) {
        if (rideRouteResult != null && rideRouteResult.getPaths() != null) {
            if (rideRouteResult.getPaths().size() > 0) {
                RidePath ridePath = rideRouteResult.getPaths().get(0);
                if (ridePath == null) {
                    return;
                }
                RideRouteOverlay drivingRouteOverlay = new RideRouteOverlay(
                        this, aMap, ridePath,
                        rideRouteResult.getStartPos(),
                        rideRouteResult.getTargetPos());
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.addNodeMarkers();
                drivingRouteOverlay.zoomToSpan();
                AppLogger.logDefault("showStartEndLine:" + rideRouteResult.getPaths().size());
            } else if (rideRouteResult != null && rideRouteResult.getPaths() == null) {
                ToastUtils.showIfEnabled(this.context, "对不起，没有搜索到相关数据");
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
    }

    /**
     * Chooses the tip and button labels from the next status text, with the default branch
     * clearing all three. The confirm button then sends the same status update request that
     * updateErrandStatus builds, with the given status.
     */
    public final void showNextStatusDialog(final String status, String next_status_text) {
        String tips = "完成了一单再接再励，钱袋满满的";
        String left = "";
        String rigth = "";
        switch (next_status_text) {
            case "我已购买商品":
            case "开始服务":
                rigth = "";
                tips = "";
                break;
            case "我已取货":
                tips = "我已取货咯！";
                rigth = "";
                break;
            case "配送到达":
            case "完成服务":
                break;
            case "我已到店":
                tips = "我已到店咯！";
                rigth = "";
                break;
            case "开始接单":
                tips = "我要接单咯！";
                rigth = "";
                break;
            default:
                rigth = "";
                tips = "";
                left = "";
                break;
        }
        OpenDoDialog.showOpenDo(this.context, "" + tips, false, null);
        OpenDoDialog.cancelButton.setText(left);
        OpenDoDialog.confirmButton.setText(rigth);
        OpenDoDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String loc = GeoBitmapUtil.formatLocation(GeoBitmapUtil.SpHelper.getString("loclat", ""), GeoBitmapUtil.SpHelper.getString("loclong", ""));
                HashMap<String, Object> map = new HashMap<>();
                Observable api;
                map.put("api_version", "1.1");
                map.put("access_token", GeoBitmapUtil.SpHelper.getString("key", ""));
                map.put("order_no", OrderDetailDealActivity.this.orderId);
                map.put("errand_status", status);
                map.put("current_address", GeoBitmapUtil.SpHelper.getString("addr", ""));
                map.put("current_location", loc);
                if (OrderDetailDealActivity.this.orderType.equals("135")) {
                    api = RetrofitClient.getInstance().createService().updateBuyStatus(map);
                } else if (OrderDetailDealActivity.this.orderType.equals("136") || OrderDetailDealActivity.this.orderType.equals("142") || OrderDetailDealActivity.this.orderType.equals("141") || OrderDetailDealActivity.this.orderType.equals("146") || OrderDetailDealActivity.this.orderType.equals("145")) {
                    api = RetrofitClient.getInstance().createService().updateErrandOrderStatus(map);
                } else if (!OrderDetailDealActivity.this.orderType.equals("137")) {
                    return;
                } else {
                    api = RetrofitClient.getInstance().createService().updateDueStatus(map);
                }
                OrderDetailDealActivity.this.loadingView.setBackgroundColor(OrderDetailDealActivity.this.getResources().getColor(R.color.transparent));
                OrderDetailDealActivity.this.loadingView.getTextView().setText("");

                RetrofitClient.subscribe(api, new ApiSubscriber<JsonObject>(null) {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // The dialog is closed as soon as any response arrives, before its code is
                        // checked. A failed update therefore only leaves a toast.
                        OpenDoDialog.cancelCurrent();
                        try {
                            JSONObject jo = new JSONObject(data.toString());
                            int code = jo.optInt("code", -1);
                            String msg = jo.optString("message");
                            if (code == 0) {
                                OrderDetailDealActivity.this.onOrderActionDone();
                            } else {
                                ToastUtils.showCenter(OrderDetailDealActivity.this, msg + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        OpenDoDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenDoDialog.cancelCurrent();
            }
        });
    }

    /**
     * Number waiting for call permission. onRequestPermissionsResult dials it once the permission
     * is granted.
     */
    public String pendingPhone;

    /**
     * Dials phone1, or phone2 when phone1 is empty, and shows a toast when both are empty. Without
     * call permission it stores the number in pendingPhone and requests permission with code 0,
     * and onRequestPermissionsResult completes the call.
     */
    public final void callNumber(String phone1, String phone2) {
        if (TextUtils.isEmpty(phone1)) {
            if (TextUtils.isEmpty(phone2)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }
            phone1 = phone2;
        }
        if (PermissionUtils.hasPermission(this, "android.permission.CALL_PHONE")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("" + phone1));
            startActivity(intent);
            return;
        }
        pendingPhone = phone1;
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{}, 0);
    }

    /**
     * Fills the stepper times from the order and chooses the current step. pageType 3 marks all
     * five steps, giving index 4. pageType 4 marks all three cancel steps, giving index 2. The
     * next_status_text branch fills five times at step 3. pageType 2 and every other mode fill
     * four times, with the finish time in slot 3, at the given current step.
     */
    public final void updateStepper(OrderDetailBean.DataBean data, int current) {
        if (data == null) {
            return;
        }
        if (this.pageType == 3) {
            this.stepTimes[0] = data.getPublish_time();
            this.stepTimes[1] = data.getRobbed_time();
            this.stepTimes[2] = data.getContact_time();
            this.stepTimes[3] = data.getBegin_time();
            this.stepTimes[4] = data.getFinish_time();
            this.stepsView.setSteps(this.stepTitles, this.stepTimes, this.stepTitles.length - 1);
        } else if (this.pageType == 4) {
            this.cancelStepTimes[0] = data.getPublish_time();
            this.cancelStepTimes[1] = data.getRobbed_time();
            this.cancelStepTimes[2] = data.getCancel_time();
            this.stepsView.setSteps(this.cancelStepTitles, this.cancelStepTimes, this.cancelStepTitles.length - 1);
        } else if (this.orderDetail.getData().next_status_text != null && (this.orderDetail.getData().next_status_text.equalsIgnoreCase("") || this.orderDetail.getData().next_status_text.equalsIgnoreCase(""))) {
            this.stepTimes[0] = data.getPublish_time();
            this.stepTimes[1] = data.getRobbed_time();
            this.stepTimes[2] = data.getContact_time();
            this.stepTimes[3] = data.getBegin_time();
            this.stepTimes[4] = data.getFinish_time();
            this.stepsView.setSteps(this.stepTitles, this.stepTimes, 3);
        } else if (this.pageType == 2) {
            this.stepTimes[0] = data.getPublish_time();
            this.stepTimes[1] = data.getRobbed_time();
            this.stepTimes[2] = data.getContact_time();
            this.stepTimes[3] = data.getFinish_time();
            this.stepsView.setSteps(this.stepTitles, this.stepTimes, current);
        } else {
            this.stepTimes[0] = data.getPublish_time();
            this.stepTimes[1] = data.getRobbed_time();
            this.stepTimes[2] = data.getContact_time();
            this.stepTimes[3] = data.getFinish_time();
            this.stepsView.setSteps(this.stepTitles, this.stepTimes, current);
        }
    }

    /**
     * Ignores taps within 1000 ms of the last one and positions with no image. For example, with
     * two images, position 2 gives 3 > 2 and the tap is ignored.
     */
    public final void openPhotoView(int position) {
        if (ClickUtils.isFastClick(1000)) {
            return;
        }
        if (position + 1 > this.orderImgList.size()) {
            return;
        }
        Intent intent = new Intent(this, PhotoViewActivity.class);
        ArrayList<String> list = new ArrayList<>();
        list.add(this.orderImgList.get(position).getUrl());
        intent.putExtra("pictureList", list);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Copies the order images and shows one thumbnail per image. The unused slots stay INVISIBLE,
     * so the row keeps its layout. The list must hold at most three entries, because each index is
     * used directly on photoViews.
     */
    public final void showOrderImages(List<OrderImgIdsBean> imgList) {
        this.orderImgList.clear();
        this.orderImgList.addAll(imgList);
        if (this.orderImgList == null || this.orderImgList.size() <= 0) {
            this.photoLayout.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < this.photoViews.length; i++) {
            this.photoViews[i].setVisibility(View.INVISIBLE);
        }
        for (int i2 = 0; i2 < this.orderImgList.size(); i2++) {
            this.photoViews[i2].setVisibility(View.VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(this.orderImgList.get(i2).getUrl(), this.photoViews[i2]);
        }
        this.photoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the order with parameters built by OrderHttpUtils.buildParams. isFirst decides whether
     * the loading overlay is passed to the subscriber. Every outcome ends the pull-to-refresh.
     * Only a network error shows the error view, and a success with code 0 hides it again.
     */
    public final void loadOrderDetail(boolean isFirst) {
        LoadingView load = null;
        if (isFirst) {
            this.loadingView.getTextView().setText("");
            load = this.loadingView;
        }
        HashMap<String, Object> m = OrderHttpUtils.buildParams(this.orderType, this.orderId);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderDetail(m), new ApiSubscriber<JsonObject>(load) {
            @Override
            public void onSuccess(JsonObject data) {
                OrderDetailDealActivity.this.refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String msg = jsonObject.optString("message");
                    // optInt without a default treats a missing code as 0, so such a response is
                    // parsed as a loaded order.
                    if (jsonObject.optInt("code") == 0) {
                        OrderDetailDealActivity.this.netErrorView.hide();
                        OrderDetailDealActivity.this.onOrderDetailLoaded(data.toString());
                        return;
                    }
                    ToastUtils.showCenter(OrderDetailDealActivity.this, "" + msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(String errorMessage) {
                OrderDetailDealActivity.this.refreshLayout.finishRefresh();
            }

            @Override
            public void onNetworkError() {
                OrderDetailDealActivity.this.netErrorView.show();
                OrderDetailDealActivity.this.refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Parses the response with fastjson and rebuilds the page. setMapData comes before
     * updateStatusButtons, and updateStepper comes last because it needs the stepIndex that
     * updateStatusButtons sets. A response without data returns early and leaves the page as it
     * was.
     */
    public final void onOrderDetailLoaded(String data) {
        this.orderDetail = JSON.parseObject(data, OrderDetailBean.class);
        if (this.orderDetail == null || this.orderDetail.getData() == null) {
            return;
        }

        this.orderData = this.orderDetail.getData();
        setMapData(this.orderDetail);
        updateStatusButtons(this.orderDetail);

        if (orderData.getSystem_config() != null) {
            transferLimitNum = orderData.getSystem_config().getTransfer_limit_num();
            transferDeduction = orderData.getSystem_config().getTransfer_deduction();
        }
        //查询是否弹出取消订单弹框
        checkCancelDialog();
        if (!TextUtils.isEmpty(orderData.getContent())) {
            // The server separates lines in the content with "//", and these are turned into
            // newlines before display.
            String content = orderData.getContent().replace("//", "\n");
            orderData.setContent(content + "");
        }
        if (orderData.next_status_text != null && orderData.next_status_text.equalsIgnoreCase("")) {
            incomeStateText.setVisibility(View.VISIBLE);
            takePhotoButton.setVisibility(View.GONE);
            takePhotoAgainText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        DecimalFormat df;

        // Fills the page per order type. 137 hides the destination and shows service time and
        // quantity. 135 also shows the goods fee row when a payable total exists. 136, 142, 146,
        // 145 and 141 share the same fields, and any other type keeps only the common parts below.
        switch (orderType) {
            case "137": {
                startAddressIcon.setImageResource(R.drawable.due);

                endAddressLayout.setVisibility(View.GONE);

                df = new DecimalFormat("0.00");
                endAddressString = orderData.getEnd_address();
                titleText.setText(orderData.getOrder_type());
                if (orderData.getXb_payoff_status_code() == 0) {
                    incomeStateText.setTextColor(-40150);
                } else if (orderData.getXb_payoff_status_code() == 1) {
                    incomeStateText.setTextColor(-3881780);
                }
                incomeStateText.setText("" + orderData.getXb_payoff_status_desc());
                // Formats the rider's earnings to two decimals: "12.5" becomes "12.50". A value
                // that does not parse as a number throws NumberFormatException, which is not
                // caught here.
                incomeText.setText("" + df.format(Double.parseDouble(orderData.getProvider_take_money() + "")));
                arriveTimeText.setText(orderData.getService_time() + "");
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
                distanceText.setText("" + orderData.getDistance_text());
                this.content0Text.setText("" + orderData.getOrder_no());
                this.content1Text.setText("" + orderData.getContent());
                // Service time and quantity are written only when present and not "0", so a zero
                // value leaves the previous text in place.
                if (!TextUtils.isEmpty(orderData.getService_time()) && !orderData.getService_time().equals("0")) {
                    this.content2Text.setText("" + orderData.getService_time());
                }
                if (!TextUtils.isEmpty(orderData.getService_qty()) && !orderData.getService_qty().equals("0")) {
                    this.content3Text.setText(orderData.getService_qty() + "");
                }
                showOrderImages(orderData.getOrder_img_ids());
                showSigningPhotos(orderData.getPhoto_signing_img_ids());
                break;
            }
            case "135": {
                startAddressIcon.setImageResource(R.drawable.buy);

                df = new DecimalFormat("0.00");
                endAddressString = orderData.getEnd_address();
                if (!TextUtils.isEmpty(orderData.getTotal_fee_payable())) {
                    this.feeText.setText(orderData.getTotal_fee());
                    goodsFeeLayout.setVisibility(View.VISIBLE);
                }
                titleText.setText(orderData.getOrder_type());
                if (orderData.getXb_payoff_status_code() == 0) {
                    incomeStateText.setTextColor(-40150);
                } else if (orderData.getXb_payoff_status_code() == 1) {
                    incomeStateText.setTextColor(-3881780);
                }
                incomeStateText.setText("" + orderData.getXb_payoff_status_desc());
                incomeText.setText("" + df.format(Double.parseDouble(orderData.getProvider_take_money() + "")));
                arriveTimeText.setText(orderData.getService_time() + "");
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
                distanceText.setText("" + orderData.getDistance_text());
                if (TextUtils.isEmpty(orderData.getOrder_weight()) && TextUtils.isEmpty(orderData.getOrder_weight())) {
                    this.state2Layout.setVisibility(View.GONE);
                }
                String content;
                if (!TextUtils.isEmpty(orderData.getOrder_weight())) {
                    content = orderData.getOrder_weight() + "";
                } else {
                    content = "";
                }
                // Joins weight and volume with a space. Weight "2kg" with volume "10L" gives "2kg
                // 10L". Volume alone gives " 10L", and weight alone gives "2kg".
                String content3 = !TextUtils.isEmpty(orderData.getOrder_bulkd()) ? content + " " + orderData.getOrder_bulkd() + "" : content;
                content0Text.setText("" + orderData.getOrder_no());
                content1Text.setText("" + orderData.getContent());
                content2Text.setText(content3);
                showOrderImages(orderData.getOrder_img_ids());
                showSigningPhotos(orderData.getPhoto_signing_img_ids());
                break;
            }
            case "136":
            case "142":
            case "146":
            case "145": {
                df = new DecimalFormat("0.00");
                endAddressString = orderData.getEnd_address();
                titleText.setText(orderData.getOrder_type());
                if (orderData.getXb_payoff_status_code() == 0) {
                    incomeStateText.setTextColor(-40150);
                } else if (orderData.getXb_payoff_status_code() == 1) {
                    incomeStateText.setTextColor(-3881780);
                }
                incomeStateText.setText("" + orderData.getXb_payoff_status_desc());
                incomeText.setText("" + df.format(Double.parseDouble(orderData.getProvider_take_money() + "")));
                arriveTimeText.setText(orderData.getService_time() + "");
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
                distanceText.setText("" + orderData.getDistance_text());
                if (TextUtils.isEmpty(orderData.getOrder_weight()) && TextUtils.isEmpty(orderData.getOrder_weight())) {
                    this.state2Layout.setVisibility(View.GONE);
                }
                String content;
                if (!TextUtils.isEmpty(orderData.getOrder_weight())) {
                    content = orderData.getOrder_weight() + "";
                } else {
                    content = "";
                }
                String content3 = !TextUtils.isEmpty(orderData.getOrder_bulkd()) ? content + " " + orderData.getOrder_bulkd() + "" : content;
                content0Text.setText("" + orderData.getOrder_no());
                content1Text.setText("" + orderData.getContent());
                content2Text.setText(content3);
                showOrderImages(orderData.getOrder_img_ids());
                showSigningPhotos(orderData.getPhoto_signing_img_ids());
                break;
            }
            case "141": {
                df = new DecimalFormat("0.00");
                endAddressString = orderData.getEnd_address();
                titleText.setText(orderData.getOrder_type());
                if (orderData.getXb_payoff_status_code() == 0) {
                    incomeStateText.setTextColor(-40150);
                } else if (orderData.getXb_payoff_status_code() == 1) {
                    incomeStateText.setTextColor(-3881780);
                }
                incomeStateText.setText("" + orderData.getXb_payoff_status_desc());
                incomeText.setText("" + df.format(Double.parseDouble(orderData.getProvider_take_money() + "")));
                arriveTimeText.setText(orderData.getService_time() + "");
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
                distanceText.setText("" + orderData.getDistance_text());
                if (TextUtils.isEmpty(orderData.getOrder_weight()) && TextUtils.isEmpty(orderData.getOrder_weight())) {
                    this.state2Layout.setVisibility(View.GONE);
                }
                String content;
                if (!TextUtils.isEmpty(orderData.getOrder_weight())) {
                    content = orderData.getOrder_weight() + "";
                } else {
                    content = "";
                }
                String content3 = !TextUtils.isEmpty(orderData.getOrder_bulkd()) ? content + " " + orderData.getOrder_bulkd() + "" : content;
                content0Text.setText("" + orderData.getOrder_no());
                content1Text.setText("" + orderData.getContent());
                content2Text.setText(content3);
                showOrderImages(orderData.getOrder_img_ids());
                showSigningPhotos(orderData.getPhoto_signing_img_ids());
                break;
            }
            default:
                break;
        }

        try {
            if (orderData.next_status_text != null) {
                contactText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);

                orderStatusText.setText(orderData.next_status_text);
                AppLogger.logDefault("next_truck_status_text:" + orderData.next_status_text);
                // Colours the status button from a hex string. "#FF8800" becomes "FF8800", parses
                // to 0xFF8800, and adding 0xff000000 sets full alpha to give 0xFFFF8800. A null
                // colour, an eight-digit value that overflows int, or a background that is not a
                // GradientDrawable throws, and the catch leaves the colour unchanged.
                GradientDrawable background = (GradientDrawable) orderStatusText.getBackground();
                String num = orderData.next_status_style_color;
                num = num.replace("#", "");
                //转String为int类型
                Integer i = Integer.parseInt(num, 16);//转换到Integer

                background.setColor(i + 0xff000000);//设置颜色

                AppLogger.logDefault("num:" + i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Grab mode overrides the server's status text and colour with the orange grab button and
        // hides contact and cancel. A click then goes to grabOrder.
        if (pageType == 1) {
            orderStatusText.setText("");
            contactText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            orderStatusText.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
        }
        if (!TextUtils.isEmpty(orderData.premium_price_text)) {
            premiumPriceText.setText(orderData.premium_price_text);
        }
        if (!TextUtils.isEmpty(orderData.tv_total_fee_text)) {
            totalFeeText.setText(orderData.tv_total_fee_text);
        }
        // Runs after updateStatusButtons so the stepper uses this load's stepIndex.
        updateStepper(this.orderData, this.stepIndex);
        if (this.orderData.next_status_text != null) {
            if (this.orderData.next_status_text.equalsIgnoreCase("") || this.orderData.next_status_text.equalsIgnoreCase("")) {
                this.cancelText.setVisibility(View.GONE);
            }
        }
        // The receipt upload row is only for type 135, with the matching status text and no
        // payable total recorded yet.
        if (orderType.equalsIgnoreCase("135") && orderData.next_status_text != null && orderData.next_status_text.equalsIgnoreCase("") && TextUtils.isEmpty(orderDetail.getData().getTotal_fee_payable())) {
            buyCertificateRow.setVisibility(View.VISIBLE);
        } else {
            buyCertificateRow.setVisibility(View.GONE);
        }
        // total_fee_pay_status must be present, since equalsIgnoreCase is called on it directly.
        if (orderData.total_fee_pay_status.equalsIgnoreCase("1")) {
            payWayText.setText("");
        } else {
            payWayText.setText("");
        }
    }
}
