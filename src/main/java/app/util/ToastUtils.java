/*
 * Shows toasts with different durations and positions. Only showIfEnabled, showWithLog and
 * showResId check the static enabled switch; showLong, showCenter and showShort ignore it.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    // 控制是否可以开启Toast
    public static boolean enabled = true;


    public static void showLong(Context context, String message) {
        // message.toString() throws NullPointerException for a null message; an empty message
        // shows nothing.
        if (TextUtils.isEmpty(message.toString())) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showCenter(Context context, String message) {
        if (TextUtils.isEmpty(message.toString())) {
            return;
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Neither an empty check nor the enabled switch applies here.
     */
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * toast内容
     *
     * @param context 上下文
     * @param message msg
     */
    public static void showIfEnabled(Context context, CharSequence message){
        if (TextUtils.isEmpty(message.toString())) {
            return;
        }
        if (!enabled) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showWithLog(Context context, CharSequence message) {
        Toast toast = null;

        if (TextUtils.isEmpty(message.toString())) {
            return;
        }

        // When enabled, a null context is skipped silently; otherwise the context and message are
        // logged before a short toast is shown.
        if (enabled) {
            if (context != null) {
                //添加log
                AppLogger.logDefault("context=" + context + ",message=" + message);
                toast = Toast.makeText(context, message + "", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            return;
        }

    }

    /**
     * toast内容
     *
     * @param context 上下文
     * @param message 消息
     */
    public static void showResId(Context context, int message) {
        // message is a string resource id, which Toast.makeText resolves; no empty check applies.
        if (enabled) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
