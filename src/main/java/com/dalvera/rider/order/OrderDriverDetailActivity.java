/*
 * Shows one errand order to the courier on a map and moves it through its states. initData runs
 * initViews, initMap, initLocation and fetchOrderDetail in that order. The detail JSON goes to
 * bindOrderDetail, which parses the start and end coordinates and starts an asynchronous
 * driving-route search; the search callback redraws the map with the courier marker, a riding
 * route from the courier to the start point, and the driving route itself. The int field type
 * picks which controls are visible and what the status button does: 1 grabs the order, 2 reports
 * errand status "4", 3 reports "5". Each successful action goes through refreshOrderState, which
 * posts EventBus events and re-fetches the detail. Location fixes, route callbacks and network
 * callbacks all write the same shared fields, such as currentPoint, startPoint, endPoint and bean.
 */
package com.dalvera.rider.order;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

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
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.OrderDetailBean;
import com.dalvera.rider.dialog.CancelOrderActivity;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.eventbus.RedpaperEvent;
import com.dalvera.rider.mxexpand.mxhelper.mxmap.CheckUserLocationActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.OpenDoDialog;
import com.dalvera.rider.utils.AMapLocationUtils;
import com.dalvera.rider.widget.LoadingView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.listener.GeocodeListener;
import app.listener.RefreshFinishListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.map.util.MapUtils;
import app.dialog2.ConfirmDialog;
import app.dialog2.ConfirmDialog2;
import app.util.ClickUtils;
import app.util.DriveRouteOverlay;
import app.util.DurationUtils;
import app.util.GeoBitmapUtil;
import app.util.AppLogger;
import app.permission.PermissionUtils;
import app.util.RideRouteOverlay;
import app.util.RiderUtils;
import app.util.SpanUtils;
import app.util.ToastUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description :司机端订单详情
 */
public class OrderDriverDetailActivity extends SwipeBaseHeadActivity implements RefreshFinishListener, View.OnClickListener, RouteSearch.OnRouteSearchListener {

    /**
     * Order number read from the "orderid" extra. It is sent as order_no in the grab, cancel and
     * status requests, and passed to OrderHttpUtils.buildParams for the detail request.
     */
    public String orderId;
    /**
     * State code read from the "type" extra, defaulting to 0. A value other than 1, 2 or 3 matches
     * no case in updateStatusViews or in the status-button branch. It changes in two places: a
     * successful grab sets it to 2, and a successful errand status "4" sets it to 3.
     */
    public int type;
    /**
     * Read from the "orderType" extra and combined with orderId in OrderHttpUtils.buildParams to
     * build the detail request.
     */
    public String orderType;
    public RelativeLayout rl_order_driver_info;
    public MapView mapView;
    public AMap aMap;
    /**
     * Order start and end coordinates, filled by parseLocations. They stay null until the first
     * detail bind, and until then drawDriveRoute returns without searching.
     */
    public LatLonPoint startPoint = null;
    public LatLonPoint endPoint = null;
    public TextView tv_order_place, tv_start_address, tv_end_address;
    public TextView tv_arrive_time, tv_driver_time, tv_driver_distance, tv_distance, tv_order_price, tv_order_subsidy;
    public TextView tv_navigation;
    public ImageView iv_bottom, iv_location;
    public TextView tv_cancel;
    public TextView tv_contact;
    public TextView tv_status;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout ll_bottom;
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * A new instance is created by initLocation and by every relocate tap, so onDestroy stops only
     * the instance created last.
     */
    public AMapLocationUtils locationUtils;
    /**
     * Courier position. It is set by every location fix and, after reverse geocoding in
     * initLocation, replaced by the first POI's point. drawRouteMarkers draws nothing while it is
     * null.
     */
    public LatLonPoint currentPoint;
    public LatLng currentLatLng;
    /**
     * Last parsed detail response. showCancelDialogIfNeeded reads its data, which bindOrderDetail
     * has already checked is non-null.
     */
    public OrderDetailBean orderDetail;
    public RouteSearch routeSearch;
    public TextView tv_order_driver_number;
    /**
     * Data part of the last successful detail. It is null before the first bind, so contact and
     * copy taps do nothing until then.
     */
    public OrderDetailBean.DataBean bean;
    public TextView tv_order_driver_content;
    public ClipboardManager myClipboard;
    public ClipData myClip;
    /**
     * Number held while the CALL_PHONE request (code 0) is pending; onRequestPermissionsResult
     * dials it once the permission is granted.
     */
    public String pendingPhone;
    /**
     * Dialog shown after a permission is denied. Its buttons use this activity as their listener,
     * and onClick handles them through the permission_cancel and permission_confirm ids.
     */
    public ConfirmDialog2 permissionDialog;
    /**
     * Formatted latitude/longitude string from the first fix in initLocation. The navigation
     * button refuses to start while it is empty.
     */
    public String currentLocation;
    /**
     * Raw start_location string from the detail. It is a JSON array, decoded in parseLocations,
     * and passed as-is to navigation.
     */
    public String startLocation;
    public String endAddress;
    public String startAddress;
    /**
     * Passed unchanged to fetchOrderDetail by initData and by pull-to-refresh. When it is false,
     * the detail request runs without the loading overlay.
     */
    public boolean flag;

