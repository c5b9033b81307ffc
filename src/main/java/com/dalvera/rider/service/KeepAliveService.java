/*
 * Runs a sticky service whose only work is reporting the rider as stopped working when the app's
 * task is removed or the service is destroyed. reportOffline sends the stored token, location and
 * address to stopWork. On code 0 it records the offline state in the preference store and posts
 * WorkEvent and FragmentRefreshEvent so subscribers update their views.
 */
package com.dalvera.rider.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.eventbus.WorkEvent;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AccountUtil;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class KeepAliveService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logDefault("启动启动启动onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AppLogger.logDefault("启动启动启动onStartCommand");

        // START_STICKY asks the system to recreate the service if it kills the process while the
        // service is started.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.logDefault("启动启动启动IBinder");
        // Returning null means the service cannot be bound and is only used as a started service.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AppLogger.logDefault("手动杀进程触发方法");

        // Reported before super while the service is still alive; a task removal followed by
        // destruction can send the report twice.
        reportOffline();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        AppLogger.logDefault("设置中杀进程触发方法");
        reportOffline();
        super.onDestroy();
    }
    /**
     * 上报离线
     */
    private void reportOffline() {
        //获取定位数据
        String userLocation = GeoBitmapUtil.formatLocation(GeoBitmapUtil.PrefsStore.getString("loclat", ""),
                GeoBitmapUtil.PrefsStore.getString("loclong", ""));
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        paramMap.put("api_version", "1.1");
        paramMap.put("user_location", userLocation);
        paramMap.put("user_address", GeoBitmapUtil.PrefsStore.getString("address", ""));
        // Only a parsed code 0 changes local state and code 20000 logs the account out; a missing
        // code or message field throws inside the try and is ignored, and the error callbacks add
        // no handling of their own.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().stopWork(
                paramMap), new ApiSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                try {
                    JSONObject imgJson = new JSONObject(json.toString());
                    String code = imgJson.getString("code");
                    String message = imgJson.getString("message");
                    if (code.equals("0")) {
                        GeoBitmapUtil.PrefsStore.setBoolean("is_online", false);
                        GeoBitmapUtil.PrefsStore.setString("0", "0");
                        GeoBitmapUtil.PrefsStore.setString("online_status", "0");
                        //上传离线状态更新上班下班状态
                        EventBus.getDefault().post(new WorkEvent(false));
                        //是否下班状态进行控制碎片显示状态(0 下班 1 上班)
                        EventBus.getDefault().post(new FragmentRefreshEvent(true, false, false,
                                false));
                    } else if ("20000".equals(code)) {
                        AccountUtil.logout();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNetworkError() {
                super.onNetworkError();
            }

            @Override
            public void onErrorMessage(String errorMessage) {
            }
        });
    }

}
