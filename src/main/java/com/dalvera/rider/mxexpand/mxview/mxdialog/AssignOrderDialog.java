/*
 * Order assignment prompt tracked through one static reference, which dismissDialog closes and
 * clears.
 */
package com.dalvera.rider.mxexpand.mxview.mxdialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 派单提示弹窗。Like OpenDoDialog, one dialog is tracked at a time in the static instance;
 * MainActivity closes it from its assign buttons.
 */
public class AssignOrderDialog extends Dialog {
    public static AssignOrderDialog instance;

    public AssignOrderDialog(Context context, int theme) {
        super(context, theme);
    }

    public static void dismissDialog() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        // Cleared even when it was not showing, so no closed dialog is kept.
        instance = null;
    }
}
