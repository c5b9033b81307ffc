/*
 * Network-error overlay: it inflates the error layout into itself, and show and hide add it to or
 * remove it from a parent given by the caller, each only when needed. The builder gives the layout
 * an empty click handler so taps do not reach views beneath. It also makes the refresh text act as
 * a retry: with a connection it calls the refresh listener, and without one it shows a toast.
 */
package com.dalvera.rider.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.application.App;

import app.listener.RefreshFinishListener;
import app.util.NetworkUtil;
import app.util.ToastUtils;

public class NetErrorView extends LinearLayout {
    public TextView textView;
    public LinearLayout layout;
    public ViewGroup parent;
    public Context context;

    public NetErrorView(Context context, ViewGroup parent) {
        super(context);
        this.parent = parent;
        this.context = context;
        initView();
    }

    /**
     * Unlike the loading overlay, showing this does not hide the keyboard and does not require an
     * Activity context.
     */
    public void show() {
        if (getParent() == null) {
            parent.addView(this);
        }
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.net_error_layout, this);
        layout = (LinearLayout) findViewById(R.id.net_error_layout);
        textView = (TextView) findViewById(R.id.net_error_refresh);
    }

    public void hide() {
        if (getParent() != null)
            parent.removeView(this);
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public TextView getTextView() {
        return textView;
    }

    public static class NetErrorViewBuilder {
        public Context context;
        public ViewGroup parent;
        public RefreshFinishListener listener;

        public NetErrorViewBuilder(Context context, ViewGroup parent){
            this.context = context;
            this.parent = parent;

        }

        public NetErrorViewBuilder setListener(RefreshFinishListener listener) {
            this.listener = listener;
            return this;
        }

        public NetErrorView build() {
            NetErrorView netErrorView = new NetErrorView(context, parent);
            // 拦截点击，避免穿透到下层视图
            netErrorView.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // The handler reads the builder's listener field at tap time, so setListener still
            // takes effect after build; with no listener, a tap while connected does nothing.
            netErrorView.getTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked with the application context, while the toast uses
                    // the builder's context.
                    if (NetworkUtil.isNetworkConnected(App.getContext())) {
                        if (listener != null) listener.finishRefresh();
                    } else {
                        ToastUtils.showWithLog(context, "亲,网络不给力,请检查网络连接状态");
                    }
                }
            });
            return netErrorView;
        }
    }
}
