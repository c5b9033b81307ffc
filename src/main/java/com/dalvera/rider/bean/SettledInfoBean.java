/*
 * Holds the settlement review status separately for errand and truck work; each side carries a
 * readable description and a status code, both as text.
 */
package com.dalvera.rider.bean;

public class SettledInfoBean {
    //    {"truck":{"code_desc":"等待官方人员审核","shops_status":"3"},"errand":{"code_desc":"审核未通过","shops_status":"2"}}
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
     * shops_status is a string; the class comment pairs "3" with a waiting-for-review message and
     * "2" with a not-passed one, so compare it as text with equals, never with ==.
     */
    public static class ErrandBean {
        /**
         * code_desc : 等待官方人员审核
         * shops_status : 3
         */

        public String code_desc;
        public String shops_status;

        public String getCode_desc() {
            return code_desc;
        }

        public String getShops_status() {
            return shops_status;
        }

        public void setCode_desc(String code_desc) {
            this.code_desc = code_desc;
        }

        public void setShops_status(String shops_status) {
            this.shops_status = shops_status;
        }
    }

    /**
     * Same two fields as ErrandBean, kept as a separate type, so a value of one cannot be assigned
     * to the other.
     */
    public static class TruckBean {
        /**
         * code_desc : 等待官方人员审核
         * shops_status : 3
         */

        public String code_desc;
        public String shops_status;

        public String getCode_desc() {
            return code_desc;
        }

        public String getShops_status() {
            return shops_status;
        }

        public void setCode_desc(String code_desc) {
            this.code_desc = code_desc;
        }

        public void setShops_status(String shops_status) {
            this.shops_status = shops_status;
        }
    }
}
