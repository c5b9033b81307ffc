/*
 * Builds the deposit confirmation dialog from a layout and keeps it and its two text buttons in
 * static fields for the caller to wire up.
 */
package com.dalvera.rider.mxexpand.mxview.mxdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.dalvera.rider.R;

/**
 * 保证金确认对话框，只跟踪当前一个：showDialog 之后再给 confirmView、cancelView 设置点击
 */
public class BailDepositDialog {
    public static Dialog dialog;
    public static TextView confirmView;
    public static TextView cancelView;

    public static Dialog showDialog(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        // Each call replaces the static references without dismissing a dialog that is already
        // open.
        dialog = new Dialog(context, R.style.Custom_Progress);
        dialog.setContentView(R.layout.dialog_bail_deposit);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
        confirmView = (TextView) dialog.findViewById(R.id.tv_confirm);
        cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
        return dialog;
    }

    public static void dismiss() {
        // The reference stays set after closing, so repeated dismiss calls simply dismiss the same
        // dialog again.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
