/*
 * Pairs a permission with whether the system would still show the user a rationale for it.
 */
package app.rider.common.util.permission;

/**
 * 一项权限的申请结果：showRationale 为 true 表示系统仍会向用户说明并可再次申请
 */
public class PermissionInfo {
    /**
     * The permission string as passed to the system.
     */
    public String name;
    public boolean showRationale;

    public PermissionInfo(String name, boolean showRationale) {
        this.name = name;
        this.showRationale = showRationale;
    }
}
