/*
 * Keeps a lazily created singleton list of registered activities. Pages must call addActivity and
 * removeActivity themselves, and the finishing methods reach only the activities still listed.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈管理：登记打开的页面，退出登录或退出应用时一并关闭
 */
public class SessionManager {
    private static SessionManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭指定类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy so that removing entries inside the loop does not disturb it; the
        // class match is exact, so subclasses of cls stay open.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * 退出登录：关闭所有登记的页面
     */
    public void logout() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void exitApp(Context context) {
        // Exiting the app does the same as logging out: every registered page is finished.
        logout();
    }
}
