/*
 * Template for screens: onCreate sets the layout id the subclass returns, then calls the abstract
 * hooks in a fixed order, ending with the optional loadData. It also offers toast and two-button
 * dialog helpers.
 */
package com.dalvera.rider.mxexpand.mxhelper.mxbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog2.ExitDialog;
import app.util.ToastUtils;

/**
 * Base screen that sets the subclass layout, then runs initData (which looks the views up),
 * initView and initListener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData();
        initView();
        initListener();
        // loadData runs last, after views and listeners are in place, so whatever it fills in
        // lands on wired views.
        loadData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /**
     * Empty by default; override it to fetch data at creation.
     */
    public void loadData() {
    }

    public void showToast(String message) {
        ToastUtils.showCenter(this, message);
    }

    public Activity getBaseActivity() {
        return this;
    }

    /**
     * Shows the message with cancel and confirm buttons (exit_cancel, exit_confirm) whose taps go
     * to the activity's own onClick.
     */
    public ExitDialog showPasswordDialog(Activity activity, String message) {
        ExitDialog exitDialog = ExitDialog.getInstance(activity);
        exitDialog.showWithMessage(message, false, null);
        // Both casts require the activity to implement View.OnClickListener, otherwise a
        // ClassCastException is thrown here.
        exitDialog.cancelButton.setOnClickListener((View.OnClickListener) activity);
        exitDialog.confirmButton.setOnClickListener((View.OnClickListener) activity);
        return exitDialog;
    }
}
