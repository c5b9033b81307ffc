/*
 * Single-method callback that asks its implementer to finish a load-more operation.
 */
package app.listener;

public interface LoadMoreFinishListener {
    void finishLoadMore();
}
