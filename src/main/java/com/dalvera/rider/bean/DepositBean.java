/*
 * Holds two parallel records, errand and truck, each with the same string and double fields plus a
 * nested last_bail_thaw record. ErrandBean and TruckBean have identical fields, as do
 * LastBailThawBean and LastBailThawBeanX, but they are separate types, so code written for one
 * cannot take the other without copying. Everything is a plain field with accessors; nothing is
 * computed or checked.
 */
package com.dalvera.rider.bean;

public class DepositBean {

    /**
     * Either section may be null when unset; both getters return the stored object itself, so
     * changes made through it show up here.
     */
    public ErrandBean errand;
    public TruckBean truck;

    public void setErrand(ErrandBean errand) {
        this.errand = errand;
    }

    public void setTruck(TruckBean truck) {
        this.truck = truck;
    }

    public ErrandBean getErrand() {
        return errand;
    }

    public TruckBean getTruck() {
        return truck;
    }

    public static class ErrandBean {

        /**
         * bail_money, low_bail_money and shops_money are Strings, so arithmetic first needs
         * parsing, e.g. "200.00" to 200.0 via Double.parseDouble, which throws
         * NullPointerException on null and NumberFormatException on non-numeric text.
         */
        public String bail_money;
        /**
         * last_bail_thaw is a single nested record, not a list, so it holds at most one entry.
         */
        public LastBailThawBean last_bail_thaw;
        public String low_bail_money;
        /**
         * need_pay is the only primitive: it defaults to 0.0 and cannot be null, so an unset value
         * looks the same as zero, whereas every String field here stays null until set.
         */
        public double need_pay;
        public String protocol_id;
        public String return_day;
        public String shops_money;

        public void setBail_money(String bail_money) {
            this.bail_money = bail_money;
        }

        public void setLast_bail_thaw(LastBailThawBean last_bail_thaw) {
            this.last_bail_thaw = last_bail_thaw;
        }

        public void setLow_bail_money(String low_bail_money) {
            this.low_bail_money = low_bail_money;
        }

        public void setNeed_pay(double need_pay) {
            this.need_pay = need_pay;
        }

        public void setProtocol_id(String protocol_id) {
            this.protocol_id = protocol_id;
        }

        public void setReturn_day(String return_day) {
            this.return_day = return_day;
        }

        public void setShops_money(String shops_money) {
            this.shops_money = shops_money;
        }

        public String getBail_money() {
            return bail_money;
        }

        public LastBailThawBean getLast_bail_thaw() {
            return last_bail_thaw;
        }

        public String getLow_bail_money() {
            return low_bail_money;
        }

        public double getNeed_pay() {
            return need_pay;
        }

        public String getProtocol_id() {
            return protocol_id;
        }

        public String getReturn_day() {
            return return_day;
        }

        public String getShops_money() {
            return shops_money;
        }

        /**
         * Same four string fields as TruckBean.LastBailThawBeanX; the types are unrelated, so
         * moving values between them means copying field by field.
         */
        public static class LastBailThawBean {

            public String create_time;
            /**
             * status_code and status_desc are separate strings; nothing keeps the description in
             * step with the code.
             */
            public String status_code;
            public String status_desc;
            public String thaw_money;

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setStatus_code(String status_code) {
                this.status_code = status_code;
            }

            public void setStatus_desc(String status_desc) {
                this.status_desc = status_desc;
            }

            public void setThaw_money(String thaw_money) {
                this.thaw_money = thaw_money;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getStatus_code() {
                return status_code;
            }

            public String getStatus_desc() {
                return status_desc;
            }

            public String getThaw_money() {
                return thaw_money;
            }
        }
    }

    /**
     * Mirrors ErrandBean field for field, with last_bail_thaw declared partway through the class;
     * field order in Java does not matter, so the different layout carries no meaning.
     */
    public static class TruckBean {

        public String bail_money;
        public String low_bail_money;
        /**
         * Like ErrandBean.need_pay, this reads 0.0 when never set.
         */
        public double need_pay;
        public String protocol_id;
        public String return_day;
        public String shops_money;

        public LastBailThawBeanX getLast_bail_thaw() {
            return last_bail_thaw;
        }

        public void setLast_bail_thaw(LastBailThawBeanX last_bail_thaw) {
            this.last_bail_thaw = last_bail_thaw;
        }

        public LastBailThawBeanX last_bail_thaw;

        /**
         * Its full name is DepositBean.TruckBean.LastBailThawBeanX, a type distinct from
         * ErrandBean.LastBailThawBean even though the fields are identical.
         */
        public static class LastBailThawBeanX {
            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getStatus_code() {
                return status_code;
            }

            public void setStatus_code(String status_code) {
                this.status_code = status_code;
            }

            public String getStatus_desc() {
                return status_desc;
            }

            public void setStatus_desc(String status_desc) {
                this.status_desc = status_desc;
            }

            public String getThaw_money() {
                return thaw_money;
            }

            public void setThaw_money(String thaw_money) {
                this.thaw_money = thaw_money;
            }

            public String create_time;
            public String status_code;
            public String status_desc;
            public String thaw_money;
        }

        public void setBail_money(String bail_money) {
            this.bail_money = bail_money;
        }

        public void setLow_bail_money(String low_bail_money) {
            this.low_bail_money = low_bail_money;
        }

        public void setNeed_pay(double need_pay) {
            this.need_pay = need_pay;
        }

        public void setProtocol_id(String protocol_id) {
            this.protocol_id = protocol_id;
        }

        public void setReturn_day(String return_day) {
            this.return_day = return_day;
        }

        public void setShops_money(String shops_money) {
            this.shops_money = shops_money;
        }

        public String getBail_money() {
            return bail_money;
        }

        public String getLow_bail_money() {
            return low_bail_money;
        }

        public double getNeed_pay() {
            return need_pay;
        }

        public String getProtocol_id() {
            return protocol_id;
        }

        public String getReturn_day() {
            return return_day;
        }

        public String getShops_money() {
            return shops_money;
        }
    }
}
