// Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader (library not served): the view shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    /**
     * The library's RefreshHeader also declares state callbacks such as onStartAnimator and
     * onFinish.
     */
    View getView();
}
