package com.dalvera.rider.level.bean;

public class OntimeListBean {
    public static class ListBean {
    }
}
