/*
 * Holds one card result: a nested DetailBean of eleven string fields, plus an image id, a path and
 * a verify flag, all with plain accessors. Its top-level fields match DataBean's except that
 * detail is a structured DetailBean rather than a String, so the two types are not
 * interchangeable. verify defaults to false and detail to null until set.
 */
package com.dalvera.rider.bean;

public class DriverCardBean {

    /**
     * detail is null until set, so reading detail.name on a fresh instance throws
     * NullPointerException.
     */
    public DetailBean detail;
    public String image_id;
    public String path;
    public boolean verify;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    /**
     * Has the same eleven fields as ApplayTruckInfoBean.DriverInfoBean, without shops_pic4_url and
     * shops_pic5_url, and has no objectFromData factory of its own.
     */
    public static class DetailBean {

        public String config_str;
        public String request_id;
        /**
         * end_date, start_date and issue_date are raw strings; nothing here parses, orders or
         * validates them.
         */
        public String end_date;
        public String sex;
        public String num;
        public String start_date;
        public String name;
        /**
         * success is kept as text, so any check against it compares strings; no boolean is derived
         * here.
         */
        public String success;
        public String issue_date;
        public String vehicle_type;
        public String addr;

        public void setConfig_str(String config_str) {
            this.config_str = config_str;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public void setIssue_date(String issue_date) {
            this.issue_date = issue_date;
        }

        public void setVehicle_type(String vehicle_type) {
            this.vehicle_type = vehicle_type;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getConfig_str() {
            return config_str;
        }

        public String getRequest_id() {
            return request_id;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getSex() {
            return sex;
        }

        public String getNum() {
            return num;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getName() {
            return name;
        }

        public String getSuccess() {
            return success;
        }

        public String getIssue_date() {
            return issue_date;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getAddr() {
            return addr;
        }
    }
}
