/*
 * Logs the device's connectivity each time the broadcast arrives and derives a connected flag.
 * Below API 21 it looks up the WiFi and mobile types directly; from API 21 up it scans every
 * network. When the flag ends true, it only writes a reconnect log line.
 */
package com.dalvera.rider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import app.util.AppLogger;

/**
 * @Description 网络状态改变广播
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetConnected = false;

        // getAllNetworks and getNetworkInfo(Network) need API 21, so older devices query the WiFi
        // and mobile types directly.
        if (Build.VERSION.SDK_INT < 21) {
            //API level 小于21
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(cm.TYPE_WIFI);
            NetworkInfo GPRSInfo = cm.getNetworkInfo(cm.TYPE_MOBILE);
            // The flag becomes true in the two cases where mobile data is connected; WiFi alone,
            // or nothing connected, leaves it false.
            if (wifiInfo.isConnected() && GPRSInfo.isConnected()) {
                isNetConnected = true;
                AppLogger.logDefault("API level 小于23=WIFI已连接,移动数据已连接");
            } else if (wifiInfo.isConnected() && !GPRSInfo.isConnected()) {
                AppLogger.logDefault("API level 小于23=WIFI已连接,移动数据已断开");
            } else if (!wifiInfo.isConnected() && !GPRSInfo.isConnected()) {
                AppLogger.logDefault("API level 小于23=WIFI已断开,移动数据已断开");
            } else {
                isNetConnected = true;
                AppLogger.logDefault("API level 小于23=WIFI已断开,移动数据已连接");
            }

        } else {
            //API level 大于等于21
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            StringBuilder sb = new StringBuilder();
            Network[] networks = cm.getAllNetworks();
            for (Network network : networks) {
                try {
                    // A null NetworkInfo throws on the next line and is caught, so that network is
                    // left out of the log.
                    NetworkInfo nwInfo = cm.getNetworkInfo(network);
                    // The flag is overwritten on every pass, so it ends with the last network's
                    // state: WIFI connected then MOBILE disconnected gives false.
                    sb.append(nwInfo.getTypeName()).append(" connect is ").append(
                            isNetConnected = nwInfo.isConnected());
                } catch (Exception e) {
                }
            }
            AppLogger.logDefault("API level 大于23=" + sb.toString());

        }
        if (isNetConnected) {
            AppLogger.logDefault("网络重新连接:重新初始化个推");
        }

    }


}
