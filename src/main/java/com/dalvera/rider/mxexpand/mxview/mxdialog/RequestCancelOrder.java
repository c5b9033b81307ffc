/*
 * Shows a centered request dialog with an optional message, a title view and two buttons.
 * showRequestCancel stores the new dialog and its views in static fields for the caller to fill in
 * and wire up, then shows the dialog. A later call replaces them all, so cancelCurrent acts on the
 * latest dialog only.
 */
package com.dalvera.rider.mxexpand.mxview.mxdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvera.rider.R;

public class RequestCancelOrder extends Dialog {

    public static RequestCancelOrder instance;
    public static Button cancelButton, confirmButton;
    /**
     * Looked up but never given text here, so the caller sets the title through this field after
     * showing.
     */
    public static TextView titleText;

    public RequestCancelOrder(Context context) {
        super(context);
    }

    public RequestCancelOrder(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Needs a prior showRequestCancel; cancel also fires the listener passed there.
     */
    public static void cancelCurrent() {
        instance.cancel();
    }

    public static RequestCancelOrder showRequestCancel(Context context, CharSequence tishi,
                                                       boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        instance = new RequestCancelOrder(context, R.style.Custom_Progress);
        instance.setTitle("");
        instance.setContentView(R.layout.dialog_request_order);
        // A null or empty message removes the view from the layout, so no blank line is left.
        if (tishi == null || tishi.length() == 0) {
            instance.findViewById(R.id.btn_camera).setVisibility(View.GONE);
        } else {
            ((TextView) instance.findViewById(R.id.btn_camera)).setText(tishi);
        }
        titleText = (TextView) instance.findViewById(R.id.tv_title_content);
        cancelButton = (Button) instance.findViewById(R.id.request_cancel);
        confirmButton = (Button) instance.findViewById(R.id.request_confirm);
        instance.setCancelable(cancelable);
        instance.setOnCancelListener(cancelListener);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        // The same attribute object that received the gravity above is dimmed lightly (0.2) and
        // then applied in one setAttributes call.
        WindowManager.LayoutParams lp = instance.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        instance.getWindow().setAttributes(lp);
        instance.show();
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The superclass handling runs first, then a loss of focus closes the dialog.
        super.onWindowFocusChanged(hasFocus);
        if (instance == null) {
            return;
        }

        if (!hasFocus) {
            // Dismiss skips the cancel listener, so callers are not told about focus-driven
            // closes.
            dismiss();
        }
    }
}
