package com.dalvera.rider.bean.reward;

public class ActivityDetailBean {
    public static class Rule {
        public static class LimitDesc {
        }
    }
}
