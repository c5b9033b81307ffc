/*
 * A ListView whose rows scroll horizontally to reveal a region of rightViewWidth pixels on their
 * right. onInterceptTouchEvent records the row under each down event, keeping the row from the
 * previous gesture as well. onTouchEvent fixes the swipe direction once per gesture and scrolls
 * the touched row with scrollTo. On release it opens or closes the row through ScrollHandler,
 * which animates in 10 ms steps. rowOpened and previousTouchedView carry state across gestures so
 * an open row is closed when another row is touched.
 */
package com.dalvera.rider.mxexpand.mxview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalvera.rider.R;

public class SwipeListView extends ListView {

    public float downX, downY;
    public View previousTouchedView, touchedView;
    public boolean rowOpened;
    public int rightViewWidth;
    /**
     * Boolean rather than boolean, so null can mean that the direction is not yet decided for the
     * current gesture. It is reset to null on each down event.
     */
    public Boolean horizontalSwipe;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
        // Reads index 0 of the styleable. getDimension returns pixels and falls back to 200 when
        // the attribute is unset.
        rightViewWidth = (int) array.getDimension(0, 200);
        array.recycle();
    }

    /**
     * 判断手指是否在右边区域之外
     */
    public final boolean isInRightRegion(float downX) {
        // True when x lies left of the revealed region. With width 1080 and rightViewWidth 200,
        // that is any x below 880.
        return downX < getWidth() - rightViewWidth;
    }

    public final boolean determineSwipeDirection(float diffX, float diffY) {
        boolean swipeState = false;
        // A direction is fixed only after 30 px of travel, and only when that axis moved more than
        // twice as far as the other. For example, dx 40 and dy 15 choose horizontal, while dx 40
        // and dy 25 decide nothing yet.
        if (Math.abs(diffX) > 30 && Math.abs(diffX) > (Math.abs(diffY) * 2)) {
            horizontalSwipe = true;
            swipeState = true;
        } else if (Math.abs(diffY) > 30 && Math.abs(diffY) > (Math.abs(diffX) * 2)) {
            horizontalSwipe = false;
            swipeState = true;
        }

        return swipeState;
    }

    public final void resetPressedState() {
        touchedView.setPressed(false);
        setPressed(false);
        refreshDrawableState();
    }

    /**
     * 打开layout
     */
    public final void openRightView(View view) {
        // Each call creates its own handler and animation. The message carries the view, its
        // current scroll and the target scroll, which is rightViewWidth when opening.
        ScrollHandler handler = new ScrollHandler();
        Message message = handler.obtainMessage();
        message.obj = view;
        message.arg1 = view.getScrollX();
        message.arg2 = rightViewWidth;
        message.sendToTarget();
        rowOpened = true;
    }

    /**
     * 关闭layout
     */
    public final void closeRightView(View view) {
        // Returns without animating when no row has been touched since the list was created.
        if (touchedView == null) {
            return;
        }
        ScrollHandler handler = new ScrollHandler();
        Message message = handler.obtainMessage();
        message.obj = view;
        message.arg1 = view.getScrollX();
        message.arg2 = 0;
        message.sendToTarget();
        rowOpened = false;
    }

    /**
     * 按下时记录触摸的行，斜向滑动时拦截事件，抬起时关闭已打开的行
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                horizontalSwipe = null;
                downX = ev.getX();
                downY = ev.getY();
                // pointToPosition returns -1 when no row is under the point, which leaves both
                // references unchanged. Otherwise the old row is kept so that later events can
                // close a row opened in an earlier gesture.
                int position = pointToPosition((int) downX, (int) downY);
                if (position >= 0) {
                    View view = getChildAt(position - getFirstVisiblePosition());
                    previousTouchedView = touchedView;
                    touchedView = view;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float dx = moveX - downX;
                float dy = moveY - downY;
                // Intercepts only when both axes moved at least 5 px from the down point, so
                // diagonal drags are taken from the row's children.
                if (Math.abs(dx) >= 5F && Math.abs(dy) >= 5F) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Closes the open row when the touch landed on a different row, or left of the
                // revealed region.
                if (rowOpened && (previousTouchedView != touchedView || isInRightRegion(x))) {
                    closeRightView(previousTouchedView);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    float diffX = x - downX;
                    float diffY = y - downY;

                    if (horizontalSwipe == null && !determineSwipeDirection(diffX, diffY)) {
                        break;
                    }

                    if (horizontalSwipe) {
                        // 每次触摸一行时，先关闭之前打开的行
                        if (rowOpened && previousTouchedView != touchedView) {
                            closeRightView(previousTouchedView);
                        }

                        // 如果打开了，则要从打开时的偏移位置开始滑动
                        if (rowOpened && previousTouchedView == touchedView) {
                            // An open row starts from its offset. With rightViewWidth 200,
                            // dragging right by 50 gives diffX -150, so the row scrolls to 150 and
                            // closes as the finger moves right.
                            diffX = diffX - rightViewWidth;
                        }

                        // A positive scrollTo shifts the row's content left; dragging left by 80
                        // scrolls to 80. Outside the open range the row keeps its last position.
                        if (diffX < 0 && diffX > -rightViewWidth) {
                            touchedView.scrollTo((int) -diffX, 0);
                        }
                        return true;
                    } else {
                        if (rowOpened) {
                            closeRightView(previousTouchedView);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    resetPressedState();
                    // An open row is closed if this gesture touched another row or was not a
                    // horizontal swipe.
                    if (rowOpened && (previousTouchedView != touchedView || horizontalSwipe == null || !horizontalSwipe)) {
                        closeRightView(previousTouchedView);
                    }

                    if (horizontalSwipe == null || !horizontalSwipe) {
                        break;
                    }

                    // Opens only after more than half the region was swiped: with rightViewWidth
                    // 200, more than 100 px to the left. Otherwise the row animates back to 0.
                    if (downX - x > rightViewWidth / 2) {
                        openRightView(touchedView);
                    } else {
                        closeRightView(touchedView);
                    }
                    return true;
                }
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return super.onTouchEvent(event);
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public void setRightViewWidth(int rightViewWidth) {
        this.rightViewWidth = rightViewWidth;
    }

    /***
     *  实现View平滑移动Handler
     * */
    @SuppressLint("HandlerLeak")
    public class ScrollHandler extends Handler {

        /**
         * A scrollStep of 0 marks the handler as idle. The first message loads the target, and the
         * delayed empty messages that follow advance the scroll.
         */
        public int currentX, targetX, scrollStep = 0;
        public View targetView;
        public boolean animating = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            boolean endAnimating = false;
            if (scrollStep == 0) {
                if (animating) {
                    return;
                }
                animating = true;
                targetView = (View) msg.obj;
                currentX = msg.arg1;
                targetX = msg.arg2;
                // The step is a tenth of the distance. Scrolling from 0 to 200 gives 20 px per
                // message, about ten messages sent 10 ms apart.
                scrollStep = (int) (((targetX - currentX) * 10) * 1.0 / 100);

                if (scrollStep < 0 && scrollStep > -1) {
                    scrollStep = -1;
                } else if (scrollStep > 0 && scrollStep < 1) {
                    scrollStep = 1;
                }

                // A distance under 10 px would give a step of 0 after the int cast, so the view
                // jumps straight to the target instead.
                if (Math.abs(targetX - currentX) < 10) {
                    endAnimating = true;
                    targetView.scrollTo(targetX, 0);
                    resetAnimation();
                }
            }
            if (!endAnimating) {
                currentX = currentX + scrollStep;
                // The last step is clamped: from 0 to 205 with step 20, currentX reaches 220,
                // which passes 205, so it is set to 205 and the animation ends.
                if ((scrollStep > 0 && currentX > targetX) || (scrollStep < 0 && currentX < targetX)) {
                    endAnimating = true;
                }
                if (endAnimating) {
                    currentX = targetX;
                }
                targetView.scrollTo(currentX, 0);
                invalidate();
                if (!endAnimating) {
                    sendEmptyMessageDelayed(0, 10);
                } else {
                    resetAnimation();
                }
            }
        }

        public final void resetAnimation() {
            animating = false;
            scrollStep = 0;
        }
    }
}
