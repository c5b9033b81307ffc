package com.dalvera.rider.level.bean;

public class IncomeListBean {
    public static class ListBean {
    }
}
