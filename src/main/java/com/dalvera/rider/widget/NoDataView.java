/*
 * Empty-state overlay: it inflates an image and a message into itself, and show and hide attach it
 * to or detach it from the given parent. The builder fills in the image and text and sets a white
 * background so the overlay hides the content beneath. It consumes taps on the layout and makes
 * both the image and the text act as a retry: with a connection they call the load-more listener,
 * and without one they show a toast.
 */
package com.dalvera.rider.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.application.App;

import app.listener.LoadMoreFinishListener;
import app.util.NetworkUtil;
import app.util.ToastUtils;

public class NoDataView extends LinearLayout {
    public TextView textView;
    public ImageView imageView;
    public LinearLayout layout;
    public ViewGroup parent;
    public Context context;

    public NoDataView(Context context, ViewGroup parent) {
        super(context);
        this.parent = parent;
        this.context = context;
        initView();
    }

    public void show() {
        if (getParent() == null) {
            parent.addView(this);
        }
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.no_data_layout, this);
        layout = (LinearLayout) findViewById(R.id.no_data_layout);
        imageView = (ImageView) findViewById(R.id.no_data_image);
        textView = (TextView) findViewById(R.id.no_data_text);
    }

    public void hide() {
        if (getParent() != null)
            parent.removeView(this);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public TextView getTextView() {
        return textView;
    }

    public static class NoDataViewBuilder {
        public Context context;
        public ViewGroup parent;
        public String message = "咦~,没有数据呢~";
        /**
         * Public and read only in build, so a caller can assign another drawable before building.
         */
        public int imageResId = R.drawable.nodata;
        public LoadMoreFinishListener listener;

        public NoDataViewBuilder(Context context, ViewGroup parent) {
            this.context = context;
            this.parent = parent;
        }

        public NoDataViewBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public NoDataViewBuilder setListener(LoadMoreFinishListener listener) {
            this.listener = listener;
            return this;
        }

        public NoDataView build() {
            NoDataView noDataView = new NoDataView(context, parent);
            noDataView.getImageView().setImageResource(imageResId);
            noDataView.getTextView().setText(message);
            // An opaque background, so the list or content under the overlay cannot show through.
            noDataView.getLayout().setBackgroundColor(Color.WHITE);
            // 拦截点击，避免穿透到下层视图
            noDataView.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // The image and text handlers behave the same way, so tapping either one starts the
            // same retry.
            noDataView.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtil.isNetworkConnected(App.getContext())) {
                        // The listener is read from the builder when the tap happens, so it may be
                        // set after build; if it is null, a tap while connected does nothing.
                        if (listener != null)
                            listener.finishLoadMore();
                    } else {
                        ToastUtils.showWithLog(context, "亲,网络不给力,请检查网络连接状态");
                    }
                }
            });
            noDataView.getTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtil.isNetworkConnected(App.getContext())) {
                        if (listener != null)
                            listener.finishLoadMore();
                    } else {
                        ToastUtils.showWithLog(context, "亲,网络不给力,请检查网络连接状态");
                    }
                }
            });
            return noDataView;
        }
    }
}
