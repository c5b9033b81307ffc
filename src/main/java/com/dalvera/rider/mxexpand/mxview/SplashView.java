/*
 * Inflates R.layout.view_splash into this frame and keeps references to its image, two text views
 * and a linear layout, so callers can set the picture, reach the countdown text and show or hide
 * the finish text. Only the single-argument constructor stores the context as a SplashActivity, so
 * that field stays null when the view is created through the XML constructors.
 */
package com.dalvera.rider.mxexpand.mxview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxlaunch.SplashActivity;

public class SplashView extends FrameLayout {


    public ImageView imageView;
    public TextView textView;
    public TextView tv_count_time;
    public LinearLayout linearLayout;
    public SplashActivity splashActivity;


    public SplashView(Context context) {
        super(context);
        // The cast throws ClassCastException if this constructor receives any other kind of
        // Context.
        splashActivity = (SplashActivity) context;
        initViews();
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        View view = inflate(getContext(), R.layout.view_splash, this);
        imageView = (ImageView) view.findViewById(R.id.img_view);
        textView = (TextView) view.findViewById(R.id.tv_finish);
        tv_count_time = (TextView) view.findViewById(R.id.tv_count_time);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_finish);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    /**
     * Returns the countdown view tv_count_time, not the textView field that setShow toggles.
     */
    public TextView getTextView() {
        return tv_count_time;
    }

    public void setDrawables(int res) {
        imageView.setImageResource(res);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden finish text takes no space in the layout.
     */
    public void setShow(boolean isShow) {
        if (isShow) {
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }
}
