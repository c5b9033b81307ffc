// Stand-in for GeTui's PushManager (push service, not served; no push server): initialize() makes this install's
// client id locally (kept in the app's preferences), goes online once and starts the app's GTIntentService subclass
// declared in its manifest with that id. getClientid answers null until then.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "getui_push";
    private boolean online;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        if (online) {
            return;
        }
        online = true;
        Class<?> service = findIntentService(app);
        if (service != null) {
            app.startService(new Intent(app, service).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    public String getClientid(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("clientid", null);
    }

    private static Class<?> findIntentService(Context app) {
        ServiceInfo[] services;
        try {
            services = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ServiceInfo info : services != null ? services : new ServiceInfo[0]) {
            try {
                Class<?> type = Class.forName(info.name);
                if (GTIntentService.class.isAssignableFrom(type)) {
                    return type;
                }
            } catch (ClassNotFoundException e) {
                // A service named in the manifest but not in this build: not the push receiver.
            }
        }
        return null;
    }
}
