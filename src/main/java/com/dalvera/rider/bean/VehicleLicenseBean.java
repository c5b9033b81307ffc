/*
 * Built like IDBean: image_id, path and detail have getters only. Every recognised value sits in
 * DetailBean as a public string with its own getter and setter, so any field can be overwritten
 * after recognition. Everything starts null until set.
 */
package com.dalvera.rider.bean;

/**
 * Vehicle licence (行驶证) recognition result: image_id, local path and the recognised detail.
 */
public class VehicleLicenseBean {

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
     * Field and accessor names keep the uppercase names unchanged, for example getVEHICLE_TYPE for
     * VEHICLE_TYPE; renaming a field breaks that one-to-one spelling between field, getter and
     * setter.
     */
    public static class DetailBean {

        public String VEHICLE_BRAND_TYPE;
        public String VEHICLE_ENGINE_ID;
        public String VEHICLE_IDENTIFICATION_CODE;
        public String VEHICLE_LICENSE_ADDRESS;
        /**
         * Both date fields hold the text as received and are never parsed into dates here.
         */
        public String VEHICLE_LICENSE_DATE_START;
        public String VEHICLE_LICENSE_FIRST_DATE;
        public String VEHICLE_LICENSE_ID;
        public String VEHICLE_LICENSE_OWNER;
        public String VEHICLE_TYPE;
        public String VEHICLE_USE;

        public String getVEHICLE_BRAND_TYPE() {
            return VEHICLE_BRAND_TYPE;
        }

        /**
         * The setters only assign; no trimming, format check or null check happens anywhere in
         * this bean.
         */
        public void setVEHICLE_BRAND_TYPE(String VEHICLE_BRAND_TYPE) {
            this.VEHICLE_BRAND_TYPE = VEHICLE_BRAND_TYPE;
        }

        public String getVEHICLE_ENGINE_ID() {
            return VEHICLE_ENGINE_ID;
        }

        public void setVEHICLE_ENGINE_ID(String VEHICLE_ENGINE_ID) {
            this.VEHICLE_ENGINE_ID = VEHICLE_ENGINE_ID;
        }

        public String getVEHICLE_IDENTIFICATION_CODE() {
            return VEHICLE_IDENTIFICATION_CODE;
        }

        public void setVEHICLE_IDENTIFICATION_CODE(String VEHICLE_IDENTIFICATION_CODE) {
            this.VEHICLE_IDENTIFICATION_CODE = VEHICLE_IDENTIFICATION_CODE;
        }

        public String getVEHICLE_LICENSE_ADDRESS() {
            return VEHICLE_LICENSE_ADDRESS;
        }

        public void setVEHICLE_LICENSE_ADDRESS(String VEHICLE_LICENSE_ADDRESS) {
            this.VEHICLE_LICENSE_ADDRESS = VEHICLE_LICENSE_ADDRESS;
        }

        public String getVEHICLE_LICENSE_DATE_START() {
            return VEHICLE_LICENSE_DATE_START;
        }

        public void setVEHICLE_LICENSE_DATE_START(String VEHICLE_LICENSE_DATE_START) {
            this.VEHICLE_LICENSE_DATE_START = VEHICLE_LICENSE_DATE_START;
        }

        public String getVEHICLE_LICENSE_FIRST_DATE() {
            return VEHICLE_LICENSE_FIRST_DATE;
        }

        public void setVEHICLE_LICENSE_FIRST_DATE(String VEHICLE_LICENSE_FIRST_DATE) {
            this.VEHICLE_LICENSE_FIRST_DATE = VEHICLE_LICENSE_FIRST_DATE;
        }

        public String getVEHICLE_LICENSE_ID() {
            return VEHICLE_LICENSE_ID;
        }

        public void setVEHICLE_LICENSE_ID(String VEHICLE_LICENSE_ID) {
            this.VEHICLE_LICENSE_ID = VEHICLE_LICENSE_ID;
        }

        public String getVEHICLE_LICENSE_OWNER() {
            return VEHICLE_LICENSE_OWNER;
        }

        public void setVEHICLE_LICENSE_OWNER(String VEHICLE_LICENSE_OWNER) {
            this.VEHICLE_LICENSE_OWNER = VEHICLE_LICENSE_OWNER;
        }

        public String getVEHICLE_TYPE() {
            return VEHICLE_TYPE;
        }

        public void setVEHICLE_TYPE(String VEHICLE_TYPE) {
            this.VEHICLE_TYPE = VEHICLE_TYPE;
        }

        public String getVEHICLE_USE() {
            return VEHICLE_USE;
        }

        public void setVEHICLE_USE(String VEHICLE_USE) {
            this.VEHICLE_USE = VEHICLE_USE;
        }
    }
}
