/*
 * Answers runtime-permission questions in a way that also works below API 23, where permissions
 * are granted at install. On those versions both checks return false. openSettingsDelayed later
 * sends the user to this app's system settings page after a denial.
 */
package app.rider.common.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * 权限状态查询，以及被拒绝后延时打开应用设置页
 */
public class DelayedAction {

    public static boolean isPermissionDenied(Activity activity, String permission) {
        // Below API 23 this is always false, so the permission counts as granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        // From API 23 this is true only after a plain denial. It is false both before the first
        // request and after a denial with "don't ask again", so callers combine it with
        // isPermissionDenied to tell those two cases apart.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 任一权限仍会显示说明时为 true
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        // An empty array returns false.
        for (String permission : permissions) {
            if (shouldShowRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * delayMillis 毫秒后打开本应用的设置页，页面已关闭则不打开
     */
    public static void openSettingsDelayed(final Activity activity, int delayMillis) {
        // Posting to the main looper lets this be called from any thread; the runnable keeps the
        // activity referenced until it runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delay ends, so a page closed during the wait does not open
                // settings.
                if (activity.isFinishing()) {
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's own package name opens this app's details page
                // and not a general settings list.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        }, delayMillis);
    }
}
