/*
 * Each outcome carries an int code: GRANT 0, DENIED -1, IGNORE -2, returned by getValue.
 */
package app.permission;

/**
 * 权限申请结果
 */
public enum PermissionState {
    GRANT(0),
    DENIED(-1),
    IGNORE(-2);

    PermissionState(int t) {
        this.type = t;
    }

    public int type;

    public int getValue() {
        return type;
    }
}
