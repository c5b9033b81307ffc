/*
 * Plain data holder for a credit score summary with a nested list of score items. The fields are
 * public, and the getters and setters only read and write them.
 */
package com.dalvera.rider.level.bean;

import java.util.List;

/**
 * Credit score summary: today's and this month's totals and the score items.
 */
public class CreditBean {

    public List<ItemsBean> items;
    /**
     * The two totals are text while each item's score is an int, so comparing a total with the sum
     * of the items needs a parse first.
     */
    public String today_score_total;
    public String month_score_total;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public String getToday_score_total() {
        return today_score_total;
    }

    public void setToday_score_total(String today_score_total) {
        this.today_score_total = today_score_total;
    }

    public String getMonth_score_total() {
        return month_score_total;
    }

    public void setMonth_score_total(String month_score_total) {
        this.month_score_total = month_score_total;
    }

    /**
     * One score item; a negative score is a deduction.
     */
    public static class ItemsBean {

        /**
         * A score that is never set reads 0, which is not negative and so counts as neither a
         * deduction nor a gain.
         */
        public int score;
        public String title;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
