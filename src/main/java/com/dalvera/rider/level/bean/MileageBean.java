/*
 * Plain data for today's mileage: the total, three order counts split by distance, this month's
 * distance as a nested value with its own unit, and display_rank, all as text.
 */
package com.dalvera.rider.level.bean;

/**
 * Mileage summary: today's distance, order counts by distance and this month's distance.
 */
public class MileageBean {

    public String distance_total;
    /**
     * The three counts are separate text fields, and nothing here checks that they add up to any
     * order total.
     */
    public String distance_egt_3km_num;
    public String distance_egt_2km_num;
    public String distance_lt_2km_num;
    /**
     * A nested object rather than a string, so it can be null on its own even when the other
     * fields are set. Read distance and unit only after a null check.
     */
    public CurMonthDistanceBean cur_month_distance;
    public String display_rank;

    public String getDistance_total() {
        return distance_total;
    }

    public void setDistance_total(String distance_total) {
        this.distance_total = distance_total;
    }

    public String getDistance_egt_3km_num() {
        return distance_egt_3km_num;
    }

    public void setDistance_egt_3km_num(String distance_egt_3km_num) {
        this.distance_egt_3km_num = distance_egt_3km_num;
    }

    public String getDistance_egt_2km_num() {
        return distance_egt_2km_num;
    }

    public void setDistance_egt_2km_num(String distance_egt_2km_num) {
        this.distance_egt_2km_num = distance_egt_2km_num;
    }

    public String getDistance_lt_2km_num() {
        return distance_lt_2km_num;
    }

    public void setDistance_lt_2km_num(String distance_lt_2km_num) {
        this.distance_lt_2km_num = distance_lt_2km_num;
    }

    public CurMonthDistanceBean getCur_month_distance() {
        return cur_month_distance;
    }

    public void setCur_month_distance(CurMonthDistanceBean cur_month_distance) {
        this.cur_month_distance = cur_month_distance;
    }

    public String getDisplay_rank() {
        return display_rank;
    }

    public void setDisplay_rank(String display_rank) {
        this.display_rank = display_rank;
    }

    public static class CurMonthDistanceBean {

        public String distance;
        /**
         * The unit travels with the number, so the number must not be rescaled without changing
         * the unit to match.
         */
        public String unit;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
