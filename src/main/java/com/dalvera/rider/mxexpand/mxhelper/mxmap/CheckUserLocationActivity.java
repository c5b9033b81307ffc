/*
 * Shows one user's position and an optional destination as markers on an AMap MapView, and hands
 * the destination off to an external navigation app. initData runs initViews, which builds the map
 * through initMap, before loadData, which parses the coordinate extras and adds markers to that
 * map. Coordinates arrive as JSON arrays with longitude at index 0 and latitude at index 1. The
 * installed-app flags set in loadData are read later in onClick, and the Activity lifecycle calls
 * are passed on to the MapView.
 */
package com.dalvera.rider.mxexpand.mxhelper.mxmap;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.utils.CheckLocationUtils;

import app.util.GeoBitmapUtil;
import app.util.RiderUtils;
import app.util.ToastUtils;

import java.lang.ref.SoftReference;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * desc   : 查看用户位置界面
 */
public class CheckUserLocationActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public ImageView locationImage;
    public TextView addressText;
    public RelativeLayout backButton8;
    public TextView titleText;
    public MapView mapView;
    public AMap map;
    /**
     * If parsing the start array throws, this array is never parsed and stays null, so no
     * destination marker is drawn and navigation receives null.
     */
    public JSONArray endLocationJson;
    public JSONArray locationJson;
    public LatLng userLocation;
    public CheckLocationUtils locationUtils;
    public Button cancelButton;
    public LinearLayout dialogLayout;
    public Button tencentButton;
    public LinearLayout messageLayout;
    public Button baiduButton;
    public Button gaodeButton;
    /**
     * The three install flags are computed once in loadData and only read when a map-app button is
     * clicked.
     */
    public boolean hasBaiduMap = false;
    public boolean hasTencentMap = false;
    public boolean hasGaodeMap = false;
    public String address;
    public String currentAddress = "";
    public String endAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_location;
    }

    @Override
    public void initData() {

        // The views and map must exist before loadData, because loadData writes to the text views
        // and adds markers to map.
        initViews();
        loadData();

    }

    @Override
    public void initView() {
        // The inherited title bar is hidden; the layout's own top_title view shows the title
        // instead.
        titleBar.setVisibility(View.GONE);
    }

    public final void loadData() {
        Intent intent = getIntent();
        String location = intent.getStringExtra("n_location");
        String endlocation = intent.getStringExtra("endloca");
        endAddress = intent.getStringExtra("n_end_address");
        address = intent.getStringExtra("n_address");
        currentAddress = intent.getStringExtra("currentAddress");
        titleText.setText("位置信息");
        addressText.setText(address);

        try {
            locationJson = new JSONArray(location);
            endLocationJson = new JSONArray(endlocation);

            // Index 1 is latitude and index 0 is longitude, so "[116.39,39.91]" gives
            // LatLng(39.91, 116.39); an index that is absent gives NaN.
            userLocation = new LatLng(locationJson.optDouble(1), locationJson.optDouble(0));


        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        // userLocation is null only when the start array failed to parse, and in that case no user
        // marker is drawn.
        if (userLocation != null) {
            //设置所有maker显示在View中
            if (null != map) {
                // Zoom level 16 centres the camera on the user's marker; the destination marker
                // may fall outside this view.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 16)); //为了让maker显示在view中的设置
            }

            SoftReference<BitmapDescriptor> smallIcon = new SoftReference<>(BitmapDescriptorFactory
                    .fromResource(R.drawable.tubiao_dibiao));
            MarkerOptions markerOption = new MarkerOptions()
                    .position(userLocation)
                    .icon(smallIcon.get())
                    .zIndex(0)
                    .draggable(true);
            map.addMarker(markerOption);

        }

        if (endLocationJson != null && endLocationJson.length() > 0) {
            LatLng endd = new LatLng(endLocationJson.optDouble(1), endLocationJson.optDouble(0));
            SoftReference<BitmapDescriptor> smallIcon = new SoftReference<>(BitmapDescriptorFactory
                    .fromResource(R.drawable.location_wei));
            MarkerOptions markerOption1 = new MarkerOptions()
                    .position(endd)
                    .icon(smallIcon.get())
                    .zIndex(1)
                    .draggable(true);
            map.addMarker(markerOption1);
        }

        hasBaiduMap = locationUtils.isAppInstalled("com.baidu.BaiduMap");
        hasGaodeMap = locationUtils.isAppInstalled("com.autonavi.minimap");
        hasTencentMap = locationUtils.isAppInstalled("com.tencent.map");

        GeoBitmapUtil.onLog("用户位置");

    }


    public final void initViews() {
        locationUtils = new CheckLocationUtils(this);
        locationImage = findViewById(R.id.img_loca);
        addressText = findViewById(R.id.user_loca);
        backButton8 = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.top_title);
        cancelButton = findViewById(R.id.btn_qx);
        dialogLayout = findViewById(R.id.ll_dialog);
        tencentButton = findViewById(R.id.btn_tencent);
        // The screen starts with the message panel visible and the chooser dialog hidden; onClick
        // toggles these two panels in opposite directions.
        dialogLayout.setVisibility(View.GONE);
        messageLayout = findViewById(R.id.ll_message);
        messageLayout.setVisibility(View.VISIBLE);
        baiduButton = findViewById(R.id.btn_baidu);
        gaodeButton = findViewById(R.id.btn_gaode);

        baiduButton.setOnClickListener(this);
        gaodeButton.setOnClickListener(this);
        backButton8.setOnClickListener(this);
        tencentButton.setOnClickListener(this);
        locationImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        mapView = findViewById(R.id.bmapView);
        // No saved state is passed, so the map is rebuilt from scratch each time the screen is
        // created.
        mapView.onCreate(null);
        map = mapView.getMap();

        initMap();
    }

    public final void initMap() {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false); //设置不显示缩放按钮
        uiSettings.setMyLocationButtonEnabled(false);

        // The device's own location dot is turned off, so only the markers added in loadData
        // appear.
        map.setMyLocationEnabled(false);
        map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.showMyLocation(false);
        map.setMyLocationStyle(myLocationStyle);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before the Activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_baidu:
                messageLayout.setVisibility(View.VISIBLE);
                dialogLayout.setVisibility(View.GONE);
                if (hasBaiduMap) {
                    // The Baidu and Gaode handoffs pass the destination coordinates with
                    // endAddress and address. The Tencent handoff is different: it passes both
                    // coordinate arrays with currentAddress.
                    locationUtils.openBaiduMap("com.baidu.BaiduMap", endLocationJson, endAddress, address);
                } else {
                    ToastUtils.showWithLog(this, "您没有安装百度地图");
                }
                break;

            case R.id.btn_gaode:
                messageLayout.setVisibility(View.VISIBLE);
                dialogLayout.setVisibility(View.GONE);
                if (hasGaodeMap) {
                    locationUtils.openAmap("com.autonavi.minimap", endLocationJson, endAddress, address);
                } else {
                    ToastUtils.showWithLog(this, "您没有安装高德地图");
                }
                break;

            case R.id.btn_qx:
                dialogLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_tencent:
                messageLayout.setVisibility(View.VISIBLE);
                dialogLayout.setVisibility(View.GONE);
                if (hasTencentMap) {
                    locationUtils.openQqMap(locationJson, endLocationJson, currentAddress, address);
                } else {
                    ToastUtils.showWithLog(this, "您没有安装腾讯地图");
                }
                break;

            case R.id.img_loca:
                // When navigateWithAmap returns false, the message panel is swapped for the
                // chooser dialog, so the user can pick one of the three map apps.
                if (!RiderUtils.navigateWithAmap(this, endLocationJson, endAddress, address)) {
                    messageLayout.setVisibility(View.GONE);
                    dialogLayout.setVisibility(View.VISIBLE);
                }
                break;

        }
    }


}
