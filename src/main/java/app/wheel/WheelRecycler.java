/*
 * Collects item views removed from a wheel's layout into two pools. On a non-cyclic wheel, views
 * whose index lies outside the adapter range go to invalidItems, and all others go to
 * recycledItems. Both lists are created lazily on the first append, and the getters hand views
 * back one at a time from the front.
 */
package app.wheel;

import android.view.View;
import android.widget.LinearLayout;

import com.dalvera.rider.mxexpand.mxview.mxwheel.AbstractWheel;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮条目视图回收器
 */

public class WheelRecycler {
    public AbstractWheel wheel;

    public List<View> recycledItems;

    public List<View> invalidItems;

    public WheelRecycler(AbstractWheel wheel) {
        this.wheel = wheel;
    }

    /**
     * j is the child slot and i the logical item index. A removal does not advance j, because the
     * next child shifts into that slot. firstIndex rises only for removals at slot 0, so it
     * returns the index of the first kept child. For example, with firstIndex 5, range 6 to 8 and
     * four children, index 5 is removed and 6 is returned.
     */
    public int recycleItems(LinearLayout layout, int firstIndex,
                            WheelRange range) {
        int i = firstIndex;
        int j = 0;
        while (j < layout.getChildCount()) {
            if (!range.contains(i)) {
                recycleView(layout.getChildAt(j), i);
                layout.removeViewAt(j);
                if (j == 0)
                    firstIndex++;
            } else {
                j++;
            }
            i++;
        }
        return firstIndex;
    }

    public final View pollFirstView(List<View> list) {
        if ((list != null) && (list.size() > 0)) {
            View view = list.get(0);
            list.remove(0);
            return view;
        }
        return null;
    }

    public View getInvalidItem() {
        return pollFirstView(this.invalidItems);
    }

    public View getRecycledItem() {
        return pollFirstView(this.recycledItems);
    }

    public void clearItems() {
        if (this.recycledItems != null) {
            this.recycledItems.clear();
        }
        if (this.invalidItems != null) {
            this.invalidItems.clear();
        }
    }

    public final List<View> appendView(View view, List<View> list) {
        if (list == null)
            list = new LinkedList<>();
        list.add(view);
        return list;
    }

    /**
     * count comes from the wheel's adapter, so the wheel must already have one set.
     */
    public final void recycleView(View view, int index) {
        int count = wheel.getViewAdapter().getItemsCount();
        if (((index < 0) || (index >= count)) && !wheel.isCyclic())
            this.invalidItems = appendView(view, this.invalidItems);
        else {
            // 循环滚轮时把下标折算到数据范围内
            while (index < 0) {
                index += count;
            }
            int position = index % count;
            this.recycledItems = appendView(view, this.recycledItems);
        }
    }
}
