// Stand-in for CalendarView (library not served): a FrameLayout holding the month view named by the layout's
// month_view attribute, showing this month; a horizontal fling shows the month before or after and tells the
// OnMonthChangeListener.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Map;

public class CalendarView extends FrameLayout {

    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private final MonthView monthView;
    private final GestureDetector flingDetector;
    private int year = today.get(java.util.Calendar.YEAR);
    private int month = today.get(java.util.Calendar.MONTH) + 1;
    private Map<String, Calendar> schemes;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a month_view attribute this stub shows no month at all, unlike CalendarView,
        // which falls back to its default month view.
        monthView = createMonthView(context, attrs);
        if (monthView != null) {
            monthView.show(year, month, null);
            addView(monthView);
        }
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A fling swaps the month at once and with no year range, where CalendarView pages
                // months with a swipe and bounds them by its range.
                moveMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    private static MonthView createMonthView(Context context, AttributeSet attrs) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                String name = attrs.getAttributeValue(i);
                try {
                    return (MonthView) Class.forName(name).getConstructor(Context.class).newInstance(context);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("month_view " + name, e);
                }
            }
        }
        return null;
    }

    private void moveMonth(int delta) {
        month += delta;
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        if (monthView != null) {
            monthView.show(year, month, schemes);
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    /** Watches every touch, also one the month view takes, for a fling. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        return flingDetector.onTouchEvent(event) || handled;
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    /** Marks the days of the map, keyed by Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        if (monthView != null) {
            monthView.show(year, month, schemes);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
