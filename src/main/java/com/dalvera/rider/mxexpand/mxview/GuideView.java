/*
 * Guide page built on the splash screen view, passing null as the second argument.
 */
package com.dalvera.rider.mxexpand.mxview;

import android.content.Context;

/**
 * 引导页的单页：与开屏页同一视图（图片与结束标签），不绑定 SplashActivity
 */
public class GuideView extends SplashView {

    public GuideView(Context context) {
        super(context, null);
    }
}
