package app.mall.adapter;

import android.view.View;

/**
 * Click callback that also passes the view that raised the event, so one listener can tell apart
 * several targets in a row.
 */
public interface ItemClickListener {

    /**
     * @param position   点击item的索引
     * @param eventTag 事件标志
     */
    public void onItemClick(int position, View eventTag);

}
