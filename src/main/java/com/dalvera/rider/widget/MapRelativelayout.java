/*
 * Container for a touch-driven child inside a NestedScrollView. While a gesture is in progress it
 * asks the scroll view not to intercept events, and it releases that request when the finger
 * lifts. It never intercepts events itself.
 */
package com.dalvera.rider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

public class MapRelativelayout extends RelativeLayout {

    public NestedScrollView scrollView;

    public MapRelativelayout(Context context) {
        super(context);
    }

    public MapRelativelayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            //当手指松开时让父控件重新分发触摸事件
            int action = ev.getAction();
            // getAction is not masked, so multi-pointer actions fall into the else branch and keep
            // the scroll view from intercepting.
            if (action == MotionEvent.ACTION_UP) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                //通知父控件不要拦截事件
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false lets the children receive every event.
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming events that the children leave unhandled keeps the later events of that
        // gesture coming to this layout.
        return true;
    }



    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

}
