package com.dalvera.rider.level.bean;

public class MileageListBean {
    public static class ListBean {
    }
}
