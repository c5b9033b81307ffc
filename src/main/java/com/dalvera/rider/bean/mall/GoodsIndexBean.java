package com.dalvera.rider.bean.mall;

public class GoodsIndexBean {
    public static class CateList {
    }
}
