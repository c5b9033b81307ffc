package com.dalvera.rider.bean.reward;

public class ActivityHistoryBean {
    public static class History {
    }
}
