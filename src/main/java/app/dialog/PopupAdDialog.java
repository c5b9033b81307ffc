/*
 * A dialog that shows one popup ad image with a close icon and can't be cancelled by an outside
 * touch. onCreate inflates the layout, binds the views and applies a fixed image size, sets the
 * window width to the screen width, then loads the picture from the bean's pic URL. Tapping the
 * image opens the bean's link in PutUrlWebViewActivity and dismisses; tapping close only
 * dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.PopupAdBean;
import com.dalvera.rider.mxexpand.mxview.mxweb.PutUrlWebViewActivity;

import app.util.ImageLoader;

public class PopupAdDialog extends Dialog implements View.OnClickListener {

    public ImageView popupIcon;
    public ImageView closeIcon;
    public int adWidth;
    public int adHeight;
    public Context context;
    public PopupAdBean popupAd;

    /**
     * width and height are pixel sizes for the image. They are applied only when both are
     * positive; otherwise the layout's own size is kept.
     */
    public PopupAdDialog(Context context, PopupAdBean popupAd, int width, int height) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
        this.popupAd = popupAd;
        this.adWidth = width;
        this.adHeight = height;
    }

    public final void loadPopupImage() {
        ImageLoader.loadImageInside(context, popupIcon, popupAd.getPic_url());
    }

    public final void bindViews() {
        popupIcon = (ImageView) findViewById(R.id.popup_ad_icon);
        closeIcon = (ImageView) findViewById(R.id.popup_ad_close);
        popupIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        if (adWidth > 0 && adHeight > 0) {
            // The cast requires the image's parent in popup_ad_dialog_layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popupIcon.getLayoutParams();
            params.width = adWidth;
            params.height = adHeight;
            popupIcon.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_ad_close:
                dismiss();
                break;
            case R.id.popup_ad_icon:
                if (popupAd != null) {
                    // With no bean or an empty link, tapping the image does nothing and the dialog
                    // stays open.
                    if (!TextUtils.isEmpty(popupAd.getOpen_link())) {
                        Intent intent = new Intent();
                        intent.setClass(context, PutUrlWebViewActivity.class);
                        intent.putExtra("url", popupAd.getOpen_link());
                        context.startActivity(intent);
                        dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_ad_dialog_layout);
        // Runs after setContentView so the view lookups succeed, and before loadPopupImage so
        // popupIcon is set when the image loads.
        bindViews();
        this.setCanceledOnTouchOutside(false);
        //使用下面代码获取屏幕的宽度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 宽度全屏
        layoutParams.width = width * 1;
        loadPopupImage();
    }

    @Override
    public void show() {
        super.show();
    }
}
