/*
 * Checks several runtime permissions at once.
 */
package app.rider.common.face.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限检查：所有权限都已授予时返回 true。
 */
public class PermissionUtil {

    /**
     * Stops at the first permission that is not granted; an empty argument list returns true.
     */
    public static boolean hasPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
