/*
 * Shows the rider's current orders on a map. loadOrders fetches the list and fills a bottom-sheet
 * RecyclerView with it. drawOrderMarkers puts a numbered marker on each start and end point, and
 * planAllRoutes draws riding segments between consecutive points on a worker thread. Tapping a
 * list item highlights that order and asks asynchronously for its own start-to-end route. The map,
 * the markers, the overlays and orderList are shared fields, so initData must run initMap before
 * anything draws, and every map change is posted back to the UI thread.
 */
package com.dalvera.rider.mxhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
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
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.OrderMapBean;
import com.dalvera.rider.mxexpand.mxhelper.mxmap.CheckUserLocationActivity;
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.utils.AMapLocationUtils;
import com.dalvera.rider.utils.WrapContentLinearLayoutManager;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.TitleBarView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.listener.GeocodeListener;
import app.map.util.MapUtils;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.LatLonUtil;
import app.util.AppLogger;
import app.util.RideRouteOverlay;
import app.util.RiderUtils;
import app.util.ToastUtils;
import rider.tasklist.TaskListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the route-search listener to receive the asynchronous ride result that planOrderRoute
 * requests. The drive, bus and walk callbacks are left empty, and the synchronous queries in
 * planAllRoutes never reach this listener.
 */
public class TaskMapActivity extends SwipeBaseHeadActivity implements RouteSearch.OnRouteSearchListener {
    /**
     * Set in initData before the list and map are built, because initRecyclerView and the adapter
     * both take it.
     */
    public Context context;
    public MapView mapView;//高德的控件
    public AMap aMap;
    public CardView bottomSheetLayout;
    public BottomSheetBehavior bottomSheetBehavior;
    public ImageView locationButton,expandButton;
    public AMapLocationUtils locationUtils;
    public LatLng myLatLng;//当前位置经纬度
    /**
     * Formatted from the latest located latitude and longitude. openNavigation refuses to start
     * while it is empty, so navigation works only after locateUser has delivered a position.
     */
    public String currentAddress;
    /**
     * Set by the location callback and possibly replaced by the first POI of a reverse-geocode
     * result. addMyLocationMarker does nothing while it is null.
     */
    public LatLonPoint myLocationPoint;
    public RouteSearch routeSearch;

