/*
 * A Dialog subclass that keeps one shared instance per context and builds its content only when
 * showWithMessage runs. getInstance has to come first to obtain the instance. showWithMessage then
 * sets the layout, message, buttons and window attributes, shows the dialog, and returns it so
 * callers can attach handlers to cancelButton and confirmButton. The dialog dismisses itself
 * whenever its window loses focus.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvera.rider.R;

/**
 * 退出对话框
 */

public class ExitDialog extends Dialog {
    /**
     * Shared holder: getInstance creates a dialog while this is null or the context differs
     * from the last stored one.
     */
    public static ExitDialog instance;

    /**
     * tipText and both buttons stay null until showWithMessage sets the content view.
     */
    public TextView tipText;

    public Button cancelButton, confirmButton;

    public static Context context;

    public ExitDialog(Context context) {
        super(context, R.style.Custom_Progress);
    }

    // 只保留一个对话框对象
    public static ExitDialog getInstance(Context newContext) {
        // An existing instance is returned only for the same context; a different context gets a
        // new one.
        if (instance == null || context != newContext) {
            context = newContext;
            instance = new ExitDialog(newContext);
        }
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) return;
        if (!hasFocus) {
            // Losing window focus closes the dialog through dismiss, so the cancel listener is not
            // called.
            this.dismiss();
        }
    }

    public ExitDialog showWithMessage(CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        setTitle("");
        // The layout is set again on every call, so each lookup returns fresh views and listeners
        // set on earlier buttons do not carry over.
        setContentView(R.layout.dialog_exit);
        // A null or empty message hides the message view entirely.
        if ((message == null) || (message.length() == 0)) {
            findViewById(R.id.btn_camera).setVisibility(View.GONE);
        } else {
            TextView messageText = (TextView) findViewById(R.id.btn_camera);
            messageText.setText(message);
        }
        this.cancelButton = ((Button) findViewById(R.id.exit_cancel));
        this.confirmButton = ((Button) findViewById(R.id.exit_confirm));
        this.tipText = ((TextView) findViewById(R.id.tv_tip));
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = (float) 0.2;
        getWindow().setAttributes(layoutParams);
        show();
        return this;
    }

    public void cancelDialog() {
        // This goes through cancel rather than dismiss, so the listener passed to showWithMessage
        // runs.
        super.cancel();
    }
}
