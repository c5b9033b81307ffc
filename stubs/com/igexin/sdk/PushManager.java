// Stand-in for GeTui's PushManager (push service, not served; no push server): initialize() makes this install's
// client id locally (kept in the app's preferences), connects the install to the push core (PushService), goes online
// once and starts the app's GTIntentService subclass declared in its manifest with that id. getClientid answers null
// until then.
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
            // In this stub the client id is a random local UUID, where the GeTui SDK gets it from
            // its push server when it registers.
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        PushService.connect(app);
        if (online) {
            return;
        }
        online = true;
        Class<?> service = findService(app, GTIntentService.class);
        if (service != null) {
            app.startService(new Intent(app, service).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    public String getClientid(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("clientid", null);
    }

    /** The service of the given push type that the app declares in its manifest. */
    static Class<?> findService(Context app, Class<?> type) {
        ServiceInfo[] services;
        try {
            services = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ServiceInfo info : services != null ? services : new ServiceInfo[0]) {
            try {
                Class<?> declared = Class.forName(info.name);
                if (type.isAssignableFrom(declared)) {
                    return declared;
                }
            } catch (ClassNotFoundException e) {
                // A service named in the manifest but not in this build: not a push service.
            }
        }
        return null;
    }
}
