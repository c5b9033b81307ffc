package com.dalvera.rider.level.bean;

public class CreditListBean {
    public static class ListBean {
    }
}
