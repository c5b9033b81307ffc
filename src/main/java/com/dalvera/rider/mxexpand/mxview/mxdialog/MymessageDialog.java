/*
 * Builds a message dialog with cancel and confirm buttons from a layout and publishes all three
 * through static fields.
 */
package com.dalvera.rider.mxexpand.mxview.mxdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.dalvera.rider.R;

/**
 * 提示对话框，与 OpenDoDialog 一样只跟踪当前一个：每次 show 替换静态的对话框与按钮
 */
public class MymessageDialog {
    public static Dialog dialog;
    public static Button cancelButton;
    public static Button confirmButton;

    public static Dialog show(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        dialog = new Dialog(context, R.style.Custom_Progress);
        dialog.setContentView(R.layout.dialog_my_message);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
        // The buttons are found here, so callers attach click handlers only after show returns.
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        confirmButton = (Button) dialog.findViewById(R.id.btn_confirm);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
        return dialog;
    }

    public static void dismiss() {
        // Leaves the static fields set, so they keep pointing at the last dialog until the next
        // show.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
