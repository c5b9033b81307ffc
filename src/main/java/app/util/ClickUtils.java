/*
 * Debounces clicks app-wide with a single static timestamp.
 */
package app.util;

/**
 * 防止重复点击：距上一次有效点击不足给定毫秒数时视为快速点击
 */
public class ClickUtils {
    public static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by every caller, so an accepted click on one button also blocks a different button
     * within the window. It starts at 0, so the first call always returns false.
     */
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(MIN_CLICK_DELAY_TIME);
    }

    public static boolean isFastClick(long delayTime) {
        long now = System.currentTimeMillis();
        // With 1000 ms, clicks at 5000 and 5600 give false then true. A rejected click does not
        // move the timestamp, so a click at 6100 is accepted again.
        if (now - lastClickTime < delayTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
