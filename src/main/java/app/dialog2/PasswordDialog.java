/*
 * Wraps a centered dialog with four text views and a confirm button, all exposed as public fields
 * for callers to fill and wire. Outside taps never close it, while the back key follows the
 * cancelable argument. As a window focus listener, it dismisses the dialog whenever focus is lost.
 */
package app.dialog2;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvera.rider.R;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class PasswordDialog implements ViewTreeObserver.OnWindowFocusChangeListener {

    public Dialog dialog;
    public TextView topText1, topText2, messageText, bottomText2;
    public Button confirmButton;

    public PasswordDialog(Context context, boolean cancelable) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_setorder_user, null);
        this.dialog = new Dialog(context, R.style.customDialog);
        this.dialog.setContentView(view);
        // Outside taps stay disabled even when cancelable is true, and in that case cancelable
        // governs only the back key.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(cancelable);
        this.dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // init view
        this.topText1 = (TextView) view.findViewById(R.id.txt_top1);
        this.topText2 = (TextView) view.findViewById(R.id.txt_top2);
        this.messageText = (TextView) view.findViewById(R.id.txt_bottom1);
        this.bottomText2 = (TextView) view.findViewById(R.id.txt_bottom2);
        this.confirmButton = (Button) view.findViewById(R.id.order_confirm);

        WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
        // Dims the background to 30% and offsets the window 15 px from center, the same as
        // ConfirmDialog2.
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Returns early when no dialog exists; otherwise, losing focus dismisses the dialog.
        if (this.dialog == null) {
            return;
        }
        if (!hasFocus) {
            dismiss();
        }
    }
}
