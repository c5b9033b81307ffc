/*
 * Shows a pushed order in a full-width map dialog, lets the rider grab or decline it, and opens
 * the matching detail screen after a successful grab. Showing the dialog runs onCreate, which
 * binds the views, starts the map and begins locating. showOrder must come after that: it fills
 * the order view and starts a ride-route search between the order's points, and
 * onRideRouteSearched draws the result with icons picked by order type. Confirm turns the order
 * type into a grab code for submitOrder, and cancel posts a list refresh event before closing the
 * dialog and the host activity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.OrderInfoVo;
import com.dalvera.rider.bean.Robbing;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.mxhome.TaskMapActivity;
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDeal144Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.order.OrderDriverDetailActivity;
import com.dalvera.rider.utils.AMapLocationUtils;
import com.dalvera.rider.widget.OrderInfoView;
import com.google.gson.JsonObject;

import app.constants.ResultCodes;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.listener.GeocodeListener;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;
import app.util.RideRouteOverlay;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The dialog is registered as the RouteSearch listener in initMap, and only the ride callback does
 * any work; the bus, drive and walk callbacks are required by the interface and left empty.
 */
public class NewOrderDialog extends Dialog implements View.OnClickListener, RouteSearch.OnRouteSearchListener {

    public Context context;
    public TextView confirmButton, cancelButton, titleView;
    public ImageView mapButton;
    public OrderInfoView orderInfoView;
    public OrderInfoVo orderInfo;// 当前完整的订单
    /**
     * The host screen is finished together with the dialog in three cases: on cancel, on confirm
     * without an order, and after each grab response whose code could be read.
     */
    public SwipeBaseHeadActivity activity;
    public MapView mapView;
    /**
     * aMap is taken from mapView in initMap, and both the location callback and the route callback
     * draw on it, so initMap has to run before initLocation.
     */
    public AMap aMap;
    public AMapLocationUtils locationUtils;
    /**
     * initRoutePoints fills startPoint and endPoint from the order. currentPoint comes from the
     * location callback, and the reverse-geocode callback may then replace it with the first
     * nearby POI.
     */
    public LatLonPoint currentPoint, startPoint = null, endPoint = null;
    public String currentAddress;
    public LatLng currentLatLng;
    /**
     * Holds the last successful ride result that had at least one path; it keeps its old value
     * when a search fails.
     */
    public RideRouteResult routeResult;
    public RouteSearch routeSearch;

