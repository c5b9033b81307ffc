/*
 * The vertical specialization of WheelScroller reads touch positions from the Y axis and moves the
 * Scroller only along Y.
 */
package app.wheel;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 垂直滚轮滚动控制类
 */

public class VerticalWheelScroller extends WheelScroller {
    /**
     * @param context 上下文对象
     * @param scrollingListener 手势监听器对象
     */
    public VerticalWheelScroller(Context context, ScrollingListener scrollingListener) {
        super(context, scrollingListener);
    }

    @Override
    public float getEventPosition(MotionEvent event) {
        return event.getY();
    }

    @Override
    public void startScroll(int distance, int duration) {
        scroller.startScroll(0, 0, 0, distance, duration);
    }

    @Override
    public int getCurrentPosition() {
        return this.scroller.getCurrY();
    }

    @Override
    public int getFinalPosition() {
        return this.scroller.getFinalY();
    }

    @Override
    public void fling(int position, int velocityX, int velocityY) {
        // Velocity is negated so that a downward fling drives Y negative. The base class delta,
        // last minus current, then comes out positive, which matches the sign of a downward drag.
        // The bounds span nearly the whole int range.
        scroller.fling(0, position, 0, -velocityY, 0, 0, -2147483647, 2147483647);
    }
}
