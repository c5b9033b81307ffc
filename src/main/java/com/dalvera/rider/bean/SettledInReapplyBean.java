/*
 * Holds the form data for re-applying to settle in: request ids, identity and driving licence
 * details, emergency contact, job type and four photos, each held as a pair of strings. All fields
 * are public Strings with plain accessors and no validation, so each starts null and a reader sees
 * exactly what was last assigned. The class is Serializable and has a public no-arg constructor,
 * so an instance can be written whole with Java serialization or created blank and filled field by
 * field.
 */
package com.dalvera.rider.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming a field changes it, and instances serialized before the change no longer load.
 */
public class SettledInReapplyBean implements Serializable {
    /**
     * Two request ids sit side by side, j_request_id here and s_request_id below, each with its
     * own setter; this class does not link them, so each must be set on its own.
     */
    public String j_request_id;
    public String j_vehicle_type;

    /*
    (手持)身份证正面照
    (手持)身份证反面照
    (手持)职业资格证
    健康证
    体检报告(道路运输从业人员体检表) 低碳车需要提供
    车辆照片正面照
    车与车主合影
    车辆号牌
    行驶证
    危险品运输资格证 （ q ）  已消除根据所走的路线填写
    市区通行证 （q）   车辆才一样
     */
    public String s_request_id;
    public String id;           //身份证姓名
    public String cardnum;      // 身份证号
    public String driver_num;  // 驾驶证号
    /**
     * Validity start and end are free-form strings with no format enforced, and nothing checks
     * that start comes before end; parse both before comparing.
     */
    public String start_date;    // 有效期起始日
    public String end_date;      // 有效期结束
    public String real_name;
    public String nationality;
    public String sex;
    public String birth;
    public String address;
    public String urgent_contacts;
    public String urgent_mobile;
    /**
     * vehicle_type and j_vehicle_type are separate fields with separate setters; setting one
     * leaves the other unchanged.
     */
    public String vehicle_type;   //工种类型
    public String apply_type; // 申请类型		1快送|2搬运|3货运


    /**
     * Each photo has two fields, shops_picN and shops_picN_url, set by separate setters, so
     * nothing keeps a pair in step. The numbers used are 3, 4, 5 and 2; this class has no
     * shops_pic1.
     */
    public String shops_pic3; // 身份证正面照
    public String shops_pic3_url;
    public String shops_pic4;  // 身份证反面照
    public String shops_pic4_url;
    public String shops_pic5; // 手持身份证照片 修改3 4 5 有一个
    public String shops_pic5_url;
    public String shops_pic2;  // 职业资格证
    public String shops_pic2_url;
    // 通用
    public String shops_address;

    /**
     * Kept explicit so a blank bean can still be created with new SettledInReapplyBean() if
     * another constructor is ever added, since Java then stops supplying a default one.
     */
    public SettledInReapplyBean() {
    }

    public String getAddress() {
        return address;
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

    public String getEnd_date() {
        return end_date;
    }

    public String getId() {
        return id;
    }

    public String getJ_request_id() {
        return j_request_id;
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

    public String getS_request_id() {
        return s_request_id;
    }

    public String getSex() {
        return sex;
    }

    public String getShops_address() {
        return shops_address;
    }

    public String getShops_pic2() {
        return shops_pic2;
    }

    public String getShops_pic2_url() {
        return shops_pic2_url;
    }

    public String getShops_pic3() {
        return shops_pic3;
    }

    public String getShops_pic3_url() {
        return shops_pic3_url;
    }

    public String getShops_pic4() {
        return shops_pic4;
    }

    public String getShops_pic4_url() {
        return shops_pic4_url;
    }

    public String getShops_pic5() {
        return shops_pic5;
    }

    public String getShops_pic5_url() {
        return shops_pic5_url;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getUrgent_contacts() {
        return urgent_contacts;
    }

    public String getUrgent_mobile() {
        return urgent_mobile;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJ_request_id(String j_request_id) {
        this.j_request_id = j_request_id;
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

    public void setS_request_id(String s_request_id) {
        this.s_request_id = s_request_id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShops_address(String shops_address) {
        this.shops_address = shops_address;
    }

    public void setShops_pic2(String shops_pic2) {
        this.shops_pic2 = shops_pic2;
    }

    public void setShops_pic2_url(String shops_pic2_url) {
        this.shops_pic2_url = shops_pic2_url;
    }

    public void setShops_pic3(String shops_pic3) {
        this.shops_pic3 = shops_pic3;
    }

    public void setShops_pic3_url(String shops_pic3_url) {
        this.shops_pic3_url = shops_pic3_url;
    }

    public void setShops_pic4(String shops_pic4) {
        this.shops_pic4 = shops_pic4;
    }

    public void setShops_pic4_url(String shops_pic4_url) {
        this.shops_pic4_url = shops_pic4_url;
    }

    public void setShops_pic5(String shops_pic5) {
        this.shops_pic5 = shops_pic5;
    }

    public void setShops_pic5_url(String shops_pic5_url) {
        this.shops_pic5_url = shops_pic5_url;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setUrgent_contacts(String urgent_contacts) {
        this.urgent_contacts = urgent_contacts;
    }

    public void setUrgent_mobile(String urgent_mobile) {
        this.urgent_mobile = urgent_mobile;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }
}
