/*
 * Reads screen dimensions from the activity's window.
 */
package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class DensityUtils {

    /**
     * 屏幕宽度(像素)
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width for the current orientation, so the value changes when the device rotates.
        return metrics.widthPixels;
    }
}
