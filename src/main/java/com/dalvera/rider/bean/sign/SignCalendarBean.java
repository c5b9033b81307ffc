/*
 * Plain holder of one month's sign-in state: counts and a today flag as ints, a points total as a
 * String, a per-day list of DayListBean and a list of MonthRulePrize entries, each holding a list
 * of PrizeListBean. Fields are public with getter/setter pairs and carry no logic; lists are null
 * and ints 0 until set.
 */
package com.dalvera.rider.bean.sign;

import java.util.List;

/**
 * This month's sign-in calendar: signed days, points and the prizes for days signed.
 */
public class SignCalendarBean {

    /**
     * month_max_day, signed_day_num and the day_list entries are set independently; nothing here
     * checks that the list length or the signed count agree with them.
     */
    public int month_max_day;
    public int signed_day_num;
    /**
     * An int flag; an unset value reads 0.
     */
    public int today_is_signed;
    /**
     * A String, so arithmetic on the points total needs parsing.
     */
    public String integral_total;
    public List<DayListBean> day_list;
    public List<MonthRulePrize> month_rule_prize;

    public int getMonth_max_day() {
        return month_max_day;
    }

    public void setMonth_max_day(int month_max_day) {
        this.month_max_day = month_max_day;
    }

    public int getSigned_day_num() {
        return signed_day_num;
    }

    public void setSigned_day_num(int signed_day_num) {
        this.signed_day_num = signed_day_num;
    }

    public int getToday_is_signed() {
        return today_is_signed;
    }

    public void setToday_is_signed(int today_is_signed) {
        this.today_is_signed = today_is_signed;
    }

    public String getIntegral_total() {
        return integral_total;
    }

    public void setIntegral_total(String integral_total) {
        this.integral_total = integral_total;
    }

    public List<DayListBean> getDay_list() {
        return day_list;
    }

    public void setDay_list(List<DayListBean> day_list) {
        this.day_list = day_list;
    }

    public List<MonthRulePrize> getMonth_rule_prize() {
        return month_rule_prize;
    }

    public void setMonth_rule_prize(List<MonthRulePrize> month_rule_prize) {
        this.month_rule_prize = month_rule_prize;
    }

    /**
     * day and is_signed are ints; nothing here checks day against month_max_day or keeps the days
     * unique.
     */
    public static class DayListBean {

        public int day;
        public int is_signed;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getIs_signed() {
            return is_signed;
        }

        public void setIs_signed(int is_signed) {
            this.is_signed = is_signed;
        }
    }

    /**
     * The prizes given when the signed days of the month reach day.
     */
    public static class MonthRulePrize {

        /**
         * Its day is an int like DayListBean.day but belongs to a separate type; prize_list is
         * null until set.
         */
        public int day;
        public List<PrizeListBean> prize_list;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public List<PrizeListBean> getPrize_list() {
            return prize_list;
        }

        public void setPrize_list(List<PrizeListBean> prize_list) {
            this.prize_list = prize_list;
        }

        public static class PrizeListBean {

            public String icon;
            public String name;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
