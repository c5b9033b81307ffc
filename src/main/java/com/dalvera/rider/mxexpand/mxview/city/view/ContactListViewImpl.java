/*
 * City ListView that records search mode and turns fast scrolling off while it is on.
 */
package com.dalvera.rider.mxexpand.mxview.city.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 城市列表：搜索时不显示快速滚动条。
 */
public class ContactListViewImpl extends ListView {

    public boolean inSearchMode = false;

    public ContactListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
        // Setting the public field directly skips this toggle, so use the setter.
        setFastScrollEnabled(!inSearchMode);
    }
}
