/*
 * Holds the login result: user and account fields, an access token with its expiry, and a nested
 * provider record for the shop. Most values are strings, while is_pay_password and is_pay are
 * ints, so whatever fills this object must supply numbers for those two.
 */
package com.dalvera.rider.bean;

public class ShopLoginData {

    /**
     * user_id : USER_ID_PLACEHOLDER
     * shops_status : -1
     * is_shops : 0
     * nickname :
     * sex :
     * birthday :
     * mobile : 10000000000
     * is_pay_password : 1
     * avatar : http://shop.example/public/myshop_logo.png
     * expire : 2592000
     * is_pay : 0
     * access_token : ACCESS_TOKEN_PLACEHOLDER
     */

    public String user_id;
    public String shops_status;
    public String shops_message;
    public String is_shops;
    public String nickname;
    public String sex;
    public String birthday;
    public String mobile;
    public int is_pay_password;
    public String avatar;
    /**
     * Expiry kept as text, not a number, so arithmetic on it needs parsing first.
     */
    public String expire;
    public int is_pay;
    public String access_token;
    public Provider provider;

    /**
     * A non-static inner class, so each Provider needs an enclosing ShopLoginData, and code
     * outside must create one as login.new Provider().
     */
    public class Provider {
        public String provider_id;
        public String shops_name;
        public String shops_mobile;
        public String shops_location;
        public String shops_address;
        public String shops_location_lng;
        public String shops_location_lat;
        public String shops_province;
        public String shops_photo;
        public String bail_payed; //支付的款项
        public String type_id; //州id
        public String type_label; // 快送
        public String job_time; //职位名称，快递员
    }

}
