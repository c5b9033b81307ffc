// Stand-in for SmartRefreshLayout 1.0.x's ClassicsHeader (library not served): a line of text above the content while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        // Always this text, unlike the library's ClassicsHeader, whose title changes with the pull
        // state.
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        // Translate, the only style, is what SmartRefreshLayout always does with its content.
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
