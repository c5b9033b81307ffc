/*
 * Keeps at most one loading dialog in a static field. Every show first closes the current one and
 * builds a new dialog. dismiss closes it and forgets it.
 */
package com.dalvera.rider.mxexpand.mxview.mxdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dalvera.rider.R;

/**
 * 全局唯一的加载对话框：show 替换当前的对话框，dismiss 关闭它
 */
public class Buffer_CircleDialog {
    public static Dialog dialog;

    public static Dialog show(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // In this form outside taps never cancel.
        return show(context, message, cancelable, false, cancelListener);
    }

    /**
     * cancelable: 返回键可取消；canceledOnTouchOutside: 点击外部可取消
     */
    public static Dialog show(Context context, CharSequence message, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        // Stops two loading dialogs stacking when show is called while one is open.
        dismiss();
        dialog = new Dialog(context, R.style.Custom_Progress);
        dialog.setContentView(R.layout.dialog_buffer_circle);
        TextView messageText = (TextView) dialog.findViewById(R.id.tv_loading_message);
        // A null or empty message hides the text view and leaves the rest of the layout.
        if (message == null || message.length() == 0) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
        // Nulled even if already hidden, so isShowing reads false afterwards.
        dialog = null;
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
