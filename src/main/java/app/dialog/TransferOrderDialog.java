/*
 * Builds a centered confirmation dialog with a caller-supplied title, subtitle and button labels,
 * 90% of the display width. Like the permission dialog, it dismisses itself as soon as its window
 * loses focus. showDialog and dismiss3 forward to the wrapped Dialog, and setButtonColors recolors
 * the two button texts. No click listeners are attached to the buttons here.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvera.rider.R;

public class TransferOrderDialog {
    public Dialog dialog;
    public View contentView;
    public TextView titleText,subtitleText,confirmText,cancelText;
    public TransferOrderDialog(Context context,boolean cancelable,String title,String subtitle,String confirmLabel,String cancelLabel){
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_transfer_order, null);
        dialog = new  Dialog(context, R.style.custom_dialog){
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // The field is still null until this anonymous Dialog has finished construction
                // and been assigned.
                if (dialog == null) {
                    return;
                }
                // 当失去焦点时关闭窗口
                if (!hasFocus) {
                    dismiss();
                }
            }
        };
        dialog.setContentView(contentView);
        titleText=contentView.findViewById(R.id.tv_content);
        subtitleText=contentView.findViewById(R.id.tv_content_1);
        confirmText=contentView.findViewById(R.id.tv_confirm);
        cancelText=contentView.findViewById(R.id.tv_cancel);
        titleText.setText(title);
        subtitleText.setText(subtitle);
        confirmText.setText(confirmLabel);
        cancelText.setText(cancelLabel);
        dialog.setCancelable(cancelable);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width is 90% of the display width, truncated: a 1080-pixel display gives 972.
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
    }
    public void showDialog(){
        dialog.show();
    }
    public void dismiss3(){dialog.dismiss();}

    /**
     * 设置取消和确定按钮颜色
     * @param confirmColor
     * @param cancelColor
     */
    public void setButtonColors(int confirmColor,int cancelColor){
        // Any null view is skipped. The arguments are colour ints for setTextColor, not resource
        // ids.
        if (dialog!=null) {
            if (confirmText!=null) {
                confirmText.setTextColor(confirmColor);
            }
            if (cancelText!=null) {
                cancelText.setTextColor(cancelColor);
            }
        }
    }
}