    /**
     * Called after a grab or status update succeeds. A FragmentRefreshEvent is posted only when
     * type is 1 or 2, and its first flag is true only for 1, so state 3 posts none. A
     * RedpaperEvent with the order id is posted every time. The views are then set for the new
     * type, and autoRefresh fires the refresh listener registered in initViews, which fetches the
     * detail again.
     */
    public final void refreshOrderState() {
        if (type == 1) {
            EventBus.getDefault().post(new FragmentRefreshEvent(true, true, true, false));
        } else if (type == 2) {
            EventBus.getDefault().post(new FragmentRefreshEvent(false, true, true, false));
        }
        EventBus.getDefault().post(new RedpaperEvent(orderId));
        updateStatusViews();
        refreshLayout.autoRefresh();
    }

    /**
     * Sends the grab request. It carries the stored access token, the current location from
     * GeoBitmapUtil, the "provider_distance" intent extra as the distance to the start point, and
     * the stored trading area as the address. If the extra is missing, that value is null.
     */
    public void requestGrabOrder() {
        HashMap<String, Object> params = new HashMap<>();
        AppLogger.logDefault("helpBuyGrabOrder");
        // 跑腿员抢单
        String distance = getIntent().getStringExtra("provider_distance");
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("order_no", orderId);// 订单编号
        params.put("provider_location", GeoBitmapUtil.getLocation());
        params.put("starting_distance", distance);// 距离订单起始点的距离
                params.put("provider_address", GeoBitmapUtil.PrefsStore.getString("tradingArea", ""));// 当前地址

        Observable observable = RetrofitClient.getInstance().createService().grabOrder(params);
        // The shared loading view gets a transparent background and empty text before it is handed
        // to the subscriber.
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.getTextView().setText("");
        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(loadingView) {

            @Override
            public void onSuccess(JsonObject data) {

                AppLogger.logDefault( data.toString() + "");
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    jsonObject.optString("code");
                    String message=jsonObject.optString("message");
                    int code = jsonObject.optInt("code");
                    // On success, type is set to 2 before refreshOrderState runs, so the views
                    // switch to the heading-to-pickup layout. Any other code only toasts the
                    // server message.
                    if (code == 0) {
                        type = 2;

                        refreshOrderState();
                    } else {

                        ToastUtils.showWithLog(OrderDriverDetailActivity.this,"" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

    }
    /**
     * Reads the intent extras and takes a one-shot location fix. initData calls this before
     * fetchOrderDetail, so orderId and orderType are set before the detail request is built.
     */
    public final void initLocation() {
        type = getIntent().getIntExtra("type", 0);
        orderType = getIntent().getStringExtra("orderType");
        orderId = getIntent().getStringExtra("orderid");
        locationUtils = new AMapLocationUtils(OrderDriverDetailActivity.this);
        locationUtils.startLocating(new GeocodeListener() {
            @Override
            public void onLocationResult(final AMapLocation amapLocation, LocationSource.OnLocationChangedListener onLocationChangedListener, String s) {
                // The fix updates both point types, recenters the camera at zoom 14 and stores the
                // formatted location string used by navigation.
                currentPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14));
                currentLocation = (GeoBitmapUtil.formatLocation(amapLocation.getLatitude()+"", amapLocation.getLongitude()+""));
                // Locating stops after the first result, so this listener does not keep redrawing
                // the map.
                locationUtils.stopLocating();
                // The map is cleared, then a driving route is requested. If the detail has not
                // arrived yet, drawDriveRoute returns early, and parseLocations triggers the route
                // later.
                aMap.clear();
                drawDriveRoute(startPoint, endPoint);

            }


            @Override
            public void onError(String s) {
                ToastUtils.showIfEnabled(OrderDriverDetailActivity.this, "定位服务没有开启，请在设置中打开定位服务开关");
            }

            @Override
            public void onRegeocodeResult(RegeocodeResult regeocodeResult, String s) {
                locationUtils.stopLocating();
                List<PoiItem> poiList = regeocodeResult.getRegeocodeAddress().getPois();
                if (poiList != null && poiList.size() > 0) {
                    PoiItem poiItem = poiList.get(0);
                    currentPoint = poiItem.getLatLonPoint();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_navigation:
                // 无法获取当前点或目标点时，提示
                if (TextUtils.isEmpty(currentLocation) || TextUtils.isEmpty(startLocation) || TextUtils.isEmpty(startAddress)) {
                    ToastUtils.showIfEnabled(this, "");

                    return;
                }
                // If RiderUtils.parseRouteJson returns true, nothing more happens. Otherwise the
                // in-app CheckUserLocationActivity is opened with the same target.
                boolean amapInstalled = RiderUtils.parseRouteJson(
                        this,
                        startLocation,
                        "",
                        startAddress// 目标位置
                );
                if (amapInstalled) {
                    break;
                }
                Intent intent2 = new Intent();
                intent2.setClass(this, CheckUserLocationActivity.class);
                // 将参数放入到Bundle对象
                Bundle _data = new Bundle();
                // n_location carries the courier's position, endloca the order's start coordinates
                // and n_address the start address. The two address extras are set to empty
                // strings.
                _data.putString("n_location", currentLocation);// 起点
                _data.putString("endloca", startLocation);// 终点
                _data.putString("n_address", startAddress);// 目标位置地址

                // 将Bundle放入到Intent中
                intent2.putExtra("n_end_address", "");
                intent2.putExtra("currentAddress", "");
                intent2.putExtras(_data);
                // 启动Activity
                startActivity(intent2);
                break;
            case R.id.iv_location:
                // Before Android 6 there are no runtime permissions, so locating starts directly.
                // From Android 6 on, locateCurrent checks ACCESS_FINE_LOCATION first.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    locationUtils = new AMapLocationUtils(getApplicationContext());
                    // Unlike initLocation, this listener stops locating only when a
                    // reverse-geocode result arrives, not after the fix. Errors are shown as a
                    // centered toast.
                    locationUtils.startLocating(new GeocodeListener() {
                        @Override
                        public void onLocationResult(AMapLocation amapLocation, LocationSource.OnLocationChangedListener onLocationChangedListener, String s) {
                            currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                            currentPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14));
                            aMap.clear();
                            drawDriveRoute(startPoint, endPoint);
                        }

                        @Override
                        public void onRegeocodeResult(RegeocodeResult regeocodeResult, String s) {
                            locationUtils.stopLocating();
                        }

                        @Override
                        public void onError(String s) {
                            ToastUtils.showCenter(OrderDriverDetailActivity.this, s);
                        }
                    });
                } else {
                    locateCurrent();
                }
                break;
            case R.id.tv_cancel:
                // Taps for which ClickUtils.isFastClick(200L) returns true are ignored. The same
                // guard is used on contact and on the status button.
                if (ClickUtils.isFastClick(200L)) {
                    return;
                }

                // The dialog says the order is already taken and that cancelling needs the
                // customer's consent. Confirming calls requestCancel and dismisses the dialog at
                // once, without waiting for the asynchronous request to finish.
                final ConfirmDialog confirmDialog = new ConfirmDialog(this, false,
                        "订单已接!\n取消订单需经过雇主同意方可生效",
                        "", "");
                confirmDialog.show();
                confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();

                    }
                });
                confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestCancel();
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_contact:
                if (ClickUtils.isFastClick(200L)) {
                    return;
                }
                // bean is null until the first detail bind, so this tap does nothing before then.
                // callPhone handles an empty number itself.
                if (bean != null) {
                    callPhone(bean.getUser_mobile());
                }

                break;
            case R.id.tv_order_status_txt:

                if (ClickUtils.isFastClick(200L)) {
                    return;
                }
                // The status button's action depends on type. Type 1 sends the grab request.
                if (type == 1) {
                    requestGrabOrder();
                } else if (type == 2) {
                    // In state 2, confirming the dialog reports errand status "4". When that
                    // succeeds, updateErrandStatus moves type to 3. The cancel button only closes
                    // the dialog.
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
                } else if (type == 3) {
                    // In state 3, confirming reports errand status "5". type is not changed by
                    // that call, so only the refresh and the RedpaperEvent follow.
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
            case R.id.tv_order_driver_number_copy:
                // 复制订单编号
                if (bean != null && !TextUtils.isEmpty(bean.order_no)) {

                    myClipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    myClip = ClipData.newPlainText("Label", bean.order_no + "");
                    myClipboard.setPrimaryClip(myClip);
                    ToastUtils.showCenter(this, "");
                }
                break;
            case R.id.permission_cancel:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                break;
            case R.id.permission_confirm:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                // Opens the system settings screen and closes this one, so the detail is loaded
                // again the next time the screen is opened.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                finish();
                break;


        }
    }

