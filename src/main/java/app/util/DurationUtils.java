package app.util;

/**
 * 时长显示
 */
public class DurationUtils {

    /**
     * 秒数转为"X小时Y分钟"，不足一小时为"Y分钟"，不足一分钟按1分钟
     */
    public static String format(long seconds) {
        // Seconds round up to whole minutes with a minimum of one. For example, 0 or 45 gives 1,
        // 61 gives 2, and 3720 gives 62, shown as "1小时2分钟".
        long minutes = Math.max((seconds + 59) / 60, 1);
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }
}
