package com.dalvera.rider.bean.mall;

public class RegionBean {
    public static class ListBean {
    }
}
