/*
 * Keeps one shared ContextBean, created on the first getInstance call; its activity field stays
 * null until setActivity is called.
 */
package com.dalvera.rider.bean;

import android.app.Activity;

public class ContextBean {
    public static ContextBean contextBean;
    public Activity activity;

    public static ContextBean getInstance() {
        if (contextBean == null) {
            contextBean = new ContextBean();
        }
        return contextBean;
    }


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
