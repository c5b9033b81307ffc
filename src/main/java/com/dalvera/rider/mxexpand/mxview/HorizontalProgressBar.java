/*
 * Horizontal progress bar that exposes its left padding so callers can line an icon up with the
 * track.
 */
package com.dalvera.rider.mxexpand.mxview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条：系统横向进度条（0-100），并给出左侧内边距供进度图标对齐
 */
public class HorizontalProgressBar extends ProgressBar {

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute gives the bar look without a style set in the
        // layout.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public int getLeftPaddings() {
        return getPaddingLeft();
    }
}
