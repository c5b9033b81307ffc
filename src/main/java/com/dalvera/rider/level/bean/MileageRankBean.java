package com.dalvera.rider.level.bean;

public class MileageRankBean {
    public static class ListBean {
    }
}
