package com.dalvera.rider.bean.sign;

public class DoSignBean {
    public static class SignPrizeList {
    }
}