    /**
     * MapView needs the activity lifecycle forwarded to it. onCreate is forwarded in initMap, and
     * resume, pause and destroy are forwarded here.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops whichever AMapLocationUtils instance was created last, before the map itself is
        // destroyed.
        locationUtils.stopLocating();
        //销毁地图
        mapView.onDestroy();
    }

    /**
     * Does nothing until both points are known. It is called from location fixes and from
     * parseLocations, so whichever of the two arrives second starts the search. The search runs
     * asynchronously and reports to onDriveRouteSearched.
     */
    public void drawDriveRoute(LatLonPoint start, LatLonPoint end) {
        if (start == null) {
            return;
        }
        if (end == null) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo,
                13,
                null,
                null,
                null
        );
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        aMap.clear();
        // drawRouteMarkers starts a background ride search. Its overlay is added later on the UI
        // thread, after this clear, so it is not wiped by it.
        drawRouteMarkers();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            DrivePath drivePath = result.getPaths().get(0);
            if (drivePath == null) {
                return;
            }
            // The travel time of the driving path is shown only in state 3, which is the only
            // state where updateStatusViews makes tv_driver_time visible.
            if (type == 3) {
                tv_driver_time.setText(SpanUtils.highlightMatches(0xffe96002, "" + DurationUtils.format(drivePath.getDuration()) + "", DurationUtils.format(drivePath.getDuration())));
            }

