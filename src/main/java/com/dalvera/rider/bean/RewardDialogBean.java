/*
 * Holds five values: two int amounts, bonus_money and day_total_bonus_money, and three Strings for
 * bonus_order_num, date and tips, each with a direct getter and setter.
 */
package com.dalvera.rider.bean;

public class RewardDialogBean {

    public int bonus_money;
    /**
     * day_total_bonus_money is stored as given, not summed from bonus_money. bonus_order_num and
     * date are Strings, and nothing here parses or checks them.
     */
    public int day_total_bonus_money;
    public String bonus_order_num;
    public String date;
    public String tips;

    public int getBonus_money() {
        return bonus_money;
    }

    public String getBonus_order_num() {
        return bonus_order_num;
    }

    public String getDate() {
        return date;
    }

    public int getDay_total_bonus_money() {
        return day_total_bonus_money;
    }

    public String getTips() {
        return tips;
    }

    public void setBonus_money(int bonus_money) {
        this.bonus_money = bonus_money;
    }

    public void setBonus_order_num(String bonus_order_num) {
        this.bonus_order_num = bonus_order_num;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay_total_bonus_money(int day_total_bonus_money) {
        this.day_total_bonus_money = day_total_bonus_money;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
