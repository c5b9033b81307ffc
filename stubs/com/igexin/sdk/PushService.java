// Stand-in for GeTui's PushService (push service, not served): the push core's service, which the app subclasses and
// declares in its manifest so that it runs under the app's name. There is no push server: PushManager.initialize
// connects this install (its context and client id), and transmit(clientId, payload) is the server's side, a message
// for a client id. It reaches the install that holds that id: the core's service starts with the payload and hands it
// to the app's GTIntentService subclass, as the SDK does.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.nio.charset.StandardCharsets;

public class PushService extends Service {

    private static Context connected;

    static synchronized void connect(Context app) {
        connected = app;
    }

    /** Sends a pass-through message to a client id; a message for an id that no connected install holds is dropped. */
    public static synchronized void transmit(String clientId, String payload) {
        // GeTui's PushService has no transmit; in this stub it plays the server's side, and only
        // the install last connected in this process can receive.
        Class<?> core = connected == null ? null : PushManager.findService(connected, PushService.class);
        if (core != null && clientId != null && clientId.equals(PushManager.getInstance().getClientid(connected))) {
            connected.startService(new Intent(connected, core)
                    .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8)));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Class<?> receiver = PushManager.findService(this, GTIntentService.class);
        if (intent != null && receiver != null) {
            startService(new Intent(this, receiver).putExtras(intent));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
