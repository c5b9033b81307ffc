/*
 * Turns touch events into scroll distances for a wheel and replays Scroller animations as a stream
 * of distance callbacks. Drags go straight to onScroll2. Flings and setDistanceWithTime start the
 * Scroller and post a Handler message that keeps reporting deltas until the animation finishes.
 * When a CANCELED run ends it calls onJustify and starts an INVALID_POINTER run, and the end of
 * that run fires onScrollFinished.
 */
package app.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚动控制类， 用于响应滚轮上手指触摸的滚轮
 */
public abstract class WheelScroller
{
    public static interface ScrollingListener
    {
        /**
         * 滚动开始回调初始化
         */
        void onScrollStarted();

        /**
         * 滚动完毕回调初始化
         */
        void onScrollFinished();

        /**
         * 触碰松开时的回调初始化
         */
        void onTouchUp();

        /**
         * 触碰手指时的回调初始化
         */
        void onTouchDown();

        /**
         * 在滚动或手指触摸滚轮上回调初始化
         *
         * @param distance 触摸位置的距离
         */
        void onScroll2(int distance);

        /**
         * 滚轮再调整
         */
        void onJustify();
    }

    /**
     * This is the default animation length in milliseconds, used by setDistanceWithTime when it is
     * given 0.
     */
    public static final int SCROLLING_DURATION = 400;

    /**
     * The animation is forced to finish once the current and final positions differ by less than
     * this, which with 1 means they are equal.
     */
    public static final int MIN_DELTA_FOR_SCROLLING = 1;

    // Текущий скроллер
    public Scroller scroller;

    // 最后的触摸点
    public float lastTouchPosition;

    public ScrollingListener listener;

    public GestureDetector gestureDetector;

    // 滚动是否启动
    public boolean scrolling;

    public Context context;

    // 最后的滚动偏移量
    public int lastScrollOffset;

    // 滚轮处理信息
    private static final int CANCELED = 0;
    /**
     * These codes serve as message kinds: CANCELED drives a fling or a programmed scroll, and
     * INVALID_POINTER drives the run that follows justification.
     */
    private static final int INVALID_POINTER = 1;

    // 消息处理
    public Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 计算滚轮位置
            scroller.computeScrollOffset();
            // For example, with lastScrollOffset 0 and a current position of 30, onScroll2 gets a
            // delta of -30, and lastScrollOffset becomes 30 for the next step.
            int currentCurrY = getCurrentPosition();
            // 计算滚轮之间的距离
            int delta = lastScrollOffset - currentCurrY;
            lastScrollOffset = currentCurrY;
            if (delta != 0) {
                // 通知滚动距离
                listener.onScroll2(delta);
            }

            // 判断是否存在差值
            if (Math.abs(currentCurrY - getFinalPosition()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                // Re-posting the same code runs one animation step per message until the Scroller
                // reports finished.
                animationHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == CANCELED) {
                // 位置修正
                completeScroll();
            } else {
                // 停止方法
                endScroll();
            }
        }
    };

    /**
     * @param context  数据上下文对象
     * @param scrollingListener        手势监听器对象
     */
    public WheelScroller(Context context, ScrollingListener scrollingListener) {
        // 滚轮手势监听器
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // 滚轮惯性移动
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // Reset so that the first delta of the fling is measured from the Scroller's start
                // position of 0.
                lastScrollOffset = 0;
                // 按手势速度开始惯性滚动
                fling(lastScrollOffset, (int) velocityX, (int) velocityY);
                // 执行滚轮滑动方法回调
                setNextMessage(CANCELED);
                // 滚轮惯性移动处理完毕
                return true;
            }

            // 滚轮移动
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                return true;
            }
        });
        // 不响应长按事件
        this.gestureDetector.setIsLongpressEnabled(false);
        // 初始化滚轮控制类
        this.scroller = new Scroller(context);
        this.listener = scrollingListener;
        this.context = context;
    }

    /**
     * 设置滚轮动画执行方式
     */
    public void setInterpolator(Interpolator interpolator) {
        this.scroller.forceFinished(true);
        this.scroller = new Scroller(this.context, interpolator);
    }

    public abstract float getEventPosition(MotionEvent event);

    public abstract void startScroll(int distance, int duration);

    public abstract int getCurrentPosition();

    public abstract int getFinalPosition();

    public abstract void fling(int position, int velocityX, int velocityY);

    /**
     * 处理触摸事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        // A new touch stops any running animation and drops pending messages, so no stale deltas
        // arrive during the drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  // 点击事件时触发
                // 获取移动时手指点击的坐标
                lastTouchPosition = getEventPosition(event);
                // 强制停止滚动
                this.scroller.forceFinished(true);
                // 清理动画处理操作信息
                this.clearMessages();
                // 触发点击事件回调
                this.listener.onTouchDown();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: // 滚轮滚动
                // 计算手指移动偏移量
                int scrollPixels = (int) (getEventPosition(event) - lastTouchPosition);
                if (scrollPixels != 0) {
                    // 初始化滚动事件
                    this.beginScroll();
                    // 触发滚动回调
                    this.listener.onScroll2(scrollPixels);
                    this.lastTouchPosition = getEventPosition(event);
                }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: // 手指离开
                // This check runs before the gesture detector sees this up event, so a fling
                // started from this same event does not suppress onTouchUp.
                if (this.scroller.isFinished()) // 判断滚轮是否停止
                    this.listener.onTouchUp(); // 执行放手回调事件
        }
        // 执行点击手势
        if (!this.gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                completeScroll();
            }
        }
        return true;
    }

    /**
     * 设置下一个消息为动画部分
     */
    public final void setNextMessage(int message) {
        // Clearing first keeps at most one animation message queued, so two loops never report
        // deltas at the same time.
        clearMessages();
        this.animationHandler.sendEmptyMessage(message);
    }

    public final void clearMessages() {
        this.animationHandler.removeMessages(CANCELED);
        this.animationHandler.removeMessages(INVALID_POINTER);
    }

    //-------------- 滚动滚轮信息处理（触摸） -------------//

    public final void completeScroll() {
        this.listener.onJustify();
        // The INVALID_POINTER run that follows calls endScroll when the Scroller finishes, instead
        // of justifying again.
        setNextMessage(INVALID_POINTER);
    }

    // 结束滚动
    public void endScroll() {
        if (this.scrolling) {
            this.listener.onScrollFinished();
            this.scrolling = false;
        }
    }

    public final void beginScroll() {
        if (!this.scrolling) {
            this.scrolling = true;
            this.listener.onScrollStarted();
        }
    }

    //-------------- 指定滚轮滚动距离以及时间 ---------------//

    /**
     * 设置滚轮滚动的时间以及距离
     * @param distance 滚动的距离
     * @param time 滚动时间，为0时使用默认时长
     */
    public void setDistanceWithTime(int distance, int time) {
        // Any running animation is cut off and the offset is reset. Each reported delta is last
        // minus current, so for a distance of 100 the deltas sum to -100.
        this.scroller.forceFinished(true);
        this.lastScrollOffset = 0;
        int duration = time == 0 ? SCROLLING_DURATION : time;
        startScroll(distance, duration);
        setNextMessage(CANCELED);
        beginScroll();
    }

    /**
     * 直接停止滚动
     */
    public void stopScroll() {
        // Only the Scroller is stopped. The next pending message finds it finished and goes on to
        // justify or end, depending on its code.
        this.scroller.forceFinished(true);
    }
}
