/*
 * Single-method callback that asks its implementer to reload.
 */
package app.listener;

public interface RefreshListener {
    void reload();
}
