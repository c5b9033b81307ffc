/*
 * Subclasses receive a permission request's outcome as a map from string key to state.
 */
package app.permission;

import java.util.Map;

/**
 * 权限申请回调
 */
public abstract class PermissionCallback {
    public abstract void onResult(Map<String, PermissionState> result);
}
