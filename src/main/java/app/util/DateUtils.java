/*
 * Turns the current time or an epoch-millisecond timestamp into short date strings ("dd", "MM" or
 * "yyyy-MM-dd") in the device's default time zone; each call builds a new SimpleDateFormat and
 * leaves it in the shared static formatter field.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static SimpleDateFormat formatter;

    public static  String getDayOfMonth(){
        // 创建一个日期对象
        Date date = new Date();

        // 创建一个日期格式化对象，指定所需的格式
        formatter = new SimpleDateFormat("dd");

        return formatter.format(date);
    }

    public static String getMonthOfYear(){
        // 创建一个日期对象
        Date date = new Date();

        // 创建一个日期格式化对象，指定所需的格式
        formatter = new SimpleDateFormat("MM");

        return formatter.format(date);
    }

    public static String formatDate(long currentTimeMillis) {
        // 将时间戳转换为 Date 对象
        Date date = new Date(currentTimeMillis);

        // 定义日期格式
        formatter = new SimpleDateFormat("yyyy-MM-dd");

        // 格式化日期
        return formatter.format(date);
    }
}
