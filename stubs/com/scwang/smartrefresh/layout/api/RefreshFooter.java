// Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter (library not served): the view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    /**
     * The library's RefreshFooter also declares state callbacks such as onStartAnimator and
     * onFinish.
     */
    View getView();
}
