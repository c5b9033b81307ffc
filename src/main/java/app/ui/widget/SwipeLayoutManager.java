/*
 * Process-wide record of the single SwipeLayout currently open, created lazily with double-checked
 * locking. A layout may open when isCurrentOrNone returns true, and closeOpenLayout closes the
 * recorded layout but keeps the reference until resetOpenLayout clears it.
 */
package app.ui.widget;

import com.dalvera.rider.mxexpand.mxview.SwipeLayout;

public class SwipeLayoutManager {

    public static SwipeLayoutManager instance;

    public SwipeLayout openLayout;

    public static SwipeLayoutManager getInstance() {
        if (instance == null) {
            synchronized (SwipeLayoutManager.class) {
                if (instance == null) {
                    instance = new SwipeLayoutManager();
                }
            }
        }
        return instance;
    }

    public void setOpenLayout(SwipeLayout layout) {
        this.openLayout = layout;
    }

    public void resetOpenLayout() {
        openLayout = null;
    }

    public boolean isCurrentOrNone(SwipeLayout layout) {
        return openLayout == null || openLayout == layout;
    }

    public void closeOpenLayout() {
        if (openLayout != null) {
            openLayout.close();
        }
    }
}
