/*
 * Read-only accessors for the build constants that describe the device's brand, model and Android
 * release.
 */
package app.util;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
