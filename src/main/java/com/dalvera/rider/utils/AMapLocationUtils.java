/*
 * Wraps the AMap location client and reverse geocoder behind one object that is both the location
 * listener and the map's LocationSource. The constructor sets up a single-shot, high-accuracy
 * client and a GeocodeSearch, and both report back to this instance. startLocating stores a
 * GeocodeListener and starts the client. A successful fix is passed to that listener at once and
 * also starts an asynchronous reverse geocode, whose result reaches the same listener later
 * through onRegeocodeSearched. Failures go to the listener's onError and are also sent through
 * LogUploader.
 */
package com.dalvera.rider.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import app.listener.GeocodeListener;
import app.listener.PoiSearchListener;
import app.util.LogUploader;

/**
 * 定位工具类
 */
 public class AMapLocationUtils implements AMapLocationListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener, com.amap.api.maps.LocationSource {

    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption;
    /**
     * Set by the map in activate and passed on to the GeocodeListener with each fix; it stays null
     * until the map activates this source.
     */
    public LocationSource.OnLocationChangedListener onLocationChangedListener;

    /**
     * Must be set through startLocating before the client reports, because onLocationChanged and
     * onRegeocodeSearched call it without a null check.
     */
    public GeocodeListener locationCallback;
    /**
     * onPoiSearched forwards to this without a null check, so it must be assigned before any POI
     * search reports here.
     */
    public PoiSearchListener poiCallback;

    public GeocodeSearch geocodeSearch;

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        onLocationChangedListener = listener;
    }

    /**
     * Does nothing, so deactivation neither stops the client nor clears the stored listener;
     * stopLocating does the stopping.
     */
    @Override
    public void deactivate() {

    }

    public AMapLocationUtils(Context context) {
        if (null == locationClient) {
            locationClient = new AMapLocationClient(context);
        }
        if (null == locationOption) {
            locationOption = createLocationOption();
        }
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(this);


        if (null == geocodeSearch) {
            geocodeSearch = new GeocodeSearch(context);
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
    }


    public final AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        // With once-location on, each startLocating call yields one location callback, so a fresh
        // fix needs another startLocating call.
        mLocationOption.setOnceLocationLatest(false);

        //设置是否基于HTTP协议定位
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // The protocol setter above is static, so the HTTP choice applies to every option in the
        // process, not only to mLocationOption.
        mLocationOption.setSensorEnable(false);
        mLocationOption.setWifiScan(true);
        //可选是否开启地址缓存功能，默认开启
        mLocationOption.setLocationCacheEnable(true);
        return mLocationOption;
    }

    //停止定位
    public void stopLocating() {
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                LatLonPoint poi = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Reverse-geocodes the fix within a radius of 200 metres; the result arrives later
                // in onRegeocodeSearched, after onLocationResult below has already run.
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(poi, 200, "autonavi");
                geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                locationCallback.onLocationResult(aMapLocation, onLocationChangedListener, aMapLocation.getErrorInfo());
            } else {
                locationCallback.onError(aMapLocation.getLocationDetail() + "");
                LogUploader.upload("1", "1:aMapLocation.getErrorCode()=" + aMapLocation.getErrorCode() + "," + aMapLocation.getLocationDetail(), "", "");
            }
        } else {
            locationCallback.onError("aMapLocation is null");
            LogUploader.upload("1", "2:aMapLocation is null", "", "");
        }

    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // A null result, a null list and an empty list all produce the same onPoiError message;
        // rCode is not inspected.
        if (null != poiResult && null != poiResult.getPois() && poiResult.getPois().size() > 0) {
            poiCallback.onPoiResult(poiResult);
        } else {
            poiCallback.onPoiError("附近无该地址,换一个地址吧!");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only the success code reaches the callback; any other code is dropped without notice.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            locationCallback.onRegeocodeResult(regeocodeResult, regeocodeResult.toString());
        }
    }

    //开始定位
    public void startLocating(GeocodeListener callback) {
        if (null != locationClient) {
            this.locationCallback = callback;
            locationClient.startLocation();
        } else {
            // Reached only when no client exists; the error goes straight to the given callback,
            // which is not stored.
            callback.onError("定位失败,请返回重试");
            LogUploader.upload("1", "高德定位:定位失败,请返回重试", "", "");
        }
    }
}
