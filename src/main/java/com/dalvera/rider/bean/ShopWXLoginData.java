package com.dalvera.rider.bean;

/**
 * WeChat login payload; every flag is a string, unlike ShopLoginData, so compare values like "0"
 * as text.
 */
public class ShopWXLoginData {

    /* {"statecode":"000",
    * "stateinfo":"\u7528\u6237\u767b\u5f55\u6210\u529f",
    * "data":{
    * "user_id":"131",
    * "nickname":"10000000000",
    * "sex":"",
    * "birthday":"",
    * "mobile":"10000000000",
    * "openid":"OPENID_PLACEHOLDER",
    * "is_pay_password":"0",
    * "avatar":"",
    * "expire":"259200",
    * "is_pay":"0",
    * "is_shops":"1",
    * "shops_status":"3",
    * "ban_status":"0",
    * "access_token":"ACCESS_TOKEN_PLACEHOLDER"}}*/
    public String user_id;
    public String nickname;
    public String sex;
    public String birthday;
    public String mobile;
    public String is_pay_password;
    public String avatar;
    public String expire;
    public String is_pay;
    public String shops_status;
    /**
     * Present only in this login variant; ShopLoginData has no such field.
     */
    public String ban_status;
    public String shops_message;
    public String access_token;
    public Provider provider;

    /**
     * Non-static inner class; reflection-based JSON mappers need the outer instance to create it.
     */
    public class Provider {
        //            "provider":{
        // "provider_id":"1",商户id
        // "type_id":"1",
        // "shops_mobile":"10000000000",商家电话
        // "shops_location_lng":"0",地址经度
        // "shops_location_lat":"0", 地址纬度
        // "shops_province":"10000000000", 市id 快送 -1 5公里 0  江苏7 无锡10 无锡
        // "shops_location":"", 地址选择的位置
        // "shops_address":"", 详细地址
        // "shops_photo":"", 头像
        // "bail_payed":"",
        // "end_date":"0000-00-00 00:00:00",
        // "type_label":"有限公司",
        // "job_time":"1",职位id
        // "shops_name":"10000000000"}
        public String provider_id;
        public String shops_name;
        public String shops_mobile;
        public String shops_location;
        public String shops_address;
        public String shops_location_lng;
        public String shops_location_lat;
        /**
         * Despite the name, the sample shows this holding a city or region code, with -1 and 0 as
         * special values.
         */
        public String shops_province;
        public String shops_photo;
        public String bail_payed; //支付的款项
        public String type_id; //州id
        public String type_label; // 快送
        public String job_time; //职位名称，快递员
    }
}
