/*
 * Shows a centered message dialog with two buttons, and the message is set once in the
 * constructor. The buttons get no listeners here, so callers attach them through the public fields
 * before calling show.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvera.rider.R;

/**
 * 确认信息对话框
 */

public class ConfirmDialog2 {
    public Dialog dialog;
    public TextView contentText;
    public Button confirmButton, cancelButton;

    public ConfirmDialog2(Context context, String content, boolean cancelable) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission,  null);
        this.dialog = new Dialog(context, R.style.customDialog);
        this.dialog.setContentView(view);
        this.dialog.setCancelable(cancelable);
        this.dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        this.contentText = ((TextView) view.findViewById(R.id.tv_content));
        this.contentText.setText(content);
        confirmButton = (Button) view.findViewById(R.id.permission_confirm);
        cancelButton = (Button) view.findViewById(R.id.permission_cancel);

        WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
        // The background behind the window is dimmed to 30%, and y shifts the window 15 px from
        // its centered position.
        params.dimAmount = (float) 0.3;
        params.y = 15;
        this.dialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void show() {
        this.dialog.show();
    }
}
