/*
 * Concrete holder typed to DataBean, adding nothing beyond BaseHolder's click forwarding.
 */
package com.dalvera.rider.mall.adapter;

import android.view.View;

import com.dalvera.rider.level.bean.DataBean;

public class ListHolder extends BaseHolder<DataBean> {
    public ListHolder(View itemView) {
        super(itemView);
    }
}
