/*
 * Loading overlay: it inflates the loading layout into itself, and show and hide add it to or
 * remove it from a parent given by the caller. The builder sets the message and gives the inner
 * layout an empty click handler, so taps on the overlay are consumed instead of reaching the views
 * beneath.
 */
package com.dalvera.rider.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;

import app.util.KeyboardUtils;

public class LoadingView extends LinearLayout {
    public TextView textView;
    public LinearLayout layout;
    public ViewGroup parent;
    public Context context;

    public LoadingView(Context context, ViewGroup parent) {
        super(context);
        this.parent = parent;
        this.context = context;
        initView();
    }

    /**
     * Skips initView and leaves parent unset, so show, hide and the getters only work on views
     * made with the two-argument constructor.
     */
    public LoadingView(Context context) {
        super(context);
    }

    public void show() {
        // Adding a view that already has a parent throws, so this check makes repeated calls
        // harmless.
        if (getParent() == null) {
            // The cast means this view must be created with an Activity context.
            KeyboardUtils.hideKeyboard((Activity) context);
            parent.addView(this);
        }
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.common_dialog_loading, this);
        layout = (LinearLayout) findViewById(R.id.dialog_loading_view);
        textView = (TextView) findViewById(R.id.common_load_dialog_text);
    }

    public void hide() {
        // Removes itself only when attached, and always from the stored parent.
        if (getParent() != null)
            parent.removeView(this);
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public TextView getTextView() {
        return textView;
    }

    public static class LoadingViewBuilder {
        public String message = "加载中...";
        public Context context;
        public ViewGroup parent;

        public LoadingViewBuilder(Context context, ViewGroup parent){
            this.context = context;
            this.parent = parent;

        }

        public LoadingViewBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingView build() {
            LoadingView loadingView = new LoadingView(context, parent);
            loadingView.getTextView().setText(message);
            // 拦截点击，避免穿透到下层视图
            loadingView.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return loadingView;
        }
    }
}
