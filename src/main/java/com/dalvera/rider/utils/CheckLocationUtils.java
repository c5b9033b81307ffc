/*
 * Hands a destination to external map apps through intents built from URI strings, and checks
 * whether a given package is installed. Locations arrive as JSONArrays ordered [longitude,
 * latitude], so each open method reads index 1 as latitude and index 0 as longitude. Each open
 * method starts the activity from the stored context and logs the parse exceptions it catches.
 */
package com.dalvera.rider.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import app.util.GeoBitmapUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 打开地图
 */
public class CheckLocationUtils {
    public Context context;
    public CheckLocationUtils(Context context1){
        this.context = context1;
    }
    /**
     * 判断某一个应用程序是否存在
     *
     */
    public boolean isAppInstalled(String uri) {
        // Collects every installed package name and looks for an exact match, so the argument must
        // be a package name; a null package list yields false.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> packList = new ArrayList<>();
        if(packages != null){
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                packList.add(packageInfo.packageName);
            }
        }
        if (packList.contains(uri)) {
            installed = true;
        } else {
            installed = false;
        }
        return installed;
    }

    /**
     * 打开高德地图
     */
    public void openAmap(String currentLocation, JSONArray arrLocation
            , String currentAddress, String arrAddress){
        try {
            // getDouble throws JSONException for a missing or non-numeric entry; that exception is
            // caught below, and the intent is then never started.
            convertCoordinate(arrLocation.getDouble(1), arrLocation.getDouble(0));
            Intent intent =Intent.getIntent("androidamap://viewMap?sourceApplication="+currentAddress+"&poiname="+arrAddress+"&lat="+arrLocation.optDouble(1, 0.00)+"&lon="+arrLocation.optDouble(0, 0.00)+"&dev=0");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shifts the point by fixed offsets, turns it into a radius and an angle with small sine and
     * cosine corrections, and converts it back to Cartesian form. The result is ordered
     * {longitude, latitude}, the reverse of the argument order.
     */
    public static double[] convertCoordinate(double bdLat, double bdLon){
        double x = bdLon - 0.0065, y = bdLat - 0.006;
        // 52.35987755982988 = 3000 * PI / 180
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        double gdLon = z * Math.cos(theta);
        double gdLat = z * Math.sin(theta);
        return new double[]{gdLon,gdLat};
    }

    /**
     * 打开百度地图
     */
    public void openBaiduMap(String currentLocation, JSONArray arrLocation, String currentAddress, String arrAddress) {
        try {
            // optDouble gives NaN for a missing entry instead of throwing. transformCoordinates
            // returns a JSON array string, and its entries 1 and 0 go into the location parameter
            // in that order.
            String info = GeoBitmapUtil.transformCoordinates(arrLocation.optDouble(1), arrLocation.optDouble(0));
            JSONArray jsonArray = new JSONArray(info);
            Intent i1 = Intent.getIntent("intent://map/marker?location="+jsonArray.getString(1)+","+jsonArray.getString(0)+"&title="+arrAddress+"&content="+"用户地址"+"&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            context.startActivity(i1);
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 腾讯地图
     */
    public void openQqMap(JSONArray arrLocation, JSONArray addressLocation, String currentAddress, String arrAddress) {
        try {
            convertCoordinate(arrLocation.getDouble(1), arrLocation.getDouble(0));
            convertCoordinate(addressLocation.getDouble(1), addressLocation.getDouble(0));
           // A null or empty start label is replaced with a default, so the from parameter is
           // never blank.
           if(TextUtils.isEmpty(currentAddress))
               currentAddress= "我的位置";
           // fromcoord comes from arrLocation and tocoord from addressLocation, each written
           // latitude first; for example [116.4, 39.9] becomes "39.9,116.4".
           String uri ="routeplan?type=drive&from=" + currentAddress + "&fromcoord=" + arrLocation.optDouble(1, 0.00) + "," + arrLocation.optDouble(0, 0.00) + "&to=" + arrAddress + "&tocoord=" + addressLocation.optDouble(1, 0.00) + "," + addressLocation.optDouble(0, 0.00) + "&policy=1";
           Intent intent= Intent.parseUri("qqmap://map/"+uri+"&referer=com.tencent.mapsdk",0);
            context.startActivity(intent);
        } catch (URISyntaxException| JSONException e) {
            e.printStackTrace();
        }
    }
}
