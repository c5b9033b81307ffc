/*
 * Static permission checks: hasPermission compares the runtime grant with PERMISSION_GRANTED, and
 * the install and overlay checks ask the system only on versions that have those calls.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * 权限申请工具类
 */
public final class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean canInstallApps(Context context) {
        if (PermissionUtils.isOreoOrLater()) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        // canRequestPackageInstalls exists from Oreo, so older versions report true.
        return true;
    }

    public static boolean canDrawOverlays(Context context) {
        if (PermissionUtils.isMarshmallowOrLater()) {
            return Settings.canDrawOverlays(context);
        }
        // Settings.canDrawOverlays exists from Marshmallow, so older versions report true.
        return true;
    }
}
