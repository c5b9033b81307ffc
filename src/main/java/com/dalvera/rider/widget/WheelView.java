/*
 * selectedIndex is kept in padded terms and drives both row colours and the listener. setSeletion
 * and getSeletedIndex convert to and from real item indices by adding or subtracting offset.
 * Scroll changes move the selection; lifting the finger snaps the scroll onto the selected row.
 */
package com.dalvera.rider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：a vertical list that snaps to one row. The list is padded with offset blank rows
 * above and below, so an index reported to the listener is the item's index plus offset.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private LinearLayout container;
    private List<String> items = new ArrayList<>();
    /**
     * Number of blank rows at each end. Change it before setItems, because the padding rows and
     * the view height are built from it there.
     */
    private int offset = 1;
    private int itemHeight;
    /**
     * The starting value 1 is the first real item when offset is 1.
     */
    private int selectedIndex = 1;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        // Row height is 40dp converted to pixels; every scroll position below is a multiple of it.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            textView.setText(item);
            container.addView(textView);
        }
        // With offset 1 the view is three rows tall, 120dp, so exactly one real row sits in the
        // middle.
        applyHeight(itemHeight * (offset * 2 + 1));
        refreshItemColors();
    }

    private void applyHeight(int height) {
        if (getLayoutParams() != null) {
            getLayoutParams().height = height;
        } else {
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
    }

    public void setSeletion(final int position) {
        // Scrolling to position * itemHeight centres the item because offset blank rows sit above
        // it. The scroll is posted so it runs after layout, while the colours change at once.
        selectedIndex = position + offset;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
        refreshItemColors();
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The row at the top edge plus offset is the one in the middle; e.g. itemHeight 120px and
        // t 170 round 1.42 to 1, giving padded index 2 with offset 1, the second real item.
        int index = offset + Math.round(t / (float) itemHeight);
        // Blank padding rows are never selected, and the listener fires only when the selected row
        // actually changes.
        if (index != selectedIndex && index >= offset && index < items.size() - offset) {
            selectedIndex = index;
            refreshItemColors();
            if (listener != null) {
                listener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Posted so the snap runs after the scroll view has handled this same up event.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, (selectedIndex - offset) * itemHeight);
                }
            });
        }
        return super.onTouchEvent(ev);
    }

    private void refreshItemColors() {
        // Every child is cast to TextView, which holds because setItems adds only TextViews; only
        // the selected padded index gets the first colour.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? 0xFF333333 : 0xFFBBBBBB);
        }
    }
}
