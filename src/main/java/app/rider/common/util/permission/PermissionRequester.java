/*
 * Requests runtime permissions for one activity. Call setPermissions and setListener before
 * request. request checks every permission through DelayedAction. If none is denied, onSuccess
 * runs at once on the calling thread. Otherwise a headless PermissionsFragment is found or added
 * under a fixed tag, and it is given the listener and the permissions to request.
 */
package app.rider.common.util.permission;

import android.app.Activity;
import android.app.FragmentManager;

import com.dalvera.rider.utils.permissions.PermissionsFragment;

/**
 * 申请运行时权限：已全部授予时直接回调 onSuccess，否则通过 PermissionsFragment 申请
 */
public class PermissionRequester {
    /**
     * The fragment tag, so a fragment that is already attached is found and reused instead of a
     * second one being added.
     */
    private static final String TAG = "PermissionsFragment";

    private final Activity activity;
    /**
     * The empty default means calling request without setPermissions reports success straight
     * away.
     */
    private String[] permissions = new String[0];
    private PermissionListener listener;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    public void request() {
        boolean granted = true;
        for (String permission : permissions) {
            if (DelayedAction.isPermissionDenied(activity, permission)) {
                granted = false;
            }
        }
        // With no listener set, a fully granted request returns silently.
        if (granted) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitAllowingStateLoss lets the add go through even after the activity saved its
            // state. executePendingTransactions attaches the fragment now, before
            // requestAppPermissions needs it.
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        // The callback is replaced on every request, so on a reused fragment the most recent
        // listener receives the result.
        fragment.setCallback(listener);
        fragment.requestAppPermissions(permissions);
    }
}