    /**
     * Start and end of the single-order route last requested by planOrderRoute.
     */
    public LatLonPoint startPoint;
    public LatLonPoint endPoint;
    public RideRouteResult rideRouteResult;
    /**
     * Overlay of the single-order route only. It is replaced on each ride result and removed by
     * map clicks and the location button. It is kept apart from the per-segment overlays held in
     * routeOverlays.
     */
    public RideRouteOverlay routeOverlay;
    /**
     * Nothing in this class changes it from 1, so every load here takes the page-1 branches, which
     * clear and refill orderList.
     */
    public int pageIndex = 1;
    /**
     * Shared by the adapter, drawOrderMarkers and both route planners. Adapter positions index
     * into it directly, as does highlightIndex.
     */
    public List<OrderMapBean.OrderMap> orderList = new ArrayList<>();
    public RecyclerView orderListView;
    public TextView emptyText;
    public TaskListAdapter orderAdapter;
    /**
     * Holds up to two markers per order: the start titled "s" and the end titled "e".
     * zoomToMarkers frames exactly these markers.
     */
    public ArrayList<Marker> orderMarkers;
    /**
     * Icons created for the current markers. They are recycled before the next redraw builds new
     * ones.
     */
    public ArrayList<BitmapDescriptor> markerIcons;
    /**
     * The marker whose info window the last marker click opened, or null after a second click
     * closed it.
     */
    public Marker selectedMarker;
    /**
     * Compared with the per-order loop counter in drawOrderMarkers, so it counts orders rather
     * than markers, and both markers of that order get the higher zIndex.
     */
    public int highlightIndex = 0;//高亮的订单索引
    public ArrayList<RideRouteOverlay> routeOverlays;//存储路线规划对象
    /**
     * Counts segment results that reached showRouteResult in the current planAllRoutes run. It is
     * reset to 0 at the start of each run.
     */
    public int finishedRouteCount = 0;//已完成的路线条数
    /**
     * Set to twice the order count before invalid points are removed. With 3 orders it is 6, so
     * showRouteResult zooms after the fifth result, which is the last one when all six points are
     * valid.
     */
    public int routeTotal = 0;//路线条数

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_map;
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("任务地图");
        titleBar.setTitleBarTextSize(18);
        titleBar.setBackImageView(R.drawable.arrow_return);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.top_color));
        titleBar.setBackgroundColor(Color.WHITE);
        // The right-hand text button opens the manual screen for this map.
        titleBar.setRightText("说明", new TitleBarView.OnRightClickListener() {
            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TaskMapActivity.this, MapManualActivity.class);
                startActivity(intent);
            }
        });
        titleBar.getRightText().setTextColor(getResources().getColor(R.color.top_color));
    }

    @Override
    public void initData() {
        context=this;
        initViews();
        initRecyclerView();
        // initMap must come before locateUser, because it creates locationUtils and locateUser
        // returns early while that is null. It must also come before loadOrders, whose success
        // path draws on aMap.
        initMap();
        locateUser();
        // No loading dialog is shown. Markers and segment routes are drawn from this request's
        // success callback, independently of when the location result arrives.
        loadOrders(false);
    }

    public final void initViews() {
        bottomSheetLayout = findViewById(R.id.bottomSheetLayout);
        // The sheet is the card holding the order list. Because setHideable is false, it can only
        // be expanded or collapsed, never hidden.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior.setHideable(false);
        // The callback only logs state changes; the expand button and list clicks drive the sheet
        // instead.
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                Log.d("zhu", "onStateChanged: ");
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        locationButton = (ImageView) findViewById(R.id.iv_my_location);
        // Resets the map to the overview. The info window and the single-order route are removed,
        // the camera reframes all order markers, and planAllRoutes redraws every segment, clearing
        // the previous segment overlays on the UI thread first.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空点击的弹窗
                if (selectedMarker!=null && selectedMarker.isInfoWindowShown()) {
                    selectedMarker.hideInfoWindow();
                }
                //清空路线规划
                if (routeOverlay!=null) {
                    routeOverlay.clearFromMap();
                }
                //缩放地图，调整中心点
                zoomToMarkers();
                //规划路线
                planAllRoutes(orderList);
            }
        });
        emptyText = findViewById(R.id.tv_no_order);
        expandButton = (ImageView) findViewById(R.id.iv_expanded);
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than expanded, including dragging or settling, counts as
                // collapsed, so a click then expands the sheet.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    /**
     * 添加我的当前位置标记到地图上
     */
    public final void addMyLocationMarker() {
        // Called from the location callback, so the marker appears only once a position exists.
        if (myLocationPoint == null) {
            return;
        }
        // The icon follows the stored "sex" preference: "1" selects xbman_icon, and any other
        // value, including the default "0", selects xbman_icon_w.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(MapUtils.toLatLng(myLocationPoint))
                .icon(BitmapDescriptorFactory.fromResource(
                        "1".equals(GeoBitmapUtil.PrefsStore.getString("sex","0")) ? R.drawable.xbman_icon : R.drawable.xbman_icon_w));
        // Each call adds a new marker. The list-item click handler calls aMap.clear before calling
        // locateUser again, which removes the previous one.
        aMap.addMarker(markerOptions);
    }

    /**
     * 定位用户位置并移动地图中心
     */
    public final void locateUser() {
        if (locationUtils == null) {
            return;
        }
        // Location stops after the first result. The camera then centres on that point,
        // currentAddress is filled, and the my-location marker is added. A later tap on a list
        // item must locate again to restore the marker.
        locationUtils.startLocating(new GeocodeListener() {
            @Override
            public void onLocationResult(AMapLocation aMapLocation, LocationSource.OnLocationChangedListener onLocationChangedListener, String msg) {
                Log.e("zhu", "aMapLocation.getLatitude():" + aMapLocation.getLatitude() + ",aMapLocation.getLongitude():" + aMapLocation.getLongitude());
                myLocationPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                myLatLng = latLng;
                // Zoom 16 around the rider. Since the location result and the order request finish
                // independently, either this move or the bounds animation in zoomToMarkers may end
                // up last.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                currentAddress = GeoBitmapUtil.formatLocation(aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "");
                locationUtils.stopLocating(); // 停止定位
                addMyLocationMarker(); // 添加我的当前位置标记
            }

            @Override
            public void onRegeocodeResult(RegeocodeResult regeocodeResult, String msg) {
                // 逆地理编码回调，取第一个兴趣点的坐标
                locationUtils.stopLocating();
                // Only myLocationPoint is replaced, with the first POI's coordinates; myLatLng and
                // currentAddress keep the raw position. A null or empty POI list leaves the
                // earlier value in place.
                List<PoiItem> poisArr = regeocodeResult.getRegeocodeAddress().getPois();
                if (poisArr != null && poisArr.size() > 0) {
                    PoiItem amapPOI = poisArr.get(0);
                    myLocationPoint = amapPOI.getLatLonPoint();
                }
            }

            @Override
            public void onError(String msg) {
                // Only a toast is shown. myLocationPoint stays as it was, so no my-location marker
                // is added and openNavigation keeps failing its empty-address check.
                ToastUtils.showIfEnabled(TaskMapActivity.this, "定位服务没有开启，请在设置中打开定位服务开关");
            }
        });
    }

    /**
     * 缩放地图到显示所有标记的最小边界
     */
    public final void zoomToMarkers() {
        // Returns before touching the camera until drawOrderMarkers has created the list. The
        // second argument to newLatLngBounds is padding in pixels around the bounds, not a zoom
        // level.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if(orderMarkers==null){
            return;
        }
        for (int i = 0; i < orderMarkers.size(); i++) {
            builder.include(orderMarkers.get(i).getPosition());
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 15));
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // Handles results from planOrderRoute's asynchronous query. Only the first path is drawn,
        // and the previous single-order overlay is cleared first, so at most one such route is on
        // screen.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    rideRouteResult = result;
                    final RidePath ridePath = rideRouteResult.getPaths().get(0);
                    if (null == ridePath) {
                        return;
                    }
                    if (routeOverlay != null) {
                        routeOverlay.clearFromMap();
                    }
                    // The new overlay is kept in routeOverlay so that map clicks, the location
                    // button and the next result can remove it.
                    routeOverlay = new RideRouteOverlay(this, aMap, ridePath, rideRouteResult.getStartPos(),
                            rideRouteResult.getTargetPos());
                    routeOverlay.clearFromMap();
                    routeOverlay.addToMap();
                    routeOverlay.addNodeMarkers();
                    int disNum = (int) ridePath.getDistance(); // 骑行导航距离
                    String des = MapUtils.formatDuration((int) ridePath.getDuration()) + "(" + MapUtils.formatDistance(disNum) + ")";

                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.showIfEnabled(context,"对不起，没有搜索到相关数据");
                }

            } else {
                ToastUtils.showIfEnabled(context, "对不起，没有搜索到相关数据");


            }

        } else {
            // For a non-success code, the AMap error code itself is handed to
            // ToastUtils.showResId.
            ToastUtils.showResId(getApplicationContext(), errorCode);
        }
    }

    /**
     * 初始化 RecyclerView，用于展示订单列表
     */
    public final void initRecyclerView() {
        orderListView = findViewById(R.id.recyclerview_order_list);
        // Vertical and not reversed, so item 0 is at the top, which is where loadOrders scrolls on
        // page 1.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderListView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 初始化高德地图
     */
    public final void initMap() {
        mapView = findViewById(R.id.task_MapView);
        // savedInstanceState comes from the base activity. MapView needs onCreate before getMap,
        // and its resume, pause and destroy calls are forwarded in the lifecycle methods below.
        mapView.onCreate(savedInstanceState);
        // Every drawing method uses aMap, so none of them may run before this assignment.
        aMap = mapView.getMap();

        //不显示缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);

        //不显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //不显示定位蓝点
        aMap.setMyLocationEnabled(false);
        //设置定位类型
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        //设置定位蓝点的样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The SDK's location layer is switched off above; the rider's position appears only as the
        // custom marker from addMyLocationMarker.
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);

        //设置 infoWindow
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            // These views are found once, when the layout is first inflated, and reused for every
            // marker. Their texts and click listeners are reassigned on each getInfoWindow call,
            // so the listeners always act on the marker shown last.
            public TextView shopNameText;
            public TextView goDetailText;
            public TextView tipNameText;
            public ImageView naviIcon;
            public LinearLayout infoWindowLayout;

            @Override
            public View getInfoWindow(Marker marker) {
                try {
                    String title = marker.getTitle();
                    Log.e("zhu", ("getInfoWindow marker.getTitle()：" + marker.getTitle()));


                    // Markers without an OrderMap object, such as the my-location marker, make
                    // this method return null. The cast relies on drawOrderMarkers storing the
                    // order as each marker's object.
                    OrderMapBean.OrderMap orderMap = (OrderMapBean.OrderMap) marker.getObject();
                    if (orderMap != null) {
                        if (infoWindowLayout == null) {
                            infoWindowLayout = (LinearLayout) LayoutInflater.from(TaskMapActivity.this).inflate(R.layout.view_task_map_infowindow, null);

                            // 获取组件
                            shopNameText = (TextView) infoWindowLayout.findViewById(R.id.tv_shop_name);
                            goDetailText = (TextView) infoWindowLayout.findViewById(R.id.tv_go_detail);
                            tipNameText = (TextView) infoWindowLayout.findViewById(R.id.tv_tip_name);
                            naviIcon = (ImageView) infoWindowLayout.findViewById(R.id.tv_gps_navi);

                        }

                        // The shop name is the order's business name for both start and end
                        // markers.
                        shopNameText.setText(orderMap.getBiz_name());
                        goDetailText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("zhu", orderMap.getStart_dot().getStart_location());
                                String order_no = orderMap.getOrder_no();
                                String cate_id = orderMap.getCate_id();
                                Intent intent = new Intent();
                                // Category "51" opens nothing. "143" opens
                                // OrderDetailDeal143Activity, and every other category opens
                                // OrderDetailDealActivity; both receive the order number as
                                // "orderid" and the category as "orderType".
                                if (cate_id.equals("51")) {


                                } else if (cate_id.equals("143")) {
                                        intent.setClass(context, OrderDetailDeal143Activity.class);
                                        intent.putExtra("orderid", order_no);
                                        intent.putExtra("orderType", cate_id);
                                        context.startActivity(intent);
                                }else{
                                    intent.setClass(context, OrderDetailDealActivity.class);
                                    intent.putExtra("orderid", order_no);
                                    intent.putExtra("orderType", cate_id);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        naviIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The title decides the destination: "s" navigates to the order's
                                // start point and address, "e" to its end point and address.
                                if (marker.getTitle().equals("s")) {
                                    openNavigation(orderMap.getStart_dot().getStart_location(),orderMap.getStart_dot().getStart_address());
                                }
                                if (marker.getTitle().equals("e")) {
                                    openNavigation(orderMap.getEnd_dot().getEnd_location(),orderMap.getEnd_dot().getEnd_address());
                                }
                            }
                        });
                        // Start markers show the start address. End markers show the description
                        // of the order's remaining time.
                        if (marker.getTitle().equals("s")) {
                            tipNameText.setText(orderMap.getStart_dot().getStart_address());

                        }
                        if (marker.getTitle().equals("e")) {
                            tipNameText.setText(orderMap.getSurplus_time().getDesc());
                        }


                        return infoWindowLayout;
                    }
                } catch (Exception e) {
                    // Any exception while building the window, for example a missing surplus_time
                    // on an end marker, is printed and the method falls through to return null.
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                return null;
            }
        });
        //标记的点击事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each click toggles the window. selectedMarker tracks the open one so that map
                // clicks and the location button can close it later.
                if (!marker.isInfoWindowShown()) {
                    marker.showInfoWindow();
                    selectedMarker = marker;
                } else {
                    marker.hideInfoWindow();
                    selectedMarker = null;
                }

                Log.e("zhu", "setOnMarkerClickListener ：" + selectedMarker);
                aMap.getMapScreenMarkers().clear();
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
        //地图的点击事件，隐藏弹窗并清空路线规划
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.e("zhu","setOnMapClickListener");
                // A tap on empty map closes the open info window and removes the single-order
                // route. Segment overlays stay on the map.
                if (selectedMarker!=null && selectedMarker.isInfoWindowShown()) {
                    selectedMarker.hideInfoWindow();
                }
                if (routeOverlay!=null) {
                    routeOverlay.clearFromMap();
                }
            }
        });

        ///初始化路线搜索工具
        routeSearch = new RouteSearch(this);
        // Only asynchronous searches report to this listener. The synchronous calculateRideRoute
        // calls in planAllRoutes return their results directly.
        routeSearch.setRouteSearchListener(this);
        //高德地图工具类
        locationUtils = new AMapLocationUtils(this);


        // Must exist before any planAllRoutes run, because its UI-thread step and showRouteResult
        // use it without a null check.
        routeOverlays =new ArrayList<RideRouteOverlay>();

    }

    /**
     * 为每个订单的起点和终点添加带序号的标记
     */
    public final void drawOrderMarkers(List<OrderMapBean.OrderMap> newOrderList) {
        // A null list leaves the current markers and icons untouched.
        if (newOrderList == null) {
            return;
        }
        // Clearing the list does not remove markers from the map. The list-item handler calls
        // aMap.clear before redrawing.
        if (orderMarkers == null) {
            orderMarkers = new ArrayList<>();
        } else {
            orderMarkers.clear();
        }
        if (markerIcons == null) {
            markerIcons = new ArrayList<>();
        } else {
            // recycleMarkerIcons sets the field to null, so a fresh list must be assigned right
            // after it.
            recycleMarkerIcons();
            markerIcons = new ArrayList<>();
        }

        // Counts orders, not markers, so the start and end of the order at highlightIndex both get
        // zIndex 100.
        int index = 0;
        for(OrderMapBean.OrderMap orderMap :newOrderList){
            MarkerOptions markerOptions = null;
            if (orderMap.getStart_dot()!=null && !TextUtils.isEmpty(orderMap.getStart_dot().getStart_location())){
                String start_location = orderMap.getStart_dot().getStart_location();
                // Locations are stored as "[lng,lat]". The brackets are stripped and the pair is
                // split, so "[120.5,30.2]" gives longitude 120.5 and latitude 30.2, and LatLng
                // takes the latitude first. Text that does not split into exactly two parts
                // produces no marker; a part that is not numeric makes parseDouble throw.
                start_location = start_location.replace("[", "").replace("]", "");
                String[] location = start_location.split(",");
                if (location.length == 2) {
                    String longitude = location[0];
                    String latitude = location[1];
                    int picture=R.drawable.endlocation_icon;
                    // is_arrived equal to 1 switches to the finished icon; any other value keeps
                    // the default picture.
                    if(orderMap.getStart_dot().getIs_arrived()==1){
                        picture=R.drawable.location_finish_icon;
                    }
                    // 创建自定义的 Marker 图标
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(RiderUtils.createDefaultTextBitmap(this,orderMap.getStart_dot().getSn()+"",picture));
                    // The icon draws the point's sn over the picture. It is kept so that the next
                    // redraw can recycle its bitmap.
                    markerIcons.add(icon);
                    // 创建 MarkerOptions 对象
                    markerOptions = new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                            .icon(icon);
                    if(highlightIndex==index){
                        markerOptions.zIndex(100);// 设置 Marker 的显示优先级
                    }
                    Marker addMarker =aMap.addMarker(markerOptions);
                    // The title and the attached order are what getInfoWindow and the navigation
                    // icon read back later.
                    addMarker.setTitle("s");
                    addMarker.setObject(orderMap);
                    orderMarkers.add(addMarker);
                }

            }
            if(orderMap.getEnd_dot()!=null &&!TextUtils.isEmpty(orderMap.getEnd_dot().getEnd_location())){
                String end_location = orderMap.getEnd_dot().getEnd_location();
                end_location = end_location.replace("[", "").replace("]", "");
                String[] location = end_location.split(",");
                if (location.length == 2) {
                    String longitude = location[0];
                    String latitude = location[1];
                    int picture=R.drawable.startlocation_icon;
                    if(orderMap.getEnd_dot().getIs_arrived()==1){
                        picture=R.drawable.location_finish_icon;
                    }
                    // 创建自定义的 Marker 图标
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(RiderUtils.createDefaultTextBitmap(this,orderMap.getEnd_dot().getSn()+"",picture));
                    markerIcons.add(icon);
                    // 创建 MarkerOptions 对象
                    markerOptions = new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                            .icon(icon);
                    if(highlightIndex==index){
                        markerOptions.zIndex(100);// 设置 Marker 的显示优先级
                    }
                    Marker addMarker = aMap.addMarker(markerOptions);
                    addMarker.setTitle("e");
                    addMarker.setObject(orderMap);
                    orderMarkers.add(addMarker);
                }
            }
            index++;

        }
        // Reframes the camera once all markers are placed. With no valid locations, the list is
        // empty and the bounds contain no points.
        zoomToMarkers();


    }

    /**
     * 加载订单数据并展示
     *
     * @param showLoad 是否显示加载框
     */
    public final void loadOrders(boolean showLoad) {
        // The base loading view is hidden first and handed to ApiSubscriber only when showLoad is
        // true; otherwise the subscriber receives null.
        loadingView.hide();
        LoadingView loadingV = null;
        if (showLoad) {
            loadingV = loadingView;
        }
        LoadingView finalLoadingV = loadingV;
        Map<String, Object> map = new HashMap<>();
        // 获取并添加 access_token
        String token = GeoBitmapUtil.PrefsStore.getString("key","");
        map.put("access_token", token);
        // 添加 api_version
        map.put("api_version", "2.1");


        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderMap(map), new ApiSubscriber<HttpResult<OrderMapBean>>(finalLoadingV) {
            @Override
            public void onSuccess(HttpResult<OrderMapBean> rewardBean) {
                AppLogger.logDefault("rewardBean.toString()===" + rewardBean.toString());
                // Success needs both a success code and non-null data; anything else goes to the
                // failure branch below with the server's message.
                if (rewardBean.isSuccessCode() && rewardBean.getData() != null) {
                    // Page 1 replaces the list, so the view scrolls to the top and the old orders
                    // are dropped before the new ones are added.
                    if (pageIndex == 1) {
                        orderListView.smoothScrollToPosition(0);
                        orderList.clear();
                    }
                    OrderMapBean orderListBean = rewardBean.getData();
                    AppLogger.logDefault("rewardBean.toString()===orderListBean: " + (orderListBean.getList() == null ? 0 : orderListBean.getList().size()));
                    if (pageIndex == 1) {
                        // Only a non-empty first page draws markers and segment routes. An empty
                        // first page just shows "暂无订单" and leaves the adapter and the map as they
                        // were.
                        if (orderListBean != null && orderListBean.getList() != null && orderListBean.getList().size() > 0) {
                            orderList.addAll(orderListBean.getList());
                            bindOrderAdapter();
                            emptyText.setVisibility(View.GONE);
                            drawOrderMarkers(orderList);
                            // Runs after drawOrderMarkers, so zoomToMarkers has markers to frame
                            // when the last segment result arrives.
                            planAllRoutes(orderList);

                        } else {
                            emptyText.setText("暂无订单");
                            emptyText.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Later pages only extend the list and refresh the adapter; no markers or
                        // routes are added for them.
                        if (orderListBean != null && orderListBean.getList() != null && orderListBean.getList().size() > 0) {
                            orderList.addAll(orderListBean.getList());
                            bindOrderAdapter();
                        }

                    }
                } else {
                    // On page 1 a failed response empties the list and refreshes the adapter.
                    // Markers already on the map are not removed.
                    if (pageIndex == 1) {
                        orderListView.smoothScrollToPosition(0);
                        orderList.clear();
                        bindOrderAdapter();

                    }
                    ToastUtils.showIfEnabled(context, rewardBean.getMessage() + "");
                }
            }

            @Override
            public void onNetworkError() {
                // Network and other errors only change the empty-state text. The list, markers and
                // routes are kept.
                emptyText.setText("网络异常");
                emptyText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErrorMessage(String msg) {
                emptyText.setText("未知错误");
                emptyText.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 绑定订单适配器到 RecyclerView
     */
    public final void bindOrderAdapter() {
        // The adapter is created once around orderList itself, so later changes to that list reach
        // it through notifyDataSetChanged.
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        } else {

            orderAdapter = new TaskListAdapter(context, orderList);
            orderAdapter.setActivity(this);
            orderListView.setAdapter(orderAdapter);
        }
        // The click listener is reassigned on every bind; each new one replaces the previous one.
        orderAdapter.setListener(new TaskListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppLogger.logDefault("ProductOrderListAcitivity position:" + position);
                //折叠bottomSheetBehavior
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // The position indexes orderList directly and becomes the order drawn above the
                // others.
                highlightIndex= position;
                // aMap.clear removes every marker and overlay, including the my-location marker
                // and both kinds of route. That is why locateUser runs again, and the marker
                // returns only when a new position arrives.
                aMap.clear();//清除地图上的点
                locateUser();//把定位点重新添加上
                // Redraws all order markers with the new highlight. The order's own route is then
                // requested asynchronously, so its result lands in onRideRouteSearched after
                // clearRouteOverlays below has run.
                drawOrderMarkers(orderList);

                //规划路线
                planOrderRoute(position);
                //清除线路
                clearRouteOverlays();

            }
        });
    }

    /**
     * Removes segment overlays from the map but keeps them in the list; planAllRoutes empties the
     * list in its own UI-thread step.
     */
    public final void clearRouteOverlays() {
        for (RideRouteOverlay routeOverlay:routeOverlays){
            if (routeOverlay!=null) {
                routeOverlay.clearFromMap();
            }
        }
    }

    /**
     * 在后台线程中依次规划相邻两个点之间的骑行路线
     */
    public final void planAllRoutes(List<OrderMapBean.OrderMap> orderList) {
        //把每个点的坐标按序号存在map中
        Map<Integer,String> locationMap = new HashMap<>();
        //按顺序记录每个点的序号
        List<Integer> pointIds = new ArrayList<>();
        // Ids run from 1 to 2n, two per order, and are matched against the points' sn values. A
        // route is drawn only between sn values in that range that have valid locations.
        int index=1;
        // Reset before the null check, so a null list still restarts the count.
        finishedRouteCount=0;
        if(orderList==null){
            return;
        }
        for(OrderMapBean.OrderMap orderMap :orderList){
            pointIds.add(index++);
            pointIds.add(index++);

        }
        // Taken before any ids are removed, so it can exceed the real number of valid points.
        routeTotal =pointIds.size();
        //按流程遍历订单
        for(OrderMapBean.OrderMap orderMap :orderList){
            if (orderMap.getStart_dot()!=null && !TextUtils.isEmpty(orderMap.getStart_dot().getStart_location())){
                String start_location = orderMap.getStart_dot().getStart_location();
                start_location = start_location.replace("[", "").replace("]", "");
                String[] location = start_location.split(",");
                if (location.length == 2) {
                    // The raw bracketed string is stored by sn and parsed again on the worker
                    // thread. Two points sharing an sn keep only the later location.
                    locationMap.put(orderMap.getStart_dot().getSn(),orderMap.getStart_dot().getStart_location());
                }else{
                    // Integer.valueOf makes remove delete by value rather than by index. For
                    // example, sn 3 removes the element 3 and not the fourth element.
                    pointIds.remove(Integer.valueOf(orderMap.getStart_dot().getSn()));
                }
            }else if (orderMap.getStart_dot()!=null){
                pointIds.remove(Integer.valueOf(orderMap.getStart_dot().getSn()));
            }
            if(orderMap.getEnd_dot()!=null &&!TextUtils.isEmpty(orderMap.getEnd_dot().getEnd_location())){
                String end_location = orderMap.getEnd_dot().getEnd_location();
                end_location = end_location.replace("[", "").replace("]", "");
                String[] location = end_location.split(",");
                if (location.length == 2) {
                    locationMap.put(orderMap.getEnd_dot().getSn(),orderMap.getEnd_dot().getEnd_location());
                }else{
                    pointIds.remove(Integer.valueOf(orderMap.getEnd_dot().getSn()));
                }
            }else if (orderMap.getEnd_dot()!=null){
                pointIds.remove(Integer.valueOf(orderMap.getEnd_dot().getSn()));
            }

        }
        // Drops any id that has no stored location. Example: two orders with sn 1 to 4 and an
        // invalid end location on order 2 leave [1, 2, 3], giving segments 1 to 2 and 2 to 3.
        pointIds.retainAll(locationMap.keySet());

        // calculateRideRoute blocks while it queries the service, so the queries run on a new
        // thread. Each result is posted back to the UI thread for drawing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //开始处理各点流程规划，由上面剩余的点规划生成流程
                if(pointIds.size()<2){
                    // With fewer than two points there is no segment to draw, and the overlays
                    // from the previous run are left on the map.
                    return;
                }
                // This posts the removal of the overlays from the previous run to the UI thread
                // before new results are posted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Queued before any result is posted, so on the UI thread it runs ahead of
                        // this run's showRouteResult calls.
                        clearRouteOverlays();
                        routeOverlays.clear();
                    }
                });
                // i advances inside the body, so each pass routes pointIds[i] to pointIds[i+1]; k
                // points produce k - 1 queries, always in id order.
                for (int i=0;i<pointIds.size()-1;){
                    String startLocations = locationMap.get(pointIds.get(i));
                    startLocations = startLocations.replace("[", "").replace("]", "");
                    String[] startLocation = startLocations.split(",");
                    i++;
                    String endLocations = locationMap.get(pointIds.get(i));
                    endLocations = endLocations.replace("[", "").replace("]", "");
                    String[] endLocation = endLocations.split(",");
                    AppLogger.logDefault("startLocation:"+startLocations+","+endLocations);
                    // As in drawOrderMarkers, index 1 is the latitude and index 0 the longitude;
                    // toLatLonPoint takes the latitude first.
                    LatLonPoint startLatLonPoint = LatLonUtil.toLatLonPoint(Double.parseDouble(startLocation[1]), Double.parseDouble(startLocation[0]));
                    LatLonPoint endLatLonPoint = LatLonUtil.toLatLonPoint(Double.parseDouble(endLocation[1]), Double.parseDouble(endLocation[0]));
                    final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoint, endLatLonPoint);
                    RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 0);
                    try{
                        // Runs synchronously on this worker thread. A failed query is logged and
                        // skipped, so it never reaches showRouteResult and never increments
                        // finishedRouteCount.
                        RideRouteResult result = routeSearch.calculateRideRoute(query);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // result is captured per pass, so each posted Runnable draws its
                                // own segment, even when several are queued at once.
                                showRouteResult(result);
                            }

                        });
                    } catch (AMapException e){
                        AppLogger.logDefault("所有点规划路线失败"+startLocations);
                        e.printStackTrace();

                    }
                }

            }
        }).start();


    }

    public final void showRouteResult(RideRouteResult result) {
        // A null result or one without paths draws nothing, yet it still counts toward
        // finishedRouteCount below.
        if (result != null && result.getPaths() != null) {
            if (result.getPaths().size() > 0) {
                final RidePath path = result.getPaths().get(0);
                if (null == path) {
                    return;
                }
                // A new overlay per segment. Adding it to routeOverlays lets clearRouteOverlays
                // and the next planAllRoutes run remove it.
                RideRouteOverlay routeOverlay = new RideRouteOverlay(this, aMap, path, result.getStartPos(), result.getTargetPos());
                routeOverlay.clearFromMap();
                routeOverlay.addToMap();
                routeOverlay.addNodeMarkers();
                AppLogger.logDefault("showStartEndLine:"+result.getPaths().size());


                routeOverlays.add(routeOverlay);


            } else if (result != null && result.getPaths() == null) {
                ToastUtils.showIfEnabled(context,"对不起，没有搜索到相关数据");
            }
        }
        finishedRouteCount++;
        // Once the threshold is reached, this result and every later one reframe the camera around
        // the order markers.
        if(finishedRouteCount>=routeTotal-1){
            //路线规划条数已经完成，地图缩放到最佳视觉点
            zoomToMarkers();
        }
    }

    /**
     * Frees the bitmaps of the current icons, then sets the field to null, so drawOrderMarkers
     * assigns a new list straight after calling it.
     */
    public final void recycleMarkerIcons() {
        if (markerIcons == null) {
            return;
        }
        for (BitmapDescriptor drawable : markerIcons) {
            drawable.recycle();
        }
        markerIcons.clear();
        markerIcons = null;
    }

    /**
     * Read by openNavigation; it stays null until locateUser's callback has run.
     */
    public String getCurrentAddress() {
        return currentAddress;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mapView is null until initMap runs, so each lifecycle forward checks for it.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before the activity's own teardown.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 从当前位置导航到指定地点，无法直接导航时打开位置查看页面
     */
    public final void openNavigation(String n_location, String n_address) {
        // n_location is the raw "[lng,lat]" string of the chosen point. It is passed on unparsed,
        // together with its address.
        String endloca = n_location;
        String endAddress = n_address;
        String currentAddress=getCurrentAddress();
        // All three values must be non-empty, so navigation needs both a prior location result and
        // a point with a location and an address.
        if (TextUtils.isEmpty(currentAddress) || TextUtils.isEmpty(endloca) || TextUtils.isEmpty(endAddress)) {
            ToastUtils.showIfEnabled(context,"蜂起位置获取失败!");
            return;
        }
        //查询导航
        String currentAddressName = "我的位置";
        // A true return from parseRouteJson means it started navigation itself. On false,
        // CheckUserLocationActivity opens instead.
        if (RiderUtils.parseRouteJson(context, endloca, currentAddressName, endAddress)) {
        } else {
            Intent intent = new Intent();
            intent.setClass(context, CheckUserLocationActivity.class);
            Bundle bundle = new Bundle();
            // "n_location" carries the rider's formatted current address, while "n_end_address"
            // and "currentAddress" both carry the fixed label "我的位置".
            bundle.putString("n_location", currentAddress);
            bundle.putString("endloca", endloca);
            bundle.putString("n_address", endAddress);
            intent.putExtra("n_end_address", currentAddressName);
            intent.putExtra("currentAddress", currentAddressName);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 规划指定订单从起点到终点的骑行路线
     */
    public final void planOrderRoute(int index) {
        //获得对应坐标位置的订单信息
        OrderMapBean.OrderMap orderMap = orderList.get(index);
        // index must be a valid orderList position. Each missing or malformed endpoint stops with
        // a toast before any query is sent, so the previous startPoint and endPoint may remain.
        if (orderMap.getStart_dot()!=null && !TextUtils.isEmpty(orderMap.getStart_dot().getStart_location())){
            String start_location = orderMap.getStart_dot().getStart_location();
            start_location = start_location.replace("[", "").replace("]", "");
            String[] location = start_location.split(",");
            if(location.length!=2){
                ToastUtils.showIfEnabled(context,"无效的起点!");
                return;
            }
            // Built as in planAllRoutes: index 1 is the latitude and index 0 the longitude.
            startPoint = LatLonUtil.toLatLonPoint(Double.parseDouble( location[1]), Double.parseDouble( location[0]));
        }else{
            ToastUtils.showIfEnabled(context,"起点未设置!");
            return;
        }
        if(orderMap.getEnd_dot()!=null &&!TextUtils.isEmpty(orderMap.getEnd_dot().getEnd_location())){
            String end_location = orderMap.getEnd_dot().getEnd_location();
            end_location = end_location.replace("[", "").replace("]", "");
            String[] location = end_location.split(",");
            if(location.length!=2){
                ToastUtils.showIfEnabled(context,"无效的终点!");
                return;
            }
            endPoint = LatLonUtil.toLatLonPoint(Double.parseDouble( location[1]), Double.parseDouble( location[0]));
        }else{
            ToastUtils.showIfEnabled(context,"终点未设置!");
            return;
        }

        //////////////////开始路线规划///////////////////////////
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint,  endPoint);
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 0);

        // Returns at once. The result arrives in onRideRouteSearched, which replaces the
        // single-order overlay.
        routeSearch.calculateRideRouteAsyn(query);
    }
}
