package com.dalvera.rider.level.bean;

public class IncomeRankBean {
    public static class RankBean {
    }
}
