// Stand-in for SmartRefreshLayout 1.0.x's SpinnerStyle (library not served): Translate moves the content aside for the header or footer.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * The library's enum also has Scale, FixedBehind, FixedFront and MatchLayout.
     */
    Translate
}