    public NewOrderDialog(Context context, SwipeBaseHeadActivity activity) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
        this.activity = activity;
    }

    // **********************************************************以下为Dialog需要的方法*******************************************************

    /**
     * 显示Dialog
     */
    public void showDialog() {
        // Prevents a second show call; the first show also triggers onCreate, which showOrder
        // depends on.
        if (!this.isShowing())
            this.show();
    }

    /**
     * 点击事件集合
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comfirm:// 确认
                // Without an order there is nothing to grab, so confirm just closes the dialog and
                // its host.
                if (orderInfo != null) {
                    String type = orderInfo.type;
                    // Several order types share one grab code: type "143" is sent as 136, which
                    // submitOrder routes to the plain grabOrder call, and "133" is sent as 138.
                    // Any type not listed is parsed as the code itself, so a non-numeric type
                    // makes Integer.parseInt throw NumberFormatException.
                    switch (type) {
                        case "141":
                            submitOrder(136, orderInfo);
                            break;
                        case "142":
                            submitOrder(136, orderInfo);
                            break;
                        case "133":
                            submitOrder(138, orderInfo);
                            break;
                        case "135":
                            submitOrder(135, orderInfo);
                            break;
                        case "136":
                            submitOrder(136, orderInfo);
                            break;
                        case "137":
                            submitOrder(137, orderInfo);
                            break;
                        case "138":
                            submitOrder(138, orderInfo);
                            break;
                        case "143":
                            submitOrder(136, orderInfo);
                            break;
                        case "139":
                            submitOrder(136, orderInfo);
                            break;
                        case "144":
                            submitOrder(144, orderInfo);
                            break;
                        default:
                            submitOrder(Integer.parseInt(type), orderInfo);
                            break;

                    }
                } else {
                    this.dismiss();
                    activity.finish();
                }
                break;
            case R.id.tv_cancel:// 取消
                // 通知刷新列表
                EventBus.getDefault().post(new FragmentRefreshEvent(true, false, false, false));
                this.dismiss();
                activity.finish();
                break;
            case R.id.iv_map:
                // Opens the task map screen without passing the order, and the dialog stays open
                // behind it.
                Intent intent = new Intent(context, TaskMapActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and initMap, because both look up their views in
        // it with findViewById.
        setContentView(R.layout.push_new_order_dialog);
        initViews();
        // initMap comes before initLocation because the location callback moves the camera of
        // aMap, which initMap assigns.
        initMap(savedInstanceState);
        // 非点击事件关闭
        this.setCanceledOnTouchOutside(false);
        // 拿到window对象
        WindowManager windowMnanager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        //通过window对象获取宽高
        int screenWidth = windowMnanager.getDefaultDisplay().getWidth();
        //获取window窗口的属性
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        //设置宽度（0.0-1.0）
        attributes.width = (int) (1 * screenWidth);
        initLocation();// 初始化定位服务
        // Listeners are attached last, after initViews has filled the fields. The title view also
        // gets this listener, but onClick has no case for its id, so tapping it does nothing.
        bindClickListeners();// 绑定点击事件
    }

    /**
     * 屏蔽返回建
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key, together with setCanceledOnTouchOutside(false), leaves the
        // confirm and cancel buttons as the user's ways to close the dialog.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MapView needs its lifecycle forwarded by hand: dialog start resumes the map and dialog
        // stop pauses it.
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        mapView.onPause();
        super.onStop();
    }

    /**
     * Every dismissal also ends the host screen, so the map view is released with it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mapView.onDestroy();
    }

    // *****************************************************以下为自定义方法**********************************************************

    /**
     * 绑定视图组件
     */
    public final void initViews() {
        // Each lookup returns null if no view with that id is in the content view, so this relies
        // on onCreate having set the layout first.
        confirmButton = (TextView) findViewById(R.id.tv_comfirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        orderInfoView = (OrderInfoView) findViewById(R.id.orderinfoview);
        titleView = (TextView) findViewById(R.id.tv_order_title);
        mapButton = (ImageView) findViewById(R.id.iv_map);
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        mapButton.setOnClickListener(this);
    }

    public final void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.push_new_order_map);
        // 必须要写
        mapView.onCreate(savedInstanceState);
        // The map is read only after mapView.onCreate. The route search reports back to this
        // dialog, so ride results arrive in onRideRouteSearched.
        aMap = mapView.getMap();
        routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);// 关闭缩放按钮
        uiSettings.setMyLocationButtonEnabled(false);// 关闭定位按钮
        aMap.setMyLocationEnabled(false);// 关闭定位
        // 设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // 初始化定位蓝点样式类
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 初始化定位
     */
    public final void initLocation() {
        locationUtils = new AMapLocationUtils(context);
        // Results arrive through this listener. Both result callbacks stop locating, so the
        // rider's position is taken once rather than tracked.
        locationUtils.startLocating(new GeocodeListener() {
            @Override
            public void onLocationResult(AMapLocation amapLocation, LocationSource.OnLocationChangedListener mListener, String cityName) {
                // Two forms of the fix are kept: LatLonPoint for the search services and LatLng
                // for the map camera.
                currentPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 10));// 设置地图比例尺
                currentAddress = GeoBitmapUtil.formatLocation(amapLocation.getLatitude() + "", amapLocation.getLongitude() + "");
                locationUtils.stopLocating();//停止定位

            }

            @Override
            public void onRegeocodeResult(RegeocodeResult result, String cityName) {
                locationUtils.stopLocating();//停止定位
                // Only the first POI of the reverse-geocode result is used. An empty or null list
                // keeps the point set by the location callback.
                List<PoiItem> list = result.getRegeocodeAddress().getPois();
                if (list != null && list.size() > 0) {
                    PoiItem item = list.get(0);
                    currentPoint = item.getLatLonPoint();
                }
            }

            @Override
            public void onError(String msg) {
                // A toast is the only reaction here; the position stays unset and no retry is
                // made.
                ToastUtils.showIfEnabled(context, "定位服务没有开启，请在设置中打开定位服务开关");
            }
        });
    }

    /**
     * 初始化要经过点对象 用于刷新地图
     */
    public final void initRoutePoints() {
        try {
            JSONArray start_array, end_array;
            String start_address = orderInfo.start_address;
            String start_location = orderInfo.start_location;
            String end_location = orderInfo.end_location;
            // An empty end_location falls back to start_location, so the end point equals the
            // order's start.
            if (TextUtils.isEmpty(end_location)) {
                end_array = new JSONArray(start_location);
            } else {
                end_array = new JSONArray(end_location);
            }
            // Locations are JSON arrays in longitude, latitude order, so index 1 is passed as
            // latitude: "[116.40,39.90]" becomes LatLonPoint(39.90, 116.40).
            endPoint = new LatLonPoint(end_array.getDouble(1), end_array.getDouble(0));
            // When start_address equals the fixed marker text, start_location is not parsed and
            // the start reuses the end point, so the query has identical ends.
            if (start_address.equals("附近购买")) {
                startPoint = endPoint;
            } else {
                start_array = new JSONArray(start_location);
                startPoint = new LatLonPoint(start_array.getDouble(1), start_array.getDouble(0));
            }
            searchRoute(startPoint, endPoint);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索骑行路线
     */
    public void searchRoute(LatLonPoint start, LatLonPoint end) {
        // A null start stops the search with a hint. initRoutePoints sets both points before
        // calling, so this check matters for other callers.
        if (start == null) {
            ToastUtils.showIfEnabled(context, "定位中，稍后再试...");
            return;
        }
        if (end == null) {
            ToastUtils.showIfEnabled(context, "终点未设置");
        }
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        // The query runs asynchronously, and its result comes back in onRideRouteSearched.
        routeSearch.calculateRideRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    /**
     * 接受路径规划提供的方法
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // The map is cleared before the error code is checked, so a failed search also removes any
        // earlier route and markers.
        aMap.clear();
        // Appending "" turns a null type into the text "null", which matches no branch below and
        // gets the default icons.
        String type = orderInfo.type + "";
        // Any code other than success from the route search is passed to showResId to
        // be shown as a message.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                // A success code with an empty path list goes through no branch here, leaving the
                // map cleared and showing no message.
                if (result.getPaths().size() > 0) {
                    routeResult = result;
                    // Only the first path is drawn; a null entry ends the callback with the map
                    // already cleared.
                    RidePath ridePath = routeResult.getPaths().get(0);
                    if (ridePath == null) {
                        return;
                    }
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(context, aMap, ridePath, routeResult.getStartPos(), routeResult.getTargetPos());
                    rideRouteOverlay.setNodeIconVisible(false);
                    // clearFromMap runs before the icons are set and the route is added, so a
                    // reused overlay starts with no markers.
                    rideRouteOverlay.clearFromMap();
                    // Icons follow the order's own type string, not the grab code from onClick.
                    // "143" and "136" both get the start and send icons, while "139", "144" and
                    // any unlisted type use the overlay's defaults.
                    if ("135".equals(type)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_buy, R.drawable.order_detail_send);
                    } else if ("136".equals(type) || "138".equals(type) || "141".equals(type) || "146".equals(type)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_start, R.drawable.order_detail_send);
                    } else if ("137".equals(type)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_due, R.drawable.order_detail_send);
                    } else if ("142".equals(type)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_get, R.drawable.order_detail_send);
                    } else if ("143".equals(type)) {
                        rideRouteOverlay.setStartEndIcons(R.drawable.order_detail_start, R.drawable.order_detail_send);
                    } else {
                        rideRouteOverlay.useDefaultIcons();
                    }
                    rideRouteOverlay.addToMap();

                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.showIfEnabled(context, "对不起，没有搜索到相关内容");
                }
            } else {
                ToastUtils.showIfEnabled(context, "对不起，没有搜索到相关内容");
            }
        } else {
            ToastUtils.showResId(context, errorCode);
        }
    }

    /**
     * 向组件内传入订单信息对象（OrderInfoVo）
     */
    public void showOrder(OrderInfoVo orderInfo) {
        /* 设置全局订单对象 */
        this.orderInfo = orderInfo;
        /* 设置显示类型 */
        this.orderInfo.display_type = ResultCodes.REQUEST_CODE_2;
        /* 设置对象，刷新 */
        orderInfoView.setOrderInfo(orderInfo, 1);
        // orderInfoView is assigned in onCreate, so the dialog must have been shown before this
        // runs. The display_type set above is written into the caller's own object.
        orderInfoView.refresh();
        // 显示下划线
        orderInfoView.getView_line().setVisibility(View.VISIBLE);
        /* 设置标题 */
        titleView.setText(this.orderInfo.orderTypeText);
        // The route search runs last, after the view is filled, so a JSON error in the locations
        // still leaves the order on screen.
        initRoutePoints();
    }

    /**
     * 提交订单到接口，并跳转到详情页
     */
    public void submitOrder(int type, OrderInfoVo orderInfo) {
        // Every grab endpoint receives the same parameter map; only the service call differs.
        HashMap<String, Object> params = new HashMap<>();
        // The access token and the trading area come from stored preferences and are empty strings
        // when unset. provider_location comes from GeoBitmapUtil, not from this dialog's
        // currentPoint.
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("order_no", orderInfo.order_no);
        params.put("provider_location", GeoBitmapUtil.getLocation());
        params.put("starting_distance", orderInfo.provider_distance);
        params.put("provider_address", GeoBitmapUtil.PrefsStore.getString("tradingArea", ""));
        // Codes 135, 137, 138 and 144 have their own calls; 136, 139 and any other code use
        // grabOrder. For example, a type "150" passes through onClick's default as 150 and ends up
        // here.
        RetrofitClient.subscribe(type == 135 ? RetrofitClient.getInstance().createService().grabOrder135(params)
                : type == 136 || type == 139 ? RetrofitClient.getInstance().createService().grabOrder(params)
                : type == 137 ? RetrofitClient.getInstance().createService().grabOrder137(params)
                : type == 138 ? RetrofitClient.getInstance().createService().grabOrder138(params)
                : type == 144 ? RetrofitClient.getInstance().createService().grabOrder144(params)
                : RetrofitClient.getInstance().createService().grabOrder(params), new ApiSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject o) {
                AppLogger.logDefault("o=" + o.toString());
                try {
                    // A missing code or message field throws inside this try. The catch only
                    // prints it, so in that case the dialog and host stay open.
                    int code = o.get("code").getAsInt();
                    String msg = o.get("message").getAsString();
                    if (code == 0) {
                        // The data object is turned back into text and parsed with fastjson into
                        // Robbing. Its cate_id, not the submitted code, picks the detail screen.
                        String data = o.get("data").getAsJsonObject().toString();
                        Robbing robbing = JSON.parseObject(data, Robbing.class);
                        Intent intent = new Intent();
                        // Each branch sends the same extras: the order number, type 2 and the
                        // category as text. Only the target changes: 143 and 144 have their own
                        // screens, 139 opens the driver detail and every other category opens the
                        // general one.
                        if (robbing.getCate_id() == 143) {
                            intent.setClass(context, OrderDetailDeal143Activity.class);
                            intent.putExtra("orderid", robbing.getOrder_no());
                            intent.putExtra("type", 2);
                            intent.putExtra("orderType", robbing.getCate_id() + "");
                            context.startActivity(intent);
                        } else if (robbing.getCate_id() == 144) {
                            intent.setClass(context, OrderDetailDeal144Activity.class);
                            intent.putExtra("orderid", robbing.getOrder_no());
                            intent.putExtra("type", 2);
                            intent.putExtra("orderType", robbing.getCate_id() + "");
                            context.startActivity(intent);
                        } else if (robbing.getCate_id() == 139) {
                            intent.setClass(context, OrderDriverDetailActivity.class);
                            intent.putExtra("orderid", robbing.getOrder_no());
                            intent.putExtra("type", 2);
                            intent.putExtra("orderType", robbing.getCate_id() + "");
                            context.startActivity(intent);
                        } else {
                            intent.setClass(context, OrderDetailDealActivity.class);
                            intent.putExtra("orderid", robbing.getOrder_no());
                            intent.putExtra("type", 2);
                            intent.putExtra("orderType", robbing.getCate_id() + "");
                            context.startActivity(intent);
                        }
                        // 成功关闭页面，更新订单列表
                        EventBus.getDefault().post(new FragmentRefreshEvent(true, true, false, false));
                        // Besides the event, a stored refresh_un_sell value of "1" is written
                        // before the dialog and host close.
                        GeoBitmapUtil.PrefsStore.setString("refresh_un_sell", "1");
                        NewOrderDialog.this.dismiss();
                        activity.finish();
                    } else {
                        // 失败关闭页面
                        NewOrderDialog.this.dismiss();
                        activity.finish();
                        // For any non-zero code, the server's message is shown after the dialog
                        // and host have been closed.
                        ToastUtils.showCenter(context, msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取确定按钮
     */
    public TextView getConfirmButton() {
        // Null until onCreate has run initViews; the same holds for getOrderInfoView.
        return confirmButton;
    }

    /**
     * 获取订单视图
     */
    public OrderInfoView getOrderInfoView() {
        return orderInfoView;
    }
}
