/*
 * Shows a full-width dialog whose amount text is the message given to the constructor, set in
 * onCreate after initViews binds the views and their listeners. The OK button opens the provider
 * account page in a web view, but only when the stored is_shops value is "1"; otherwise it shows a
 * toast and stays open. The close button only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxview.mxweb.PutUrlWebViewActivity;

import app.config.ApiConfig;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

/**
 * 红包Dialog
 */
public class RedPaperDialog extends Dialog implements View.OnClickListener {

    public TextView moneyView, okButton;
    public ImageView closeButton;
    public Context context;
    public String message;

    public RedPaperDialog(Context context, String message) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
        this.message = message;
    }

    /**
     * 绑定视图组件
     */
    public final void initViews() {
        moneyView = (TextView) findViewById(R.id.redpaper_dialog_money);
        okButton = (TextView) findViewById(R.id.redpaper_dialog_ok);
        closeButton = (ImageView) findViewById(R.id.redpaper_dialog_close);
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.redpaper_dialog_close:
                this.dismiss();
                break;
            case R.id.redpaper_dialog_ok:
                // A missing value reads as "", so it is treated like any value other than "1". The
                // return keeps the dialog open.
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(context, "您还没有成为星途哦!");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, PutUrlWebViewActivity.class);
                // The stored access token is appended directly to the configured base URL.
                intent.putExtra("url", ApiConfig.providerAccountUrl + GeoBitmapUtil.PrefsStore.getString("key", ""));
                context.startActivity(intent);
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repaer_dialog_layout);
        initViews();
        // 拿到window对象
        WindowManager windowMnanager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        //通过window对象获取宽高
        int screenWidth = windowMnanager.getDefaultDisplay().getWidth();
        //获取window窗口的属性
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        //设置宽度（0.0-1.0）
        attributes.width = (int) (1 * screenWidth);
        // Concatenating "" turns a null message into the text "null" instead of passing null to
        // setText.
        moneyView.setText(message+"");
    }
}
