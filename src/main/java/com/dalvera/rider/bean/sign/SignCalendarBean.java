package com.dalvera.rider.bean.sign;

public class SignCalendarBean {
    public static class DayListBean {
    }
    public static class MonthRulePrize {
        public static class PrizeListBean {
        }
    }
}
