/*
 * Models a rider's summary: a list of monthly income entries plus job labels for errand and truck
 * work. Every type only holds data through public fields and plain getters and setters that store
 * and return values unchanged, with no checks. The field names mirror the keys in the sample data
 * in the comments, and any field never assigned stays null.
 */
package com.dalvera.rider.bean;

import java.util.List;

public class RiderBean {
    //    RiderBean{income_list=null, job_labels=com.dalvera.rider.bean.RiderBean$JobLabelsBean@d795932}
    public JobLabelsBean job_labels;
    /**
     * One entry per month, null until set; the getter hands back this same list reference, so
     * changes made through it show in this object.
     */
    public List<IncomeListBean> income_list;

    public List<IncomeListBean> getIncome_list() {
        return income_list;
    }

    public JobLabelsBean getJob_labels() {
        return job_labels;
    }

    public void setIncome_list(List<IncomeListBean> income_list) {
        this.income_list = income_list;
    }

    public void setJob_labels(JobLabelsBean job_labels) {
        this.job_labels = job_labels;
    }

    /**
     * One month of income, with all five values kept as text exactly as received. In the sample,
     * amount_total has two decimals such as "0.00", order_count has a unit word after the number,
     * and month is zero-padded such as "06". Code that needs numbers must parse them, and for
     * order_count strip the suffix first.
     */
    public static class IncomeListBean {
        /**
         * amount_total : 0.00
         * order_count : 0 单
         * year : 2018
         * month : 06
         * year_month : 2018-06
         */

        public String amount_total;
        public String order_count;
        public String year;
        public String month;
        /**
         * Year and month joined by a hyphen, so year "YYYY" and month "MM" give "YYYY-MM"; it
         * repeats the two fields above, and nothing here keeps the three in step.
         */
        public String year_month;

        public String getAmount_total() {
            return amount_total;
        }

        public String getOrder_count() {
            return order_count;
        }

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getYear_month() {
            return year_month;
        }

        public void setAmount_total(String amount_total) {
            this.amount_total = amount_total;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setYear_month(String year_month) {
            this.year_month = year_month;
        }
    }

    /**
     * Labels for the two job kinds. ErrandBean and TruckBean declare the same five fields but are
     * separate types, so one cannot be passed where the other is expected, and a field added to
     * one is absent from the other. In the sample they differ only in cate_type.
     */
    public static class JobLabelsBean {
        /**
         * errand : {"is_full_time":"0","cate_type":"1","label":"","bg_color":"","need_jump":"0"}
         * truck : {"is_full_time":"0","cate_type":"3","label":"","bg_color":"","need_jump":"0"}
         */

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
         * Flags such as is_full_time and need_jump arrive as strings like "0", not booleans, so
         * tests must compare text, for example "0".equals(need_jump), not truth values or ==.
         */
        public static class ErrandBean {
            /**
             * is_full_time : 0
             * cate_type : 1
             * label :
             * bg_color :
             * need_jump : 0
             */

            public String is_full_time;
            /**
             * Category code as text; the sample gives "1" here and "3" in TruckBean.
             */
            public String cate_type;
            public String label;
            public String bg_color;
            public String need_jump;

            public String getIs_full_time() {
                return is_full_time;
            }

            public String getCate_type() {
                return cate_type;
            }

            public String getLabel() {
                return label;
            }

            public String getBg_color() {
                return bg_color;
            }

            public String getNeed_jump() {
                return need_jump;
            }

            public void setIs_full_time(String is_full_time) {
                this.is_full_time = is_full_time;
            }

            public void setCate_type(String cate_type) {
                this.cate_type = cate_type;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setBg_color(String bg_color) {
                this.bg_color = bg_color;
            }

            public void setNeed_jump(String need_jump) {
                this.need_jump = need_jump;
            }
        }

        /**
         * Same five string fields as ErrandBean, kept as its own type; its sample differs only by
         * cate_type "3".
         */
        public static class TruckBean {
            /**
             * is_full_time : 0
             * cate_type : 3
             * label :
             * bg_color :
             * need_jump : 0
             */

            public String is_full_time;
            public String cate_type;
            public String label;
            public String bg_color;
            public String need_jump;

            public String getIs_full_time() {
                return is_full_time;
            }

            public String getCate_type() {
                return cate_type;
            }

            public String getLabel() {
                return label;
            }

            public String getBg_color() {
                return bg_color;
            }

            public String getNeed_jump() {
                return need_jump;
            }

            public void setIs_full_time(String is_full_time) {
                this.is_full_time = is_full_time;
            }

            public void setCate_type(String cate_type) {
                this.cate_type = cate_type;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setBg_color(String bg_color) {
                this.bg_color = bg_color;
            }

            public void setNeed_jump(String need_jump) {
                this.need_jump = need_jump;
            }
        }
    }
}
