/*
 * Constructing the holder with either activity type replaces the shared static reference, and
 * clearIfSameActivity nulls it when the given activity has the same class as the held one.
 */
package app.ui.holder;

import android.app.Activity;
import android.util.Log;

import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxmine.mxwithdraw.WalletActivity;

/**
 * Holds a static reference to the current activity.
 */
public class ActivityRefHolder {
    public static ActivityReference current;

    public ActivityRefHolder(MainActivity current) {
        ActivityRefHolder.current = current;
    }

    public ActivityRefHolder(WalletActivity current) {
        ActivityRefHolder.current = current;
    }

    public static void clearIfSameActivity(Activity activity) {
        // Compares classes, not instances, so any instance of the held class clears it.
        if(current != null && current.getClass().equals(activity.getClass())) {
            Log.e("GetDataFromGeTui", current+"set Null");

            current = null;
        }
    }
}
