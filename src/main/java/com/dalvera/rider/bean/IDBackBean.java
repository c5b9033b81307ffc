/*
 * Models a JSON record shaped like DriverLicenseBean, with an image id, a path, a verify flag and
 * a nested DetailBean. Here the detail has a boolean success flag, validity dates, an issue field
 * and a card_region list of integer x/y points. This class implements no Serializable interface
 * and has no JSON factory, so building instances is left to the caller.
 */
package com.dalvera.rider.bean;

import java.util.List;

public class IDBackBean {

    public DetailBean detail;
    public String image_id;
    public String path;
    public boolean verify;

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

    public static class DetailBean {

        /**
         * Being a primitive, it reads false both when the value was false and when it was never
         * set.
         */
        public boolean success;
        public String request_id;
        public String start_date;
        public String end_date;
        public String issue;
        public String config_str;
        /**
         * Null until assigned; the getter returns this same list object, not a copy, so changes
         * made through it show up in the bean.
         */
        public List<CardRegionBean> card_region;

        public boolean isSuccess() {
            return success;
        }

        public String getRequest_id() {
            return request_id;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getIssue() {
            return issue;
        }

        public String getConfig_str() {
            return config_str;
        }

        public List<CardRegionBean> getCard_region() {
            return card_region;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public void setConfig_str(String config_str) {
            this.config_str = config_str;
        }

        public void setCard_region(List<CardRegionBean> card_region) {
            this.card_region = card_region;
        }

        /**
         * A single integer point whose two coordinates are 0 until set.
         */
        public static class CardRegionBean {

            public int y;
            public int x;

            public int getY() {
                return y;
            }

            public int getX() {
                return x;
            }

            public void setY(int y) {
                this.y = y;
            }

            public void setX(int x) {
                this.x = x;
            }
        }
    }
}
