/*
 * Groups two day-scoped records, today and yesterday, with a display_rank string. Each nested
 * class is a plain holder whose accessors read or write one field. Every value, including counts,
 * money amounts and flags, is a String, so any arithmetic or comparison needs parsing by the
 * caller. A field that was never set is null.
 */
package com.dalvera.rider.level.bean;

public class RewardBean {

    /**
     * Null until set, so callers that reach its fields through getToday must handle that.
     */
    public TodayBean today;
    public YesterdayBean yesterday;
    /**
     * Kept as a String rather than a boolean or number, so any test on it is a string comparison
     * made outside this class.
     */
    public String display_rank;

    public TodayBean getToday() {
        return today;
    }

    public YesterdayBean getYesterday() {
        return yesterday;
    }

    public String getDisplay_rank() {
        return display_rank;
    }

    public void setToday(TodayBean today) {
        this.today = today;
    }

    public void setYesterday(YesterdayBean yesterday) {
        this.yesterday = yesterday;
    }

    public void setDisplay_rank(String display_rank) {
        this.display_rank = display_rank;
    }

    /**
     * Carries my_rank, real_order_num, can_get_bonus, day_min_order_num and all_bonus_total beyond
     * the shared fields, but no tips. It shares only date and bonus_money with YesterdayBean.
     */
    public static class TodayBean {

        public String date;
        public String bonus_money;
        public String my_rank;
        public String real_order_num;
        /**
         * Stored as text like its neighbours. A check such as real_order_num against
         * day_min_order_num must parse both first: as text "10" sorts before "9", but as numbers
         * 10 is greater than 9.
         */
        public String can_get_bonus;
        public String day_min_order_num;
        public String all_bonus_total;

        public String getDate() {
            return date;
        }

        public String getBonus_money() {
            return bonus_money;
        }

        public String getMy_rank() {
            return my_rank;
        }

        public String getReal_order_num() {
            return real_order_num;
        }

        public String getCan_get_bonus() {
            return can_get_bonus;
        }

        public String getDay_min_order_num() {
            return day_min_order_num;
        }

        public String getAll_bonus_total() {
            return all_bonus_total;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setBonus_money(String bonus_money) {
            this.bonus_money = bonus_money;
        }

        public void setMy_rank(String my_rank) {
            this.my_rank = my_rank;
        }

        public void setReal_order_num(String real_order_num) {
            this.real_order_num = real_order_num;
        }

        public void setCan_get_bonus(String can_get_bonus) {
            this.can_get_bonus = can_get_bonus;
        }

        public void setDay_min_order_num(String day_min_order_num) {
            this.day_min_order_num = day_min_order_num;
        }

        public void setAll_bonus_total(String all_bonus_total) {
            this.all_bonus_total = all_bonus_total;
        }
    }

    /**
     * Shares only date and bonus_money with TodayBean and has no common supertype with it, so the
     * two cannot be handled through one type.
     */
    public static class YesterdayBean {

        public String date;
        public String bonus_money;
        public String bonus_order_num;
        public String day_total_bonus_money;
        public String tips;

        public String getDate() {
            return date;
        }

        public String getBonus_money() {
            return bonus_money;
        }

        public String getBonus_order_num() {
            return bonus_order_num;
        }

        public String getDay_total_bonus_money() {
            return day_total_bonus_money;
        }

        public String getTips() {
            return tips;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setBonus_money(String bonus_money) {
            this.bonus_money = bonus_money;
        }

        public void setBonus_order_num(String bonus_order_num) {
            this.bonus_order_num = bonus_order_num;
        }

        public void setDay_total_bonus_money(String day_total_bonus_money) {
            this.day_total_bonus_money = day_total_bonus_money;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
