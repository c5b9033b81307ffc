package com.dalvera.rider.bean.mall;

public class GoodsOrderListBean {
    public static class ListBean {
    }
}
