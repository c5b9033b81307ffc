/*
 * A two-child swipe row: the first child slides left to reveal the second, which sits just past
 * its right edge. Touches go through onInterceptTouchEvent and onTouchEvent into a ViewDragHelper.
 * Its callback clamps each drag, moves the other child by the same offset, and records open or
 * closed in currentState and in the SwipeLayoutManager singleton. That singleton lets rows close
 * one another. On release the front snaps open or closed with smoothSlideViewTo, and computeScroll
 * drives the settle frame by frame.
 */
package com.dalvera.rider.mxexpand.mxview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.ui.widget.SwipeLayoutManager;

public class SwipeLayout extends FrameLayout {

    public ViewDragHelper dragHelper;
    public int frontWidth;
    public int frontHeight;
    public int backWidth;
    public int backHeight;
    /**
     * 0 means closed and 1 open. onViewPositionChanged sets it when the front view reaches either
     * end of its range, and onInterceptTouchEvent reads it.
     */
    public int currentState = 0;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * When false, move events return before reaching the drag helper, so the row cannot be
     * dragged; down and up events still reach it.
     */
    public boolean canOpen = true;
    public View frontView;
    public View backView;

    public SwipeLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public final void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the animation started by open or close. Posting another
        // invalidation keeps computeScroll running each frame until it returns false.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 初始化完成
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child order is a contract: the first child is the sliding front view and the second is
        // the back view revealed on its right.
        frontView = getChildAt(0);
        backView = getChildAt(1);
    }

    /**
     * 拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = dragHelper.shouldInterceptTouchEvent(ev);
        // When the manager reports that another layout is the open one, it is closed and this
        // gesture is intercepted, so it never reaches this row's children.
        if (!SwipeLayoutManager.getInstance().isCurrentOrNone(this)) {
            SwipeLayoutManager.getInstance().closeOpenLayout();
            b = true;
        }
        //当侧滑菜单打开时，禁止父布局拦截事件
        if (currentState == 1) {
            requestDisallowInterceptTouchEvent(true);
        }
        return b;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //放置子view
        frontView.layout(0, 0, frontWidth, frontHeight);
        // The back view starts just past the front's right edge. At rest it is outside the row on
        // the right, and moving the front left by backWidth reveals it fully.
        backView.layout(frontView.getRight(), 0, frontView.getRight() + backWidth, backHeight);
    }

    /**
     * view大小改变的时候回调
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Measured sizes are cached here for onLayout and for clamping. View.layout calls
        // onSizeChanged before onLayout when the size changes, so the values are set before the
        // first layout.
        frontWidth = frontView.getMeasuredWidth();
        frontHeight = frontView.getMeasuredHeight();
        backWidth = backView.getMeasuredWidth();
        backHeight = backView.getMeasuredHeight();
    }

    /**
     * 处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While another layout is the open one, this row consumes every event without feeding the
        // drag helper and keeps the parent from intercepting.
        if (!SwipeLayoutManager.getInstance().isCurrentOrNone(this)) {
            requestDisallowInterceptTouchEvent(true);
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            //水平滑动时禁止父布局拦截事件
            case MotionEvent.ACTION_MOVE:
                if (!canOpen) {
                    return true;
                }
                float moveX = event.getX();
                float moveY = event.getY();
                // Deltas are measured between consecutive move events, not from the down point. A
                // step that is mostly horizontal stops the parent, such as a list, from taking
                // over the gesture.
                float diff = moveX - lastTouchX;
                float diffRaw = moveY - lastTouchY;
                if (Math.abs(diff) > Math.abs(diffRaw)) {
                    requestDisallowInterceptTouchEvent(true);
                }
                lastTouchX = moveX;
                lastTouchY = moveY;
                break;
        }
        // 将触摸事件回传给ViewDragHelper
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * 设置当前状态，0为关闭，1为打开
     */
    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    /**
     * 设置是否可以打开侧滑菜单
     */
    public void setIsCanOpen(boolean canOpen) {
        this.canOpen = canOpen;
    }

    /**
     * 关闭前景的view
     */
    public void close() {
        dragHelper.smoothSlideViewTo(frontView, 0, frontView.getTop());
        ViewCompat.postInvalidateOnAnimation(this); // 刷新界面,实则是调用本控件的computeScroll()
    }

    /**
     * 打开前景的view
     */
    public void open() {
        dragHelper.smoothSlideViewTo(frontView, -backWidth, frontView.getTop());
        ViewCompat.postInvalidateOnAnimation(this); // 刷新界面,实则是调用本控件的computeScroll
    }

    public ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // 两个view都可拖动
            return child == frontView || child == backView;
        }

        /**
         * 限制水平拖动范围
         *
         * @param child 当前拖动的View
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Example with frontWidth 1000 and backWidth 240: the front's left edge stays in
            // [-240, 0] and the back's in [760, 1000], so both ranges describe the same
            // edge-to-edge positions.
            if (child == frontView) {
                if (left > 0) {
                    left = 0;
                }
                if (left < -backWidth) {
                    left = -backWidth;
                }
            } else if (child == backView) {
                if (left < frontWidth - backWidth) {
                    left = frontWidth - backWidth;
                }
                if (left > frontWidth) {
                    left = frontWidth;
                }
            }
            return left;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return backWidth;
        }

        /**
         * 当view的位置改变时的回调
         *
         * @param changedView 位置改变的view
         * @param dx          水平方向移动的偏移量
         * @param dy          垂直方向移动的偏移量
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if (changedView == frontView) {
                // Shifting the other view by the same dx and dy keeps the two views edge to edge,
                // whichever one is being dragged.
                backView.layout(backView.getLeft() + dx, backView.getTop() + dy, backView.getRight() + dx, backView.getBottom() + dy);
            } else if (changedView == backView) {
                frontView.layout(frontView.getLeft() + dx, frontView.getTop() + dy, frontView.getRight() + dx, frontView.getBottom() + dy);
            }
            // The state changes only at the exact ends of the range, so positions in between keep
            // the previous state. The manager is told which layout is open, or that none is.
            if (frontView.getLeft() == -backWidth && currentState != 1) {
                setCurrentState(1);
                SwipeLayoutManager.getInstance().setOpenLayout(SwipeLayout.this);
            } else if (frontView.getLeft() == 0 && currentState != 0) {
                setCurrentState(0);
                SwipeLayoutManager.getInstance().resetOpenLayout();
            }
        }

        /**
         * 手指抬起时的回调
         *
         * @param xvel          水平方向的移动速度
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // Half the back width decides the snap: with backWidth 240, releasing at left -130
            // opens and releasing at -100 closes. The velocities are ignored.
            if (frontView.getLeft() < -backWidth / 2) {
                open();
            } else {
                close();
            }
        }
    };
}
