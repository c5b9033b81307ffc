/*
 * Inflates the bar's layout into itself and exposes the back icon, title, right-hand text and
 * right-hand image both as public fields and through getters. By default a tap on the back icon
 * finishes the hosting screen. The right-hand text becomes visible only once setRightText is
 * called.
 */
package com.dalvera.rider.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;

/**
 * Title bar of the head screens: a back button that closes the page, the title, and a right-hand
 * text or image that stays hidden until a page sets it.
 */
public class TitleBarView extends RelativeLayout {
    public ImageView backImageView;
    public TextView titleText;
    public TextView rightText;
    public ImageView rightImageView;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        backImageView = (ImageView) findViewById(R.id.title_bar_back);
        titleText = (TextView) findViewById(R.id.title_bar_text);
        rightText = (TextView) findViewById(R.id.title_bar_right_text);
        rightImageView = (ImageView) findViewById(R.id.title_bar_right_image);
        // The default back action casts the context to Activity, so the view must be inflated with
        // an Activity context or a tap throws ClassCastException.
        backImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitleBarText(String text) {
        titleText.setText(text);
    }

    public TextView getTitleBarText() {
        return titleText;
    }

    public void setTitleBarTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitleBarTextSize(float size) {
        titleText.setTextSize(size);
    }

    public void setTitleBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setBackImageView(int resId) {
        backImageView.setImageResource(resId);
    }

    /**
     * Replaces the default finish() action entirely; the listener passed here is the only one
     * left.
     */
    public void setBackOnClickListener(OnClickListener listener) {
        backImageView.setOnClickListener(listener);
    }

    public void setIconColor(int color) {
        // Tints only the back icon; the title and the right-hand views keep their colours.
        backImageView.setColorFilter(color);
    }

    /**
     * Each call replaces the previous click handler. The wrapper calls the listener without a null
     * check, so a null listener fails on the first tap.
     */
    public void setRightText(String text, final OnRightClickListener listener) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRightClick(view);
            }
        });
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * Nothing in this class shows the right-hand image, so a page that wants it sets the image,
     * visibility and click handler itself.
     */
    public ImageView getRightImageView() {
        return rightImageView;
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }
}
