/*
 * Groups one record into three serializable sections, base_info, driver_info and travel_info, each
 * a flat set of String fields whose getters and setters store and return values unchanged. Every
 * nested section implements Serializable as well, so the whole tree can go through Java
 * serialization; a section without the interface would fail with NotSerializableException whenever
 * it is non-null. Only DriverInfoBean has a factory, objectFromData, which fills it from JSON with
 * Gson. Some values are split across sections: base_info holds travel_license_face,
 * travel_license_back, truck_image, shops_pic4 and shops_pic5, while their _url partners live in
 * travel_info or driver_info, so both sections must be read together.
 */
package com.dalvera.rider.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class ApplayTruckInfoBean implements Serializable {

    /**
     * Each section is null until set, so reading driver_info.name on a partly filled record throws
     * NullPointerException.
     */
    public BaseInfoBean base_info;
    public DriverInfoBean driver_info;
    public TravelInfoBean travel_info;

    /**
     * Getters return the stored section object itself, not a copy, so changes made through it show
     * up in this record.
     */
    public BaseInfoBean getBase_info() {
        return base_info;
    }

    public DriverInfoBean getDriver_info() {
        return driver_info;
    }

    public TravelInfoBean getTravel_info() {
        return travel_info;
    }

    public void setBase_info(BaseInfoBean base_info) {
        this.base_info = base_info;
    }

    public void setDriver_info(DriverInfoBean driver_info) {
        this.driver_info = driver_info;
    }

    public void setTravel_info(TravelInfoBean travel_info) {
        this.travel_info = travel_info;
    }

    /**
     * Every field here is a String, dates, sex and ids included, so no format is enforced and
     * values come back exactly as stored.
     */
    public static class BaseInfoBean implements Serializable{

        public String birth;
        public String id;
        public String id_card_end_time;
        public String id_card_start_time;
        /**
         * idcard_back and idcard_back_url sit side by side; setting one leaves the other
         * untouched, so the two can disagree.
         */
        public String idcard_back;

        public String idcard_back_url;

        /**
         * j_request_id and s_request_id are separate values; neither setter reads or updates the
         * other.
         */
        public String j_request_id;
        public String nationality;
        public String real_name;
        public String s_request_id;
        public String sex;
        public String start_date;
        public String truck_driver_face;

        /**
         * These pair with travel_license_face_url and travel_license_back_url in TravelInfoBean;
         * this section never reads or updates those.
         */
        public String travel_license_face;
        public String travel_license_back;
        public String truck_driver_back;

        /**
         * The accessors come before the truck_image field they use; field order has no effect in
         * Java, so fields and methods can be moved freely.
         */
        public String getTruck_image() {
            return truck_image;
        }

        public void setTruck_image(String truck_image) {
            this.truck_image = truck_image;
        }

        public String truck_image;

        public String getTravel_license_face() {
            return travel_license_face;
        }

        public String getTravel_license_back() {
            return travel_license_back;
        }

        public void setTravel_license_face(String travel_license_face) {
            this.travel_license_face = travel_license_face;
        }

        public void setTravel_license_back(String travel_license_back) {
            this.travel_license_back = travel_license_back;
        }

        public String getTruck_driver_back() {
            return truck_driver_back;
        }

        public void setTruck_driver_back(String truck_driver_back) {
            this.truck_driver_back = truck_driver_back;
        }

        public String getTruck_driver_face() {
            return truck_driver_face;
        }

        public void setTruck_driver_face(String truck_driver_face) {
            this.truck_driver_face = truck_driver_face;
        }

        /**
         * vehicle_type, j_vehicle_type, DriverInfoBean.vehicle_type and
         * TravelInfoBean.VEHICLE_TYPE are four independent strings; nothing copies a value from
         * one to another.
         */
        public String vehicle_type;
        public String address;
        public String apply_type;
        public String cardnum;
        public String driver_num;
        public String end_date;
        /**
         * shops_pic2 and shops_pic3 have their _url partners in this class, while shops_pic4 and
         * shops_pic5 have theirs in DriverInfoBean.
         */
        public String shops_pic2;
        public String shops_pic3;
        public String shops_pic2_url;

        /**
         * shops_pic3_url is declared further down; a method may refer to a field declared later in
         * the class.
         */
        public String getShops_pic3_url() {
            return shops_pic3_url;
        }

        public String getShops_pic2_url() {
            return shops_pic2_url;
        }

        public void setShops_pic2_url(String shops_pic2_url) {
            this.shops_pic2_url = shops_pic2_url;
        }

        public void setShops_pic3_url(String shops_pic3_url) {
            this.shops_pic3_url = shops_pic3_url;
        }

        public String shops_pic4;
        public String shops_pic5;
        public String shops_pic3_url;

        public String getShops_pic4() {
            return shops_pic4;
        }

        public String getShops_pic5() {
            return shops_pic5;
        }

        public void setShops_pic4(String shops_pic4) {
            this.shops_pic4 = shops_pic4;
        }

        public void setShops_pic5(String shops_pic5) {
            this.shops_pic5 = shops_pic5;
        }

        /**
         * shops_address and address are separate fields; setting one does not fill the other.
         */
        public String shops_address;

        public String j_vehicle_type;

        /**
         * urgent_contacts and urgent_mobile are raw strings, and no phone number format or length
         * is checked.
         */
        public String urgent_contacts;

        public String urgent_mobile;

        public String getJ_vehicle_type() {
            return j_vehicle_type;
        }

        public String getUrgent_contacts() {
            return urgent_contacts;
        }

        public String getUrgent_mobile() {
            return urgent_mobile;
        }

        public String getShops_address() {
            return shops_address;
        }

        public void setShops_address(String shops_address) {
            this.shops_address = shops_address;
        }

        public void setJ_vehicle_type(String j_vehicle_type) {
            this.j_vehicle_type = j_vehicle_type;
        }

        public void setUrgent_contacts(String urgent_contacts) {
            this.urgent_contacts = urgent_contacts;
        }

        public void setUrgent_mobile(String urgent_mobile) {
            this.urgent_mobile = urgent_mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getApply_type() {
            return apply_type;
        }

        public String getCardnum() {
            return cardnum;
        }

        public String getDriver_num() {
            return driver_num;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getShops_pic2() {
            return shops_pic2;
        }

        public String getShops_pic3() {
            return shops_pic3;
        }

        /**
         * Setters store the argument as given, null included, with no trimming or validation.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setApply_type(String apply_type) {
            this.apply_type = apply_type;
        }

        public void setCardnum(String cardnum) {
            this.cardnum = cardnum;
        }

        public void setDriver_num(String driver_num) {
            this.driver_num = driver_num;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setShops_pic2(String shops_pic2) {
            this.shops_pic2 = shops_pic2;
        }

        public void setShops_pic3(String shops_pic3) {
            this.shops_pic3 = shops_pic3;
        }

        public String getBirth() {
            return birth;
        }

        public String getId() {
            return id;
        }

        public String getId_card_end_time() {
            return id_card_end_time;
        }

        public String getId_card_start_time() {
            return id_card_start_time;
        }

        public String getIdcard_back() {
            return idcard_back;
        }

        public String getIdcard_back_url() {
            return idcard_back_url;
        }

        public String getJ_request_id() {
            return j_request_id;
        }

        public String getNationality() {
            return nationality;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getS_request_id() {
            return s_request_id;
        }

        public String getSex() {
            return sex;
        }

        public String getStart_date() {
            return start_date;
        }


        public String getVehicle_type() {
            return vehicle_type;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setId_card_end_time(String id_card_end_time) {
            this.id_card_end_time = id_card_end_time;
        }

        public void setId_card_start_time(String id_card_start_time) {
            this.id_card_start_time = id_card_start_time;
        }

        public void setIdcard_back(String idcard_back) {
            this.idcard_back = idcard_back;
        }

        public void setIdcard_back_url(String idcard_back_url) {
            this.idcard_back_url = idcard_back_url;
        }

        public void setJ_request_id(String j_request_id) {
            this.j_request_id = j_request_id;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setS_request_id(String s_request_id) {
            this.s_request_id = s_request_id;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }


        public void setVehicle_type(String vehicle_type) {
            this.vehicle_type = vehicle_type;
        }
    }

    /**
     * Holds the same eleven fields as DriverCardBean.DetailBean plus shops_pic4_url and
     * shops_pic5_url; the two types share no supertype, so values pass between them only by
     * copying fields.
     */
    public static class DriverInfoBean implements Serializable{

        public String addr;
        public String config_str;
        public String end_date;
        public String issue_date;
        public String name;
        public String num;
        public String request_id;
        public String sex;
        public String shops_pic4_url;
        public String shops_pic5_url;
        public String start_date;
        /**
         * success is kept as a String, so any check compares text; no boolean is derived from it
         * here.
         */
        public String success;
        public String vehicle_type;

        /**
         * Builds a new Gson on each call, which maps JSON keys to fields by exact name and skips
         * unknown keys; for example {"name":"A","num":"7"} gives name "A", num "7" and null
         * everywhere else. Gson returns null for null or empty input and throws
         * JsonSyntaxException on malformed JSON, so callers have to handle both.
         */
        public static DriverInfoBean objectFromData(String str) {

            return new Gson().fromJson(str, DriverInfoBean.class);
        }

        public String getAddr() {
            return addr;
        }

        public String getConfig_str() {
            return config_str;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getIssue_date() {
            return issue_date;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getRequest_id() {
            return request_id;
        }

        public String getSex() {
            return sex;
        }

        public String getShops_pic4_url() {
            return shops_pic4_url;
        }

        public String getShops_pic5_url() {
            return shops_pic5_url;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getSuccess() {
            return success;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setConfig_str(String config_str) {
            this.config_str = config_str;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setIssue_date(String issue_date) {
            this.issue_date = issue_date;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setShops_pic4_url(String shops_pic4_url) {
            this.shops_pic4_url = shops_pic4_url;
        }

        public void setShops_pic5_url(String shops_pic5_url) {
            this.shops_pic5_url = shops_pic5_url;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public void setVehicle_type(String vehicle_type) {
            this.vehicle_type = vehicle_type;
        }
    }

    /**
     * Mixes lower-case _url fields with upper-case VEHICLE_ fields; names are used exactly as
     * written, so a mapping by name would need keys in that same case.
     */
    public static class TravelInfoBean implements Serializable{

        /**
         * These three pair with travel_license_back, travel_license_face and truck_image in
         * BaseInfoBean.
         */
        public String travel_license_back_url;
        public String travel_license_face_url;
        public String truck_image_url;
        public String VEHICLE_BRAND_TYPE;
        public String VEHICLE_ENGINE_ID;
        public String VEHICLE_IDENTIFICATION_CODE;
        public String VEHICLE_LICENSE_ADDRESS;
        /**
         * The dates in this section are plain strings in whatever form was stored; nothing parses
         * or compares them.
         */
        public String VEHICLE_LICENSE_DATE_START;
        public String VEHICLE_LICENSE_FIRST_DATE;
        public String VEHICLE_LICENSE_ID;
        public String VEHICLE_LICENSE_OWNER;
        public String VEHICLE_TYPE;
        public String VEHICLE_USE;

        public String getTravel_license_back_url() {
            return travel_license_back_url;
        }

        public String getTravel_license_face_url() {
            return travel_license_face_url;
        }

        public String getTruck_image_url() {
            return truck_image_url;
        }

        /**
         * Accessor names repeat the field name verbatim after get or set, so renaming a field
         * means renaming both of its methods as well.
         */
        public String getVEHICLE_BRAND_TYPE() {
            return VEHICLE_BRAND_TYPE;
        }

        public String getVEHICLE_ENGINE_ID() {
            return VEHICLE_ENGINE_ID;
        }

        public String getVEHICLE_IDENTIFICATION_CODE() {
            return VEHICLE_IDENTIFICATION_CODE;
        }

        public String getVEHICLE_LICENSE_ADDRESS() {
            return VEHICLE_LICENSE_ADDRESS;
        }

        public String getVEHICLE_LICENSE_DATE_START() {
            return VEHICLE_LICENSE_DATE_START;
        }

        public String getVEHICLE_LICENSE_FIRST_DATE() {
            return VEHICLE_LICENSE_FIRST_DATE;
        }

        public String getVEHICLE_LICENSE_ID() {
            return VEHICLE_LICENSE_ID;
        }

        public String getVEHICLE_LICENSE_OWNER() {
            return VEHICLE_LICENSE_OWNER;
        }

        public String getVEHICLE_TYPE() {
            return VEHICLE_TYPE;
        }

        public String getVEHICLE_USE() {
            return VEHICLE_USE;
        }

        public void setTravel_license_back_url(String travel_license_back_url) {
            this.travel_license_back_url = travel_license_back_url;
        }

        public void setTravel_license_face_url(String travel_license_face_url) {
            this.travel_license_face_url = travel_license_face_url;
        }

        public void setTruck_image_url(String truck_image_url) {
            this.truck_image_url = truck_image_url;
        }

        public void setVEHICLE_BRAND_TYPE(String VEHICLE_BRAND_TYPE) {
            this.VEHICLE_BRAND_TYPE = VEHICLE_BRAND_TYPE;
        }

        public void setVEHICLE_ENGINE_ID(String VEHICLE_ENGINE_ID) {
            this.VEHICLE_ENGINE_ID = VEHICLE_ENGINE_ID;
        }

        public void setVEHICLE_IDENTIFICATION_CODE(String VEHICLE_IDENTIFICATION_CODE) {
            this.VEHICLE_IDENTIFICATION_CODE = VEHICLE_IDENTIFICATION_CODE;
        }

        public void setVEHICLE_LICENSE_ADDRESS(String VEHICLE_LICENSE_ADDRESS) {
            this.VEHICLE_LICENSE_ADDRESS = VEHICLE_LICENSE_ADDRESS;
        }

        public void setVEHICLE_LICENSE_DATE_START(String VEHICLE_LICENSE_DATE_START) {
            this.VEHICLE_LICENSE_DATE_START = VEHICLE_LICENSE_DATE_START;
        }

        public void setVEHICLE_LICENSE_FIRST_DATE(String VEHICLE_LICENSE_FIRST_DATE) {
            this.VEHICLE_LICENSE_FIRST_DATE = VEHICLE_LICENSE_FIRST_DATE;
        }

        public void setVEHICLE_LICENSE_ID(String VEHICLE_LICENSE_ID) {
            this.VEHICLE_LICENSE_ID = VEHICLE_LICENSE_ID;
        }

        public void setVEHICLE_LICENSE_OWNER(String VEHICLE_LICENSE_OWNER) {
            this.VEHICLE_LICENSE_OWNER = VEHICLE_LICENSE_OWNER;
        }

        public void setVEHICLE_TYPE(String VEHICLE_TYPE) {
            this.VEHICLE_TYPE = VEHICLE_TYPE;
        }

        public void setVEHICLE_USE(String VEHICLE_USE) {
            this.VEHICLE_USE = VEHICLE_USE;
        }
    }
}
