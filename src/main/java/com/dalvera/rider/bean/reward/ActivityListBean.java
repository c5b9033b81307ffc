package com.dalvera.rider.bean.reward;

public class ActivityListBean {
    public static class ListBean {
    }
}
