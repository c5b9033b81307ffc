/*
 * Links EditTexts in a chain through their keyboard action.
 */
package app.util;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 处理键盘回车按钮：回车跳到下一个输入框，最后一个输入框回车时通知输入完成
 */
public class FieldWatcher {

    public interface OnInputReadyListener {
        void onInputReady();
    }

    private OnInputReadyListener onInputReadyListener;

    public void setOnInputReadyListener(OnInputReadyListener listener) {
        this.onInputReadyListener = listener;
    }

    /**
     * The listener is read when the action fires, so it can be set before or after bind. Calling
     * bind again replaces the previous handlers.
     */
    public void bind(final EditText... editTexts) {
        for (int i = 0; i < editTexts.length; i++) {
            final boolean last = i == editTexts.length - 1;
            final EditText next = last ? null : editTexts[i + 1];
            // The last field gets DONE and the others get NEXT, which sets the label on the
            // keyboard key.
            editTexts[i].setImeOptions(last ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
            editTexts[i].setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // A hardware Enter sends both a down and an up event. Only the down, or the
                    // null event from a soft-keyboard action, is acted on, so one press moves
                    // focus once.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (next != null) {
                        next.requestFocus();
                    } else if (onInputReadyListener != null) {
                        onInputReadyListener.onInputReady();
                    }
                    // Returning true marks the action as handled, so the system's own handling for
                    // it does not run.
                    return true;
                }
            });
        }
    }
}
