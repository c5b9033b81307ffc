package com.dalvera.rider.mall.adapter;

import com.dalvera.rider.level.bean.DataBean;

/**
 * A holder typed to DataBean that adds nothing to BaseHolder.
 */
public class ListHolder extends BaseHolder<DataBean> {
}
