/*
 * Base view for wheel pickers that holds the adapter and the cyclic flag. Subclasses set both
 * directly, since the fields are protected and there are no setters.
 */
package com.dalvera.rider.mxexpand.mxview.mxwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.wheel.WheelViewAdapter;

/**
 * 滚轮控件的基类：持有数据适配器和是否循环滚动。
 */
public abstract class AbstractWheel extends View {
    protected WheelViewAdapter viewAdapter;
    protected boolean isCyclic;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public boolean isCyclic() {
        return isCyclic;
    }
}
