package com.dalvera.rider.bean.sign;

public class SignHistoryBean {
    public static class ListBean {
    }
}
