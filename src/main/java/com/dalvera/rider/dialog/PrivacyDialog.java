/*
 * Wraps a non-cancelable, centered Dialog that asks the user to accept the user agreement and
 * privacy policy. The two protocol links open DeclareActivity with a type code from ApiConfig.
 * Declining opens a second ConfirmDialog whose buttons, wired to this same listener, either return
 * to the policy or finish the hosting Activity and exit the app. The constructor builds the whole
 * view, so show() is the only call needed afterwards.
 */
package com.dalvera.rider.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;

import app.config.ApiConfig;
import app.dialog2.ConfirmDialog;
import app.util.SessionManager;

public class PrivacyDialog implements View.OnClickListener {
    public Context context;
    public Dialog dialog;
    public TextView userProtocolView;
    public TextView protocolView;
    public TextView disagreeView;
    public TextView agreeView;
    public ConfirmDialog policyHelper;

    public PrivacyDialog(Context context) {
        this.context = context;
        View content = LayoutInflater.from(context).inflate(R.layout.privacy_dialog_layout, null);
        dialog = new Dialog(context, R.style.commom_custom_dialog);
        dialog.setContentView(content);
        initViews(content);
        // Neither back press nor outside taps close it, so the user must choose through the
        // buttons.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 84% of the display width, truncated to int; a 1080 px display gives 907.
        params.width = (int) (display.getWidth() * 0.84);
        params.alpha = 1.0f;
        dialog.getWindow().setAttributes(params);
    }

    public final void initViews(View content) {
        userProtocolView = content.findViewById(R.id.privacy_user_protocol);
        protocolView = content.findViewById(R.id.privacy_protocol);
        disagreeView = content.findViewById(R.id.privacy_disagree);
        agreeView = content.findViewById(R.id.privacy_agree);

        userProtocolView.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);

        // The refusal prompt's confirm and cancel buttons are routed to this class's onClick,
        // alongside the dialog's own views.
        policyHelper = new ConfirmDialog(context, false, "您需要同意云途到家隐私政策，才能使用云途到家骑手，" +
                "否则非常遗憾我们无法为您提供服务", "", "");
        policyHelper.confirmButton.setOnClickListener(this);
        policyHelper.cancelButton.setOnClickListener(this);
        policyHelper.setButtonTextColors(context.getResources().getColor(R.color.top_color), context.getResources().getColor(R.color.red));
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(final View view) {
        // Handles clicks from both the policy dialog's views and the refusal prompt's buttons.
        switch (view.getId()) {
            case R.id.privacy_user_protocol: // 用户协议
                Intent intent1 = new Intent();
                intent1.setClass(context, DeclareActivity.class);
                intent1.putExtra("type", ApiConfig.statusCode18);
                intent1.putExtra("title", "");
                context.startActivity(intent1);
                break;
            case R.id.privacy_protocol:  // 隐私政策
                Intent intent2 = new Intent();
                intent2.setClass(context, DeclareActivity.class);
                intent2.putExtra("type", ApiConfig.statusCode19);
                intent2.putExtra("title", "");
                context.startActivity(intent2);
                break;
            case R.id.privacy_disagree:  // 不同意
                // Declining leaves the policy dialog open; the refusal prompt appears over it.
                policyHelper.show();
                break;
            case R.id.tv_cancel:  // 重新查看政策
                policyHelper.dismiss();
                break;
            case R.id.tv_confirm:  // 不使用app
                policyHelper.dismiss();
                ((Activity) context).finish();
                SessionManager.getInstance().exitApp(context);
                break;
        }
    }
}
