// Stand-in for GeTui's PushService (push service, not served): the push process's service, which the app subclasses so
// that it runs under the app's name; without a push server it holds no connection.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
