/*
 * Single-method callback that asks its implementer to finish a refresh.
 */
package app.listener;

public interface RefreshFinishListener {
    void finishRefresh();
}
