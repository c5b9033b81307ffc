/*
 * Builds a bottom-anchored choice sheet with take-photo, album and cancel buttons. The constructor
 * inflates and sizes the dialog and exposes the buttons for the caller to wire up. show and
 * dismiss delegate to the wrapped Dialog, which can be reused across shows.
 */
package com.dalvera.rider.mxexpand.mxview.mxdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dalvera.rider.R;

public class SelectPhotoDialog {
    public Dialog dialog;
    public Button takePhotoButton, albumButton, cancelButton;

    public SelectPhotoDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_setphoto_select, null);
        dialog = new Dialog(context, R.style.customDialog);
        dialog.setContentView(view);
        // A tap outside closes the sheet without any button being pressed.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        takePhotoButton = (Button) view.findViewById(R.id.btn_pz);
        albumButton = (Button) view.findViewById(R.id.btn_xc);
        cancelButton = (Button) view.findViewById(R.id.btn_qx);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.3f;
        // The window spans 94% of the display width, for example 1080 * 0.94 = 1015.2, which
        // truncates to 1015 pixels.
        lp.width = (int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.94);
        dialog.getWindow().setAttributes(lp);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }
}
