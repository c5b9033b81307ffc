/*
 * Holds a summary record with earnings, bonuses, level, balance, scores, distance and order count,
 * all as text. It also holds a count of new activities, a pair of job labels and two lists:
 * activities and recent credit-score entries. Every getter returns its field and every setter
 * overwrites it with no checks, so the object is filled field by field by whatever builds it.
 * Nested types describe the list items and the two labels.
 */
package com.dalvera.rider.bean;

import java.util.List;

public class LevelInfoBean {



    /**
     * Money amounts and scores are Strings, so callers parse them before comparing or adding, for
     * example with new BigDecimal or Double.parseDouble; null text fails parsing.
     */
    public String today_income;
    public String today_bonus;
    public String yesterday_bonus;
    public String provider_level;
    public String shops_money;
    public String star_score;
    /**
     * Held as text with no unit attached, so any percentage formatting is up to the caller.
     */
    public String punctual_rate;
    public String today_credit_score;
    public String distance_total;
    /**
     * order_num is text even though new_activity_num just below is an int, so the two counts are
     * read in different ways.
     */
    public String order_num;
    /**
     * A primitive that reads 0 when never set, so a 0 cannot tell no new activities apart from a
     * value never filled in.
     */
    public int new_activity_num;
    public JobLabelsBean job_labels;
    /**
     * Both lists stay null until set, so callers check for null before looping; the getters return
     * the stored list itself, not a copy.
     */
    public List<Activity> activity;
    public List<LastCreditCoreBean> last_credit_core;

    public String getToday_income() {
        return today_income;
    }

    public String getToday_bonus() {
        return today_bonus;
    }

    public String getYesterday_bonus() {
        return yesterday_bonus;
    }

    public String getProvider_level() {
        return provider_level;
    }

    public String getShops_money() {
        return shops_money;
    }

    public String getStar_score() {
        return star_score;
    }

    public String getPunctual_rate() {
        return punctual_rate;
    }

    public String getToday_credit_score() {
        return today_credit_score;
    }

    public String getDistance_total() {
        return distance_total;
    }

    public String getOrder_num() {
        return order_num;
    }

    public int getNew_activity_num() {
        return new_activity_num;
    }



    public JobLabelsBean getJob_labels() {
        return job_labels;
    }

    public List<Activity> getActivity() {
        return activity;
    }

    public List<LastCreditCoreBean> getLast_credit_core() {
        return last_credit_core;
    }

    public void setToday_income(String today_income) {
        this.today_income = today_income;
    }

    public void setToday_bonus(String today_bonus) {
        this.today_bonus = today_bonus;
    }

    public void setYesterday_bonus(String yesterday_bonus) {
        this.yesterday_bonus = yesterday_bonus;
    }

    public void setProvider_level(String provider_level) {
        this.provider_level = provider_level;
    }

    public void setShops_money(String shops_money) {
        this.shops_money = shops_money;
    }

    public void setStar_score(String star_score) {
        this.star_score = star_score;
    }

    public void setPunctual_rate(String punctual_rate) {
        this.punctual_rate = punctual_rate;
    }

    public void setToday_credit_score(String today_credit_score) {
        this.today_credit_score = today_credit_score;
    }

    public void setDistance_total(String distance_total) {
        this.distance_total = distance_total;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setNew_activity_num(int new_activity_num) {
        this.new_activity_num = new_activity_num;
    }


    public void setJob_labels(JobLabelsBean job_labels) {
        this.job_labels = job_labels;
    }

    /**
     * Keeps the caller's list reference, so later adds or removes on that list change what
     * getActivity returns.
     */
    public void setActivity(List<Activity> activity) {
        this.activity = activity;
    }

    public void setLast_credit_core(List<LastCreditCoreBean> last_credit_core) {
        this.last_credit_core = last_credit_core;
    }

    /**
     * One activity entry: id, time range, type, name, status, enrollment value, picture, user type
     * and a show value.
     */
    public static class Activity {

        public String id;
        /**
         * Start and end times are plain Strings; the class neither parses them nor checks that
         * start comes before end.
         */
        public String start_time;
        public String end_time;
        public String activity_type;
        public String name;
        public String status;
        /**
         * An int, and its getter isIs_enrolled returns this int, not a boolean, so callers compare
         * the result to a number instead of using it as a condition.
         */
        public int is_enrolled;
        public String layer_pic;
        public String user_type;
        /**
         * Another int value, 0 until set.
         */
        public int show;

        public String getId() {
            return id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getActivity_type() {
            return activity_type;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public int isIs_enrolled() {
            return is_enrolled;
        }

        public String getLayer_pic() {
            return layer_pic;
        }

        public String getUser_type() {
            return user_type;
        }

        public int getShow() {
            return show;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setActivity_type(String activity_type) {
            this.activity_type = activity_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setIs_enrolled(int is_enrolled) {
            this.is_enrolled = is_enrolled;
        }

        public void setLayer_pic(String layer_pic) {
            this.layer_pic = layer_pic;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setShow(int show) {
            this.show = show;
        }
    }

    /**
     * Pairs a text description with a score, both held as text.
     */
    public static class LastCreditCoreBean {

        public String content;
        public String score;

        public String getContent() {
            return content;
        }

        public String getScore() {
            return score;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * Holds two labels of the same shape, errand and truck; either may be null when not set.
     */
    public static class JobLabelsBean {

        public ErrandBean errand;
        public TruckBean truck;

        public ErrandBean getErrand() {
            return errand;
        }

        public TruckBean getTruck() {
            return truck;
        }

        public void setErrand(ErrandBean errand) {
            this.errand = errand;
        }

        public void setTruck(TruckBean truck) {
            this.truck = truck;
        }

        /**
         * ErrandBean and TruckBean have the same five String fields but are distinct classes, so
         * one cannot be passed where the other is expected. A change to one shape must be made in
         * both.
         */
        public static class ErrandBean {

            /**
             * The color is kept as text and is not parsed into a color value here.
             */
            public String bg_color;
            public String cate_type;
            /**
             * is_full_time and need_jump are Strings, not booleans, so a caller tests them by
             * comparing text.
             */
            public String is_full_time;
            public String label;
            public String need_jump;

            public String getBg_color() {
                return bg_color;
            }

            public String getCate_type() {
                return cate_type;
            }

            public String getIs_full_time() {
                return is_full_time;
            }

            public String getLabel() {
                return label;
            }

            public String getNeed_jump() {
                return need_jump;
            }

            public void setBg_color(String bg_color) {
                this.bg_color = bg_color;
            }

            public void setCate_type(String cate_type) {
                this.cate_type = cate_type;
            }

            public void setIs_full_time(String is_full_time) {
                this.is_full_time = is_full_time;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setNeed_jump(String need_jump) {
                this.need_jump = need_jump;
            }
        }

        /**
         * Matches ErrandBean field for field; keep the two in step when editing either.
         */
        public static class TruckBean {

            public String bg_color;
            public String cate_type;
            public String is_full_time;
            public String label;
            public String need_jump;

            public String getBg_color() {
                return bg_color;
            }

            public String getCate_type() {
                return cate_type;
            }

            public String getIs_full_time() {
                return is_full_time;
            }

            public String getLabel() {
                return label;
            }

            public String getNeed_jump() {
                return need_jump;
            }

            public void setBg_color(String bg_color) {
                this.bg_color = bg_color;
            }

            public void setCate_type(String cate_type) {
                this.cate_type = cate_type;
            }

            public void setIs_full_time(String is_full_time) {
                this.is_full_time = is_full_time;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setNeed_jump(String need_jump) {
                this.need_jump = need_jump;
            }
        }
    }
}
