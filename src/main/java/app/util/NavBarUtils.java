/*
 * Reads the platform's own resources to tell whether a navigation bar is configured and how tall
 * it is in pixels.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 底部导航栏
 */
public class NavBarUtils {

    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the system resource is absent, so such devices report no
        // bar and a height of 0.
        return id > 0 && resources.getBoolean(id);
    }

    public static int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
