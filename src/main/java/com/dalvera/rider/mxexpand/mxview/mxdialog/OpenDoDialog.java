/*
 * Builds and shows a centered confirmation dialog with an optional message and two buttons. Each
 * show call stores the new dialog and its buttons in static fields, so callers can attach click
 * listeners after the call returns. The two factories share the same setup, and showPickUp also
 * relabels the confirm button. Since every call overwrites the statics, cancelCurrent and the
 * button fields always refer to the most recent dialog only. The dialog dismisses itself as soon
 * as its window loses focus.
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

public class OpenDoDialog extends Dialog {
    /**
     * Set by each show call from the current layout and replaced by the next one, so listeners
     * must be attached after showing.
     */
    public static Button cancelButton;
    public static Button confirmButton;
    /**
     * Null until the first show call, so cancelCurrent needs a show call first.
     */
    public static OpenDoDialog instance;

    public OpenDoDialog(Context context) {
        super(context);
    }

    public OpenDoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Dialog.cancel runs the OnCancelListener given to the show call, then dismisses the dialog.
     */
    public static void cancelCurrent() {
        instance.cancel();
    }

    /**
     * An empty or null text hides the btn_camera view instead of showing a blank line; cancelable sets
     * whether back-press can cancel.
     */
    public static OpenDoDialog showOpenDo(Context context, CharSequence text, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        // The theme is passed to the constructor, because a window's theme cannot change after
        // creation.
        instance = new OpenDoDialog(context, R.style.Custom_Progress);
        instance.setTitle("");
        instance.setContentView(R.layout.dialog_open_do);
        if (text != null && text.length() != 0) {
            ((TextView) instance.findViewById(R.id.btn_camera)).setText(text);
        } else {
            instance.findViewById(R.id.btn_camera).setVisibility(View.GONE);
        }
        // Views are looked up only after setContentView has inflated the layout, because before
        // that findViewById finds nothing.
        cancelButton = (Button) instance.findViewById(R.id.exit_cancel);
        confirmButton = (Button) instance.findViewById(R.id.exit_confirm);
        instance.setCancelable(cancelable);
        instance.setOnCancelListener(onCancelListener);
        // The dialog sits in the middle of the screen.
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams attributes = instance.getWindow().getAttributes();
        // A dim of 0.2 darkens what is behind the dialog only slightly; 0 would leave it unchanged
        // and 1 would make it fully dark.
        attributes.dimAmount = 0.2f;
        instance.getWindow().setAttributes(attributes);
        // Shown only after all setup, so the window appears already centered and dimmed.
        instance.show();
        return instance;
    }

    /**
     * Same steps as showOpenDo, except that the confirm button gets its own label after the
     * lookup.
     */
    public static OpenDoDialog showPickUp(Context context, CharSequence text, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        instance = new OpenDoDialog(context, R.style.Custom_Progress);
        instance.setTitle("");
        instance.setContentView(R.layout.dialog_open_do);
        if (text != null && text.length() != 0) {
            ((TextView) instance.findViewById(R.id.btn_camera)).setText(text);
        } else {
            instance.findViewById(R.id.btn_camera).setVisibility(View.GONE);
        }
        cancelButton = (Button) instance.findViewById(R.id.exit_cancel);
        confirmButton = (Button) instance.findViewById(R.id.exit_confirm);
        // Replaces whatever label the layout gives the confirm button.
        confirmButton.setText("取货");
        instance.setCancelable(cancelable);
        instance.setOnCancelListener(onCancelListener);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams attributes = instance.getWindow().getAttributes();
        attributes.dimAmount = 0.2f;
        instance.getWindow().setAttributes(attributes);
        instance.show();
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reads the static field, not this dialog, so it does nothing before any show call.
        if (instance == null) {
            return;
        }
        if (!hasFocus) {
            // Uses dismiss rather than cancel, so the OnCancelListener does not run when focus
            // moves to another window.
            dismiss();
        }
    }
}
