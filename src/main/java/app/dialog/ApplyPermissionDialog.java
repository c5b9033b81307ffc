/*
 * Wraps a plain Dialog that shows one given message in the apply-permission layout, at the top of
 * the screen and 99% of the display width. The dialog closes itself when its window loses focus,
 * and show and dismiss simply forward to the wrapped Dialog.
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

public class ApplyPermissionDialog {
    public Dialog dialog;
    public View contentView;
    public TextView contentText;

    public ApplyPermissionDialog(Context context,boolean cancelable,String content){
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_apply_permission, null);
        dialog = new  Dialog(context, R.style.custom_dialog){
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // The field is assigned only after this anonymous Dialog has been constructed, so
                // a focus callback arriving before that would see null.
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
        contentText=contentView.findViewById(R.id.tv_content);
        contentText.setText(content);
        dialog.setCancelable(cancelable);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP;
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width is 99% of the display width, truncated: a 1080-pixel display gives 1069.
        p.width = (int) (d.getWidth() * 0.99);
        // The changed attributes only take effect on the window once they are set back here.
        dialog.getWindow().setAttributes(p);
    }
    public void show(){
        dialog.show();
    }
    public void dismiss(){dialog.dismiss();}
}
