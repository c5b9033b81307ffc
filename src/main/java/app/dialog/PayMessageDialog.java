/*
 * Shows a full-width, blocking dialog with a fee message and sends the user onward from the
 * hosting activity. The constructor only stores the context, activity and message. onCreate
 * inflates the layout, wires the two clickable views through initViews and sizes the window. Both
 * clickable views dismiss the dialog and finish the activity, and the detail area also opens a web
 * page for the rider's account.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.PutUrlWebViewActivity;

import app.config.ApiConfig;
import app.util.GeoBitmapUtil;

public class PayMessageDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public SwipeBaseHeadActivity activity;
    public String message;
    public TextView feeText;
    public TextView confirmButton;
    public LinearLayout detailLayout;

    public PayMessageDialog(Context context, String message,SwipeBaseHeadActivity activity) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
        this.activity=activity;
        this.message = message;
    }

    public final void initViews() {
        this.confirmButton = (TextView) findViewById(R.id.tv_yes);
        this.detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
        this.feeText = (TextView) findViewById(R.id.tv_fee);
        this.confirmButton.setOnClickListener(this);
        this.detailLayout.setOnClickListener(this);
        // An empty or null message leaves whatever text the layout already gives tv_fee.
        if (!TextUtils.isEmpty(this.message)) {
            this.feeText.setText(this.message);
        }
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_detail:
                dismiss();
                // The activity is finished before startActivity is called on it, so the web page
                // opens while the activity goes away and back does not return to it.
                activity.finish();
                Intent intent = new Intent();
                intent.setClass(activity, PutUrlWebViewActivity.class);
                // The URL is providerAccountUrl with the stored "key" preference appended, or with
                // nothing appended when no key is stored.
                intent.putExtra("url", ApiConfig.providerAccountUrl + GeoBitmapUtil.SpHelper.getString("key", ""));
                activity.startActivity(intent);
                return;
            case R.id.tv_yes:
                dismiss();
                activity.finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_pay_message_layout);
        initViews();
        setCanceledOnTouchOutside(false);
        WindowManager dialogWindow = (WindowManager) this.context.getSystemService("window");
        Display d = dialogWindow.getDefaultDisplay();
        // Makes the dialog as wide as the default display, e.g. 1080 px on a 1080 px wide screen.
        getWindow().getAttributes().width = 1 * d.getWidth();
        onInit();
    }

    public final void onInit() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