            // Start and end icons are replaced and intermediate node icons hidden. zoomToSpan fits
            // the camera to this route, but a ride overlay that finishes later zooms again, so the
            // final view depends on which one finishes last.
            DriveRouteOverlay _drivingRouteOverlay = new DriveRouteOverlay(this, aMap, drivePath, result.getStartPos(), result.getTargetPos(), null);
            _drivingRouteOverlay.addToMap();
            _drivingRouteOverlay.setNodeIconVisible(false);
            _drivingRouteOverlay.setThroughPointIconVisible(false);
            _drivingRouteOverlay.setStartEndIcons(R.drawable.icon_gps_star, R.drawable.icon_gps_end);
            _drivingRouteOverlay.zoomToSpan();
        }
    }

    /**
     * Required by OnRouteSearchListener but left empty. Riding routes are computed synchronously
     * in drawRideRoutes and never arrive through this listener.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // An empty grantResults array, as with an interrupted request, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(pendingPhone);
                } else {
                    permissionDialog = new ConfirmDialog2(OrderDriverDetailActivity.this, "该功能需要拨号权限", false);

                    permissionDialog.show();
                    permissionDialog.cancelButton.setOnClickListener(OrderDriverDetailActivity.this);
                    permissionDialog.confirmButton.setOnClickListener(OrderDriverDetailActivity.this);
                }
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locateCurrent();
                } else {
                    permissionDialog = new ConfirmDialog2(OrderDriverDetailActivity.this, "该功能需要位置权限", false);

                    permissionDialog.show();
                    permissionDialog.cancelButton.setOnClickListener(OrderDriverDetailActivity.this);
                    permissionDialog.confirmButton.setOnClickListener(OrderDriverDetailActivity.this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With the permission, a fresh AMapLocationUtils is built on the application context; each fix
     * recenters the map at zoom 14 and redraws the routes, and errors are ignored. Without it,
     * permission request code 1 is sent, and a grant calls this method again.
     */
    public final void locateCurrent() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationUtils = new AMapLocationUtils(getApplicationContext());
            locationUtils.startLocating(new GeocodeListener() {
                @Override
                public void onLocationResult(AMapLocation amapLocation, LocationSource.OnLocationChangedListener onLocationChangedListener, String s) {
                    currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    currentPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14));
                    aMap.clear();
                    drawDriveRoute(startPoint, endPoint);
                }

                @Override
                public void onRegeocodeResult(RegeocodeResult regeocodeResult, String s) {
                    locationUtils.stopLocating();
                }

                @Override
                public void onError(String s) {
                }

            });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    /**
     * Its caller onDriveRouteSearched runs only after a search with non-null start and end points,
     * so startPoint is set here. The riding leg goes from the courier's position to the order's
     * start point.
     */
    public final void drawRouteMarkers() {
        if (currentPoint == null) {
            return;
        }
        // The marker icon depends on whether a stored preference equals "1", with "0" as the
        // default.
        int iconRes = "1".equals(GeoBitmapUtil.PrefsStore.getString("", "0"))
                ? R.drawable.xbman_icon
                : R.drawable.xbman_icon_w;
        aMap.addMarker(new MarkerOptions()
                .position(MapUtils.toLatLng(currentPoint))
                .icon(BitmapDescriptorFactory.fromResource(iconRes)));
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(MapUtils.toLatLng(currentPoint));
        latLngs.add(MapUtils.toLatLng(startPoint));
        drawRideRoutes(latLngs);
    }


    /**
     * An empty or null number shows a short toast. With CALL_PHONE granted, ACTION_CALL dials
     * directly. Otherwise the number is kept in pendingPhone and permission request code 0 is
     * sent.
     */
    public final void callPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.CALL_PHONE)) {
                Intent phoneIntent = new Intent();
                phoneIntent.setAction(Intent.ACTION_CALL);
                phoneIntent.setData(Uri.parse("tel:" + phone));
                startActivity(phoneIntent);
            } else {
                pendingPhone = phone;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
            }
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initData() {
        initViews();
        initMap();
        initLocation();
        fetchOrderDetail(flag);
    }

    /**
     * Parses the detail with fastjson. A null result or null data returns early and keeps the
     * previous bean and points.
     */
    public final void bindOrderDetail(String data) {
        orderDetail = JSON.parseObject(data, OrderDetailBean.class);
        if (orderDetail == null || orderDetail.getData() == null) {
            return;
        }
        bean = orderDetail.getData();
        // parseLocations runs before the text fields are filled and may already start the driving
        // route search.
        parseLocations(bean);
        startAddress = bean.getStart_address();
        startLocation = bean.getStart_location();
        bean.getEnd_location();
        endAddress = bean.getEnd_address();
        tv_start_address.setText(startAddress);
        tv_end_address.setText(this.endAddress);
        tv_order_place.setText(startAddress);

        tv_order_price.setText(bean.getProvider_take_money() + "");
        tv_distance.setText(bean.getDistance_text() + "");
        tv_arrive_time.setText( bean.getService_time());
        tv_order_driver_number.setText(bean.getOrder_no());
        tv_order_driver_content.setText(bean.getContent());
        // The subsidy line is hidden when the server sends no subsidy text.
        if (!TextUtils.isEmpty(bean.getPremium_price_text())) {
            tv_order_subsidy.setText(bean.getPremium_price_text());
        } else {
            tv_order_subsidy.setVisibility(View.GONE);
        }
        // Both branches pass the full text and the part to emphasize to SpanUtils.highlightMatches
        // with the same ARGB color. State 3 shows the distance; other states show the service time
        // followed by the arrival phrase.
        if (type == 3) {
            tv_driver_distance.setText(SpanUtils.highlightMatches(
                    0xffe96002,
                    "" + bean.getDistance_text() + "",
                    bean.getDistance_text()
            ));
        } else {
            tv_driver_distance.setText(SpanUtils.highlightMatches(
                    0xffe96002,
                    "" + bean.getService_time() + "前到达用户位置",
                    bean.getService_time()
            ));
        }
        updateStatusViews();
        // Runs after the views are updated and may open the cancel screen on top of this one.
        showCancelDialogIfNeeded();
    }

    /**
     * Opens CancelOrderActivity, with request code 1, when cancel_type is one of five values and
     * the stored "cancel_dialog_is_show" flag is false. The check runs on every bind, including
     * pull-to-refresh, so that preference flag is what stops the screen from opening again. The
     * whole OrderDetailBean goes into the intent, so it must be a type that putExtra accepts.
     */
    public final void showCancelDialogIfNeeded() {


        final OrderDetailBean data = orderDetail;
        AppLogger.logDefault("cancel_type=====" + data.getData().cancel_type);
        String cancel_type = orderDetail.getData().cancel_type;
        if (!TextUtils.isEmpty(cancel_type) && (
                cancel_type.equals("user_apply") || cancel_type.equals("user_agree") || cancel_type.equals("user_disagree")
                        || cancel_type.equals("deal_notify") || cancel_type.equals("provider_notify")
        ) && GeoBitmapUtil.PrefsStore.getBoolean("cancel_dialog_is_show", false) == false) {
            final Intent intent2 = new Intent(this, CancelOrderActivity.class);
            intent2.putExtra("OrderDetailBean", data);
            intent2.putExtra("cancel_type",cancel_type);
            intent2.putExtra("is_detail",true);
            intent2.putExtra("isFinish",true);
            startActivityForResult(intent2, 1);
        }
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_driver_detail;
    }

    /**
     * Asks the server to cancel this order using the stored token. While the request runs, the
     * loading view shows the cancelling text.
     */
    public final void requestCancel() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0");
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("order_no", orderId);
        Observable observable = RetrofitClient.getInstance().createService().cancelOrder(params);
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.getTextView().setText("正在申请取消...");
        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(loadingView) {

            @Override
            public void onSuccess(JsonObject data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String code=jsonObject.optString("code");
                    String message=jsonObject.optString("message");
                    // The code is compared as a string here. A missing code reads as an empty
                    // string and falls to the default branch. On "0" the message is toasted and
                    // the screen closes.
                    switch (code) {
                        case "0":
                            ToastUtils.showWithLog(OrderDriverDetailActivity.this,"" + message);
                            finish();
                            break;
                        default:
                            ToastUtils.showWithLog(OrderDriverDetailActivity.this,"" + message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Finds the views and makes this activity the click listener for all buttons that onClick
     * handles.
     */
    public final void initViews() {
        mapView = (MapView) findViewById(R.id.map_view);
        rl_order_driver_info = (RelativeLayout) findViewById(R.id.rl_order_driver_info);
        tv_order_place = (TextView) findViewById(R.id.tv_order_place);
        tv_driver_time = (TextView) findViewById(R.id.tv_driver_time);
        tv_driver_distance = (TextView) findViewById(R.id.tv_driver_distance);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_order_subsidy = (TextView) findViewById(R.id.tv_order_subsidy);
        tv_arrive_time = (TextView) findViewById(R.id.tv_arrive_time);
        tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_navigation = (TextView) findViewById(R.id.tv_navigation);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_status = (TextView) findViewById(R.id.tv_order_status_txt);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.order_detail_driver_SmartRefreshLayout);
        tv_order_driver_number = (TextView) findViewById(R.id.tv_order_driver_number);
        tv_order_driver_content = (TextView) findViewById(R.id.tv_order_driver_content);
        tv_navigation.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        tv_status.setOnClickListener(this);
        findViewById(R.id.tv_order_driver_number_copy).setOnClickListener(this);
        // Only pull-to-refresh is enabled, with no load-more. Each refresh fetches the detail
        // again using the current flag.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchOrderDetail(flag);
            }
        });
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // The bottom sheet cannot be hidden by dragging. Its callback only logs state changes.
        bottomSheetBehavior = BottomSheetBehavior.from(ll_bottom);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.d("", "onStateChanged: ");
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        iv_bottom = (ImageView) findViewById(R.id.iv_expanded);
        iv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any state other than expanded, including collapsed, dragging or settling, leads
                // to expanded, so the arrow works as a toggle.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });


    }

    /**
     * mapView.onCreate must receive the saved state before getMap and before the lifecycle methods
     * forward onResume.
     */
    public final void initMap() {
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map_view);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedState);
        aMap = mapView.getMap();

        //隐藏高德地图logo
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ((ViewGroup) mapView.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);

                mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Route search results are delivered to this activity's OnRouteSearchListener methods.
        routeSearch = new RouteSearch(OrderDriverDetailActivity.this);
        routeSearch.setRouteSearchListener(OrderDriverDetailActivity.this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The built-in my-location layer is off. The courier is shown by the marker added in
        // drawRouteMarkers.
        aMap.setMyLocationEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
    }


    /**
     * The loading overlay is passed to the subscriber only when flag is true; otherwise the
     * subscriber gets null. Every outcome ends the refresh animation.
     */
    public final void fetchOrderDetail(final boolean flag) {
        //订单详情
        LoadingView loadingView1 = null;
        if (flag) {
            loadingView.getTextView().setText("");
            loadingView1 = loadingView;
        }
        HashMap<String, Object> params = OrderHttpUtils.buildParams(orderType, orderId);
        Observable observable = RetrofitClient.getInstance().createService().getOrderDetail(params);
        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(loadingView1) {

            @Override
            public void onSuccess(JsonObject data) {
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    jsonObject.optString("code");
                    String message=jsonObject.optString("message");
                    int code = jsonObject.optInt("code");
                    // On code 0 the network-error view is hidden and the same response string is
                    // parsed again into the bean. Other codes only toast the message.
                    if (code == 0) {
                        netErrorView.hide();
                      bindOrderDetail(data.toString());
                    } else {
                         ToastUtils.showWithLog(OrderDriverDetailActivity.this,"" + message);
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
                // A network failure shows the network-error view over the screen, and the next
                // successful fetch hides it.
                netErrorView.show();
                refreshLayout.finishRefresh();

            }
        });

    }

    /**
     * Each location string is a JSON array with longitude at index 0 and latitude at index 1,
     * while LatLonPoint takes latitude first. For example, "[116.40,39.90]" becomes
     * LatLonPoint(39.90, 116.40). The end point is parsed first, so a malformed end value leaves
     * both points unchanged and draws no route.
     */
    public final void parseLocations(OrderDetailBean.DataBean bean) {
        try {
            JSONArray endJSON = new JSONArray(bean.getEnd_location());
            endPoint = new LatLonPoint(endJSON.getDouble(1), endJSON.getDouble(0));
            JSONArray startJSON = new JSONArray(bean.getStart_location());
            startPoint = new LatLonPoint(startJSON.getDouble(1), startJSON.getDouble(0));
            drawDriveRoute(startPoint, endPoint);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread because calculateRideRoute is a blocking call. For n waypoints it plans
     * n−1 consecutive legs; the two points from drawRouteMarkers give one leg.
     */
    public final void drawRideRoutes(final List<LatLng> waypoints) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < waypoints.size() - 1; i++) {
                    LatLonPoint start = MapUtils.toLatLonPoint(waypoints.get(i));
                    LatLonPoint end = MapUtils.toLatLonPoint(waypoints.get(i + 1));
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
                    RouteSearch.RideRouteQuery rideRouteQuery = new RouteSearch.RideRouteQuery(
                            fromAndTo,
                            0 // 路线计算策略
                    );
                    try {
                        final RideRouteResult result = routeSearch.calculateRideRoute(rideRouteQuery);
                        // Each result is handed to the UI thread, because map overlays are changed
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                drawRidePath(result);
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
     * A null result or a null path list draws nothing, and so does an empty list. Only the first
     * path is drawn, with its node markers, and the camera is fitted to it.
     */
    public final void drawRidePath(RideRouteResult result) {
        if (result == null || result.getPaths() == null) {
            return;
        } else if (result.getPaths().size() > 0) {
            final RidePath mRidePath = result.getPaths().get(0);
            if (mRidePath == null) {
                return;
            }
            RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                    this,
                    aMap,
                    mRidePath,
                    result.getStartPos(),
                    result.getTargetPos()
            );
            rideRouteOverlay.addToMap();
            rideRouteOverlay.addNodeMarkers();
            rideRouteOverlay.zoomToSpan();

            AppLogger.logDefault("showStartEndLine:" + result.getPaths().size() + "");
        } else if (result != null && result.getPaths() == null) {
            ToastUtils.showIfEnabled(
                    this,
                    "对不起，没有搜索到相关数据"
            );
        }
    }

    @Override
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            RiderUtils.setImmersiveMode(this);
        }

    }

    /**
     * Type 1 hides the driver info block, contact and cancel. Type 2 shows them with the distance
     * line only. Type 3 also shows the time line. Any other type leaves the views as the layout
     * defines them.
     */
    public final void updateStatusViews() {
        switch (type) {

            case 1:
                //待接
                rl_order_driver_info.setVisibility(View.GONE);
                tv_contact.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_status.setText("");
                tv_status.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
                break;
            case 2:
                //前往接单地点
                rl_order_driver_info.setVisibility(View.VISIBLE);
                tv_contact.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_status.setText("到达用户位置");
                tv_status.setBackgroundResource(R.drawable.order_detail_deal_sure_green);
                tv_driver_time.setVisibility(View.GONE);
                tv_driver_distance.setVisibility(View.VISIBLE);

                break;

            case 3:
                rl_order_driver_info.setVisibility(View.VISIBLE);
                tv_contact.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_status.setText("");
                tv_status.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
                tv_driver_time.setVisibility(View.VISIBLE);
                tv_driver_distance.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reports a new errand status. The location sent comes from the stored "loclat" and "loclong"
     * preferences and the stored address, not from this screen's fix. The request uses api_version
     * 1.1.
     */
    public final void updateErrandStatus(final String errandStatus) {
        final String current_location = GeoBitmapUtil.formatLocation(
                GeoBitmapUtil.PrefsStore.getString("loclat", ""),
                GeoBitmapUtil.PrefsStore.getString("loclong", "")
        );

        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.1");
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("order_no", orderId);// 订单
        params.put("errand_status", errandStatus);
        params.put("current_address", GeoBitmapUtil.PrefsStore.getString("addr", ""));// 当前地址
        params.put("current_location", current_location);
        Observable observable = RetrofitClient.getInstance().createService().updateErrandOrderStatus(params);
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.getTextView().setText("");
        // The subscriber gets null instead of loadingView, so no overlay is shown for this
        // request.
        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(null) {

            @Override
            public void onSuccess(JsonObject data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // A missing code reads as -1, so it reaches the failure toast. On success,
                    // status "4" moves type to 3 before refreshOrderState, and status "5" leaves
                    // type unchanged.
                    int code = jsonObject.optInt("code", -1);
                    String message=jsonObject.optString("message");
                    if (code == 0) {
                        if (errandStatus.equals("4")) {
                            type = 3;
                        }
                        refreshOrderState();
                    } else {
                        ToastUtils.showCenter(OrderDriverDetailActivity.this, "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
