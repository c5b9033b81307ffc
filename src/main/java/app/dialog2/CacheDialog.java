/*
 * Builds a centered dialog from an inflated layout and exposes its views as public fields, so
 * callers set the message and attach actions to confirmText and cancelText. The constructor does
 * all setup, and show and dismiss forward to the wrapped Dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvera.rider.R;

/**
 * 清除应用确认对话框
 */

public class CacheDialog {
    public Dialog dialog;
    public TextView contentText, confirmText, cancelText;
    public View view;

    public CacheDialog(Context context, boolean cancelable) {
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_clear_app, null);
        this.dialog = new Dialog(context, R.style.custom_dialog);
        this.dialog.setContentView(this.view);
        this.cancelText = (TextView) this.view.findViewById(R.id.tv_cancel_dialog);
        this.confirmText = (TextView) this.view.findViewById(R.id.tv_confirm_dialog);
        this.contentText = (TextView) this.view.findViewById(R.id.txt_bottom1);
        // When cancelable is false, neither the back key nor an outside tap can cancel the dialog,
        // so only dismiss closes it.
        this.dialog.setCancelable(cancelable);
        this.dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        Display display = this.dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
        // The width is 90% of the display width, truncated to int, so a 1080 px wide display gives
        // 972 px.
        layoutParams.width = ((int) (0.9D * display.getWidth()));
        this.dialog.getWindow().setAttributes(layoutParams);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void show() {
        this.dialog.show();
    }

    public void setContent(String text) {
        this.contentText.setText(text);
    }
}
