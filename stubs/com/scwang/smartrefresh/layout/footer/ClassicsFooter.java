// Stand-in for SmartRefreshLayout 1.0.x's ClassicsFooter (library not served): a line of text below the content while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        // Always this text, unlike the library's ClassicsFooter, whose title follows pulling,
        // releasing and loading.
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        // Translate, the only style, is what SmartRefreshLayout always does with its content.
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
