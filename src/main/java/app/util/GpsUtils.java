/*
 * Reports whether the device's GPS location provider is switched on.
 */
package app.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS开关
 */
public class GpsUtils {

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, not network location, and a missing LocationManager
        // gives false.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
