package com.dalvera.rider.bean.mall;

public class GoodsListBean {
    public static class Product {
    }
}
