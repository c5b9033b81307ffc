package app.wheel;

import com.dalvera.rider.mxexpand.mxview.mxwheel.AbstractWheel;

/**
 * 滚轮滚动监听器接口.
 * <p>
 * onScrollingStarted（）和onScrollingFinished（）方法在滚轮视图开始/结束滚动时被调用。
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时回调初始化
     *
     * @param mxwheel 滚动的视图
     */
    void onScrollingStarted(AbstractWheel mxwheel);

    /**
     * 滚动完成初始化回调
     *
     * @param mxwheel 滚动的视图.
     */
    void onScrollingFinished(AbstractWheel mxwheel);
}
