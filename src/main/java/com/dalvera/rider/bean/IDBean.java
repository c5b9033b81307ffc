/*
 * The outer image_id, path and detail have getters only. DetailBean lets name, birth, address and
 * num be overwritten through setters. Every field is a public string or object and starts null.
 */
package com.dalvera.rider.bean;

/**
 * Front-side identity card recognition result (image_id, local path and the recognised detail).
 */
public class IDBean {

    public DetailBean detail;
    public String image_id;
    public String path;

    public DetailBean getDetail() {
        return detail;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getPath() {
        return path;
    }

    /**
     * request_id, sex and nationality have getters only; every value is kept as text, including
     * birth, which is never parsed as a date.
     */
    public static class DetailBean {

        public String request_id;
        public String name;
        public String sex;
        public String nationality;
        public String birth;
        public String address;
        public String num;

        public String getRequest_id() {
            return request_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public String getNationality() {
            return nationality;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
