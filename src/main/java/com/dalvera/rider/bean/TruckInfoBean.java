/*
 * Carries a truck-work application: identity card data and validity, driving and vehicle licence
 * numbers with their recognised text, emergency contact, address and location, and a set of photo
 * links. Each value is a public String with a getter and setter that store and return it
 * unchanged, so every field starts null and nothing is validated or derived. The class is
 * Serializable, so a whole instance can be written and read back with Java serialization. The
 * accessors sit above the field declarations, which Java allows because member order inside a
 * class does not matter.
 */
package com.dalvera.rider.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields; changing any field
 * makes instances serialized earlier fail to load.
 */
public class TruckInfoBean implements Serializable {

    /**
     * Accessors follow in name order, and each only returns or assigns its field, so passing null
     * to a setter clears that value.
     */
    public String getAccess_token() {
        return access_token;
    }

    public String getAddress() {
        return address;
    }

    public String getApi_version() {
        return api_version;
    }

    public String getApply_type() {
        return apply_type;
    }

    public String getBirth() {
        return birth;
    }

    public String getCardnum() {
        return cardnum;
    }

    public String getDriver_num() {
        return driver_num;
    }

    public String getDriver_ocr_info() {
        return driver_ocr_info;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getId_card_end_time() {
        return id_card_end_time;
    }

    public String getId_card_start_time() {
        return id_card_start_time;
    }

    public String getJ_vehicle_type() {
        return j_vehicle_type;
    }

    public String getNationality() {
        return nationality;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getSex() {
        return sex;
    }

    public String getShops_address() {
        return shops_address;
    }

    public String getShops_location() {
        return shops_location;
    }

    public String getShops_pic1() {
        return shops_pic1;
    }

    public String getShops_pic2() {
        return shops_pic2;
    }

    public String getShops_pic3() {
        return shops_pic3;
    }

    public String getShops_pic4() {
        return shops_pic4;
    }

    public String getShops_pic5() {
        return shops_pic5;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTravel_license_back() {
        return travel_license_back;
    }

    public String getTravel_license_face() {
        return travel_license_face;
    }

    public String getTravel_ocr_info() {
        return travel_ocr_info;
    }

    public String getTruck_image() {
        return truck_image;
    }

    public String getTruck_plate_numbers() {
        return truck_plate_numbers;
    }

    public String getUrgent_contacts() {
        return urgent_contacts;
    }

    public String getUrgent_mobile() {
        return urgent_mobile;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public void setApply_type(String apply_type) {
        this.apply_type = apply_type;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public void setDriver_num(String driver_num) {
        this.driver_num = driver_num;
    }

    public void setDriver_ocr_info(String driver_ocr_info) {
        this.driver_ocr_info = driver_ocr_info;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setId_card_end_time(String id_card_end_time) {
        this.id_card_end_time = id_card_end_time;
    }

    public void setId_card_start_time(String id_card_start_time) {
        this.id_card_start_time = id_card_start_time;
    }

    public void setJ_vehicle_type(String j_vehicle_type) {
        this.j_vehicle_type = j_vehicle_type;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShops_address(String shops_address) {
        this.shops_address = shops_address;
    }

    public void setShops_location(String shops_location) {
        this.shops_location = shops_location;
    }

    public void setShops_pic1(String shops_pic1) {
        this.shops_pic1 = shops_pic1;
    }

    public void setShops_pic2(String shops_pic2) {
        this.shops_pic2 = shops_pic2;
    }

    public void setShops_pic3(String shops_pic3) {
        this.shops_pic3 = shops_pic3;
    }

    public void setShops_pic4(String shops_pic4) {
        this.shops_pic4 = shops_pic4;
    }

    public void setShops_pic5(String shops_pic5) {
        this.shops_pic5 = shops_pic5;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTravel_license_back(String travel_license_back) {
        this.travel_license_back = travel_license_back;
    }

    public void setTravel_license_face(String travel_license_face) {
        this.travel_license_face = travel_license_face;
    }

    public void setTravel_ocr_info(String travel_ocr_info) {
        this.travel_ocr_info = travel_ocr_info;
    }

    public void setTruck_image(String truck_image) {
        this.truck_image = truck_image;
    }

    public void setTruck_plate_numbers(String truck_plate_numbers) {
        this.truck_plate_numbers = truck_plate_numbers;
    }

    public void setUrgent_contacts(String urgent_contacts) {
        this.urgent_contacts = urgent_contacts;
    }

    public void setUrgent_mobile(String urgent_mobile) {
        this.urgent_mobile = urgent_mobile;
    }

    /**
     * access_token : ACCESS_TOKEN_PLACEHOLDER
     * api_version : 1
     * cardnum : 000000000000000000
     * sex : 男
     * shops_address : 2019小米
     * real_name : 张三
     * shops_pic1 : http://files.example/sample.jpg
     * urgent_contacts : 留个等到下个月一起见点圈地圈地圈地圈地圈圈圈
     * apply_type : 1
     * shops_pic2 : http://files.example/sample.jpg
     * address : 某省某市某街道
     * nationality : 汉
     * truck_image : http://files.example/sample.jpg
     * birth : 2000年01月01日
     * shops_pic5 : http://files.example/sample.jpg
     * start_date : 2010-04-30
     * shops_pic4 : http://files.example/sample.jpg
     * shops_pic3 : http://files.example/sample.jpg
     * truck_plate_numbers :
     * urgent_mobile : 10000000000
     * end_date : 2020-04-30
     * shops_location : 经度：0.000000 纬度：0.000000
     */

    public String access_token; //手机字符串
    /**
     * Kept as text, and the sample sends "1", so compare it as a string, not a number.
     */
    public String api_version; //1平台
    /**
     * Kept as a String, which keeps any leading zeros and any letter a card number may contain.
     */
    public String cardnum; //身份证
    public String sex;
    public String shops_address; //小区 楼号 门牌
    public String real_name;
    /**
     * Each of shops_pic1 to shops_pic5 holds a single link, unlike SettledInReapplyBean, which
     * pairs each picture with a separate _url field.
     */
    public String shops_pic1; //头像
    public String urgent_contacts;
    public String apply_type; // 申请类型		1快送|2搬运|3货运
    public String shops_pic2; //身份证地址
    public String address;
    public String nationality;// 民族
    public String truck_image; // 车辆照片
    /**
     * The sample writes the birth date with Chinese year, month and day characters rather than the
     * dash form used by start_date, so the two need different parsers.
     */
    public String birth; //出生
    public String shops_pic5;
    /**
     * start_date and end_date use year-month-day text with dashes in the sample; nothing here
     * checks that the start comes before the end.
     */
    public String start_date;
    public String shops_pic4;
    public String shops_pic3;
    /**
     * Can be blank, as in the sample, because the field is filled only when a setter assigns it.
     */
    public String truck_plate_numbers; // 车牌号码
    public String urgent_mobile; // 紧急联系人
    public String end_date;
    /**
     * In the sample, one labelled text holds both longitude and latitude rather than two numbers,
     * so it must be parsed to get coordinates.
     */
    public String shops_location; //纬度
    public String travel_license_back; // 行驶证副页照片
    public String travel_license_face; //行驶证主页照
    /**
     * Recognised licence text stored as one String with no structure imposed here; any fields
     * inside it must be parsed by the reader.
     */
    public String travel_ocr_info; // 	行驶证识别出来的信息
    public String driver_num; // 驾照证件号
    /**
     * Has no sample value, unlike most fields, and is set only through its own setter.
     */
    public String j_vehicle_type;
    public String driver_ocr_info; // 驾驶证识别出来的信息
    /**
     * A second pair of validity fields next to start_date and end_date; the class keeps the two
     * pairs apart and copies nothing between them.
     */
    public String id_card_end_time;// 身份证证件有效期
    public String id_card_start_time;// 身份证证件有效期(起始)
}
