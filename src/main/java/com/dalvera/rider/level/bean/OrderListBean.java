package com.dalvera.rider.level.bean;

public class OrderListBean {
    public static class ListBean {
    }
}
