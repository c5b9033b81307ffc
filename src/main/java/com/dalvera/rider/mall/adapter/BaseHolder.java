/*
 * View holder base that forwards clicks to an optional ItemClickListener, passing the position
 * field. That field must be kept current by whatever binds the holder.
 */
package com.dalvera.rider.mall.adapter;

import android.view.View;

import app.mall.adapter.ItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseHolder<Data> extends BaseViewHolder implements View.OnClickListener {
    public ItemClickListener listener;
    public int position;

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (listener != null) {
            listener.onItemClick(position, v);
        }
    }

    protected BaseHolder(View itemView) {
        super(itemView);
    }

}
