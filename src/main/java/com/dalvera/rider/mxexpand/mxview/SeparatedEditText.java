/*
 * Wraps EditText so that one listener hears about every edit after it is applied. Clearing is
 * reported separately from other changes.
 */
package com.dalvera.rider.mxexpand.mxview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框：每次输入变化告知 TextChangedListener，清空时回调 onTextCleared
 */
public class SeparatedEditText extends EditText {

    public interface TextChangedListener {
        void onTextChanged(CharSequence text);

        void onTextCleared(CharSequence text);
    }

    /**
     * Optional; it may be set directly or through setTextChangedListener, and while it is null
     * edits are ignored.
     */
    public TextChangedListener textChangedListener;

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangedListener == null) {
                    return;
                }
                // An empty result goes only to onTextCleared. Deleting the last digit reports a
                // clear; typing "1" afterwards reports a change with text "1".
                if (s.length() == 0) {
                    textChangedListener.onTextCleared(s);
                } else {
                    textChangedListener.onTextChanged(s);
                }
            }
        });
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }
}
