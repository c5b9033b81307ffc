/*
 * Thin wrappers around android.util.Log. Every message goes through String.valueOf, so a null
 * message is logged as "null".
 */
package app.util;

import android.util.Log;

/**
 * 日志输出
 */
public class AppLogger {

    /**
     * The shared tag for every method except logError, which takes its own.
     */
    public static final String TAG = "rider";

    public static void logDefault(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        // log and logDebug behave the same: both write at debug level.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
