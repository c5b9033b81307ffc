// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (library not served): the call the app makes on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * The library's RefreshLayout has many more calls, such as finishRefresh.
     */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
