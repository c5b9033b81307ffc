/*
 * Plain data for order counts and display_rank, all as text. No method here derives one count from
 * another.
 */
package com.dalvera.rider.level.bean;

/**
 * Order count summary: total, finished, unfinished, cancelled and this month's count.
 */
public class OrderBean {

    public String total_num;
    public String finish_num;
    /**
     * finish_num, not_finish_num and cancel_num are separate values. Nothing checks that they sum
     * to total_num, so show each one as given.
     */
    public String not_finish_num;
    public String cancel_num;
    public String month_total_num;
    /**
     * Text rather than a flag, so a check on it must handle null when it was never set, as in
     * IncomeBean and MileageBean.
     */
    public String display_rank;

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getFinish_num() {
        return finish_num;
    }

    public void setFinish_num(String finish_num) {
        this.finish_num = finish_num;
    }

    public String getNot_finish_num() {
        return not_finish_num;
    }

    public void setNot_finish_num(String not_finish_num) {
        this.not_finish_num = not_finish_num;
    }

    public String getCancel_num() {
        return cancel_num;
    }

    public void setCancel_num(String cancel_num) {
        this.cancel_num = cancel_num;
    }

    public String getMonth_total_num() {
        return month_total_num;
    }

    public void setMonth_total_num(String month_total_num) {
        this.month_total_num = month_total_num;
    }

    public String getDisplay_rank() {
        return display_rank;
    }

    public void setDisplay_rank(String display_rank) {
        this.display_rank = display_rank;
    }
}
