/*
 * Receives the outcome of a permission request made through PermissionRequester.
 */
package app.rider.common.util.permission;

/**
 * 权限申请回调
 */
public interface PermissionListener {
    void onSuccess();

    /**
     * @param isPermanent 用户选择了不再询问，只能去设置中开启
     */
    void onFailed(boolean isPermanent);
}
