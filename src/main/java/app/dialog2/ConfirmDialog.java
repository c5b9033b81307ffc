/*
 * Builds a centered dialog with a message and confirm and cancel labels, all set once from the
 * constructor arguments. The views stay public, so callers wire click handlers and can recolor
 * both labels later with setButtonTextColors. show and dismiss forward to the wrapped Dialog.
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
 * 带内容、确定和取消文字的对话框
 */

public class ConfirmDialog {
    public Dialog dialog;
    public TextView contentText, confirmButton, cancelButton;
    public View view;

    public ConfirmDialog(Context context, boolean cancelable, String content,
                         String confirm, String cancel) {
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_order, null);
        this.dialog = new Dialog(context, R.style.custom_dialog);
        this.dialog.setContentView(this.view);

        this.contentText = (TextView) this.view.findViewById(R.id.tv_content);
        this.confirmButton = (TextView) this.view.findViewById(R.id.tv_confirm);
        this.cancelButton = (TextView) this.view.findViewById(R.id.tv_cancel);
        // The texts are applied only here, so any later change has to go through the public
        // fields.
        this.contentText.setText(content);
        this.confirmButton.setText(confirm);
        this.cancelButton.setText(cancel);
        this.dialog.setCancelable(cancelable);
        this.dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        Display display = this.dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
        // This uses the same sizing as the other wide dialogs, 90% of the display width, so a 720
        // px display gives 648 px.
        layoutParams.width = ((int) (0.9D * display.getWidth()));
        this.dialog.getWindow().setAttributes(layoutParams);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void show() {
        this.dialog.show();
    }

    /**
     * @param confirmColor 确定按键颜色
     * @param cancelColor 取消按键颜色
     */
    public void setButtonTextColors(int confirmColor, int cancelColor) {
        // Returns before touching any view when there is no dialog, and each null label is skipped
        // on its own, so the other label still gets its color.
        if (this.dialog == null)
            return;
        if (this.confirmButton != null)
            this.confirmButton.setTextColor(confirmColor);
        if (this.cancelButton != null) {
            this.cancelButton.setTextColor(cancelColor);
        }
    }
}
