/*
 * Startup hook that passes the Application to PrefsStore; call it once when the app starts.
 */
package app.rider.core.util;

import android.app.Application;

import app.util.PrefsStore;

/**
 * 应用启动时的初始化
 */
public class AppInitializer {

    public static void init(Application application) {
        PrefsStore.init(application);
    }
}
