/*
 * Wraps a plain Dialog as a bottom-anchored sheet with three payment buttons and a cancel button.
 * The constructor inflates and configures everything, and exposes the buttons as public fields for
 * the caller to wire up. show and dismiss just delegate to the wrapped dialog, so one instance can
 * be shown again.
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

public class SelectPayWayDialog {

    public Dialog dialog;
    public Button balanceButton, wechatButton, alipayButton, cancelButton;

    public SelectPayWayDialog(Context context) {
        // Inflated with no parent, so the root's layout width is dropped and is set on the window
        // below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_way, null);
        dialog = new Dialog(context, R.style.customDialog);
        dialog.setContentView(view);
        // Tapping outside the sheet cancels it, in addition to the cancel button the caller wires
        // up.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        balanceButton = (Button) view.findViewById(R.id.btn_balance);
        wechatButton = (Button) view.findViewById(R.id.btn_wechat);
        alipayButton = (Button) view.findViewById(R.id.btn_alipay);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.3f;
        // The multiplier of 1 makes the window span the full display width; a 1080-pixel display
        // gives 1080.
        int width = 1 * ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        lp.width = width;
        dialog.getWindow().setAttributes(lp);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }
}
