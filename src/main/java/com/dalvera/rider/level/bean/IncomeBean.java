/*
 * Plain holder of one income summary. Every amount and count is a String, so values reach the
 * screen without parsing, any arithmetic needs a conversion first, and fields that are never set
 * are null.
 */
package com.dalvera.rider.level.bean;

/**
 * Income summary of today and this month; display_rank "1" shows the ranking entry.
 */
public class IncomeBean {

    public String today_total;
    /**
     * today_arrival and today_un_arrival are separate fields, and nothing here keeps their sum
     * equal to today_total.
     */
    public String today_arrival;
    public String today_un_arrival;
    /**
     * An order count, yet held as text like the money fields beside it, so numeric use needs a
     * parse.
     */
    public String today_order_total;
    public String level_order_bonus;
    public String active_bonus;
    public String cur_month_total;
    /**
     * Text, not a boolean, so a check against "1" must also cope with null when the field was
     * never set.
     */
    public String display_rank;

    public String getToday_total() {
        return today_total;
    }

    public void setToday_total(String today_total) {
        this.today_total = today_total;
    }

    public String getToday_arrival() {
        return today_arrival;
    }

    public void setToday_arrival(String today_arrival) {
        this.today_arrival = today_arrival;
    }

    public String getToday_un_arrival() {
        return today_un_arrival;
    }

    public void setToday_un_arrival(String today_un_arrival) {
        this.today_un_arrival = today_un_arrival;
    }

    public String getToday_order_total() {
        return today_order_total;
    }

    public void setToday_order_total(String today_order_total) {
        this.today_order_total = today_order_total;
    }

    public String getLevel_order_bonus() {
        return level_order_bonus;
    }

    public void setLevel_order_bonus(String level_order_bonus) {
        this.level_order_bonus = level_order_bonus;
    }

    public String getActive_bonus() {
        return active_bonus;
    }

    public void setActive_bonus(String active_bonus) {
        this.active_bonus = active_bonus;
    }

    public String getCur_month_total() {
        return cur_month_total;
    }

    public void setCur_month_total(String cur_month_total) {
        this.cur_month_total = cur_month_total;
    }

    public String getDisplay_rank() {
        return display_rank;
    }

    public void setDisplay_rank(String display_rank) {
        this.display_rank = display_rank;
    }
}
