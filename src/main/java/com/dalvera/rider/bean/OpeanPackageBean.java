/*
 * Wraps a code and a nested data object; data stays null unless set, so check getData before
 * reading the amount.
 */
package com.dalvera.rider.bean;

/**
 * Result of opening a red packet: a code and the packet amount.
 */
public class OpeanPackageBean {

    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The amount is kept as text, so formatting or arithmetic needs it parsed first.
         */
        public String package_amount;

        public String getPackage_amount() {
            return package_amount;
        }

        public void setPackage_amount(String package_amount) {
            this.package_amount = package_amount;
        }
    }
}
