/*
 * Models a JSON record with an image id, a path, a verify flag and a nested DetailBean of text
 * fields such as name, num, vehicle_type, sex and several dates. Both classes can be built from a
 * JSON string through their static objectFromData factories, which hand the text to Gson. Both
 * implement Serializable, so instances can be written with Java object serialization. The getters
 * and setters only read or write the public fields, with no checks.
 */
package com.dalvera.rider.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class DriverLicenseBean implements Serializable {


    public DetailBean detail;
    public String image_id;
    public String path;
    /**
     * Being a primitive, it stays false when the JSON lacks a verify key or carries it as null.
     */
    public boolean verify;

    /**
     * Builds a new Gson instance on each call and fills fields whose names exactly match the JSON
     * keys, so image_id fills image_id. Keys with no matching field are ignored, and missing keys
     * leave fields null or false. A null argument returns null, and malformed JSON makes Gson
     * throw JsonSyntaxException.
     */
    public static DriverLicenseBean objectFromData(String str) {

        return new Gson().fromJson(str, DriverLicenseBean.class);
    }

    public DetailBean getDetail() {
        return detail;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getPath() {
        return path;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    /**
     * Every field is a String, even success, so values arrive as raw text and callers parse them
     * themselves; Gson reads a JSON boolean or number here as its text, so true becomes the String
     * true.
     */
    public static class DetailBean implements Serializable{

        public String success;
        public String request_id;
        public String start_date;
        public String sex;
        public String num;
        public String end_date;
        public String config_str;
        public String vehicle_type;
        public String name;
        public String addr;
        public String issue_date;

        /**
         * Parses the inner detail object alone, for JSON text that holds only that object rather
         * than the outer record; null and malformed input behave as in the outer factory.
         */
        public static DetailBean objectFromData(String str) {

            return new Gson().fromJson(str, DetailBean.class);
        }

        public String getSuccess() {
            return success;
        }

        public String getRequest_id() {
            return request_id;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getSex() {
            return sex;
        }

        public String getNum() {
            return num;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getConfig_str() {
            return config_str;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
        }

        public String getIssue_date() {
            return issue_date;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setConfig_str(String config_str) {
            this.config_str = config_str;
        }

        public void setVehicle_type(String vehicle_type) {
            this.vehicle_type = vehicle_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setIssue_date(String issue_date) {
            this.issue_date = issue_date;
        }
    }
}
