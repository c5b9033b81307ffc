/*
 * Password dialog whose field watcher calls the listener each time the text reaches exactly six
 * characters. The amount and forgot-password views are public for the caller to fill in and wire.
 */
package com.dalvera.rider.mxexpand.mxview.mxdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvera.rider.R;

/**
 * 输入6位支付密码的对话框；输入满6位时交给 PasswordInputListener
 */
public class MyInputPassDialog extends Dialog {

    public interface PasswordInputListener {
        void onInput(String password);
    }

    public TextView moneyView;
    public TextView forgetPwdView;
    public EditText passwordEdit;
    /**
     * May be null, in which case reaching six characters triggers no callback.
     */
    public PasswordInputListener inputListener;

    public MyInputPassDialog(Context context) {
        super(context, R.style.Custom_Progress);
        setContentView(R.layout.dialog_input_pass);
        moneyView = (TextView) findViewById(R.id.tv_money);
        forgetPwdView = (TextView) findViewById(R.id.tv_forget_pwd);
        passwordEdit = (EditText) findViewById(R.id.edit_pass);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every arrival at length 6, not once: deleting a digit and typing
                // another calls onInput again with the new value. Text longer than six characters
                // is never reported.
                if (s.length() == 6 && inputListener != null) {
                    inputListener.onInput(s.toString());
                }
            }
        });
    }

    public void setMoney(String money) {
        // Puts the yuan sign before the text as given, so "12.50" shows "¥12.50".
        moneyView.setText("¥" + money);
    }

    public void setInputListener(PasswordInputListener inputListener) {
        this.inputListener = inputListener;
    }
}
