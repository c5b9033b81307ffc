package com.dalvera.rider.level.bean;

public class CreditBean {
    public static class ItemsBean {
    }
}
