/*
 * Holds a user's account record as flat public fields: identity and contact text, a token, shop
 * details and several integer flags, plus a nested ProviderBean that in turn nests a
 * LastBailThawBean. Each getter and setter reads or writes one field directly, with no checks or
 * conversion. Assigning through the public field and through the setter therefore has the same
 * effect. Nothing here parses or validates values: text fields stay null and int fields stay 0
 * until something assigns them.
 */
package com.dalvera.rider.bean;

public class InfoBean {
    public String access_token;
    public String avatar;
    /**
     * Stored as a String, while shops_status below is an int, so compare this one as text, for
     * example with equals, not numerically.
     */
    public String ban_status;
    public String birthday;
    /**
     * Declared as Object, so it can hold any value. Callers must check its runtime type with
     * instanceof before casting; a wrong cast throws ClassCastException.
     */
    public Object car_num;
    public String car_type;
    public String cate_name;
    public String city_name;
    /**
     * These three flags are ints, not booleans. Each reads 0 until set, and callers compare them
     * to specific numbers instead of using them as conditions directly.
     */
    public int is_pay;
    public int is_pay_password;
    public int is_shops;
    /**
     * Two phone fields exist side by side, this one and user_mobile below. The class does not link
     * them, so setting one leaves the other unchanged.
     */
    public String mobile;
    public String nickname;
    public String photo_id;
    /**
     * An int code, 0 until set; the class gives no meaning to any value.
     */
    public int sex;
    /**
     * These shop fields sit on the user record itself, while ProviderBean keeps a parallel set
     * named with shops_ (shops_address, shops_mobile, shops_name). The two sets are separate
     * fields, and nothing copies values between them.
     */
    public String shop_address;
    public String shop_mobile;
    public String shop_name;
    public String shops_message;
    public int shops_status;
    public String user_card;
    public String user_id;
    public String user_mobile;
    public String user_name;
    /**
     * Null until assigned, so callers check for null before reading provider fields such as
     * provider_id.
     */
    public ProviderBean provider;
    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBan_status() {
        return ban_status;
    }

    public void setBan_status(String ban_status) {
        this.ban_status = ban_status;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Object getCar_num() {
        return car_num;
    }

    public void setCar_num(Object car_num) {
        this.car_num = car_num;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_pay_password() {
        return is_pay_password;
    }

    public void setIs_pay_password(int is_pay_password) {
        this.is_pay_password = is_pay_password;
    }

    public int getIs_shops() {
        return is_shops;
    }

    public void setIs_shops(int is_shops) {
        this.is_shops = is_shops;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public void setShop_mobile(String shop_mobile) {
        this.shop_mobile = shop_mobile;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShops_message() {
        return shops_message;
    }

    public void setShops_message(String shops_message) {
        this.shops_message = shops_message;
    }

    public int getShops_status() {
        return shops_status;
    }

    public void setShops_status(int shops_status) {
        this.shops_status = shops_status;
    }

    public String getUser_card() {
        return user_card;
    }

    public void setUser_card(String user_card) {
        this.user_card = user_card;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public ProviderBean getProvider() {
        return provider;
    }

    /**
     * Stores the reference given, so later changes to that ProviderBean object are seen through
     * this bean; passing null clears it.
     */
    public void setProvider(ProviderBean provider) {
        this.provider = provider;
    }

    /**
     * Describes the provider side of the account: a bail flag, job time, level, type, and the
     * shop's name, contact, photo, province and location, plus the latest bail-thaw record.
     */
    public static class ProviderBean{


        /**
         * An int, unlike the String fields around it; 0 until set.
         */
        public int bail_payed;
        public String job_time;
        /**
         * Null when no record was assigned, so readers of create_time or thaw_money check this
         * first.
         */
        public LastBailThawBean last_bail_thaw;
        public String level;
        public String provider_id;
        public String shops_address;
        /**
         * Kept apart from the lat and lng fields below; the class does not derive one from the
         * other.
         */
        public String shops_location;
        /**
         * Latitude and longitude are Strings, so a caller needing numbers must parse them, for
         * example with Double.parseDouble. That call throws NumberFormatException on non-numeric
         * text and NullPointerException on null.
         */
        public String shops_location_lat;
        public String shops_location_lng;
        public String shops_mobile;
        public String shops_name;
        public String shops_photo;
        public String shops_province;
        public String type_id;
        public String type_label;

        public int getBail_payed() {
            return bail_payed;
        }

        public void setBail_payed(int bail_payed) {
            this.bail_payed = bail_payed;
        }

        public String getJob_time() {
            return job_time;
        }

        public void setJob_time(String job_time) {
            this.job_time = job_time;
        }

        public LastBailThawBean getLast_bail_thaw() {
            return last_bail_thaw;
        }

        public void setLast_bail_thaw(LastBailThawBean last_bail_thaw) {
            this.last_bail_thaw = last_bail_thaw;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getProvider_id() {
            return provider_id;
        }

        public void setProvider_id(String provider_id) {
            this.provider_id = provider_id;
        }

        public String getShops_address() {
            return shops_address;
        }

        public void setShops_address(String shops_address) {
            this.shops_address = shops_address;
        }

        public String getShops_location() {
            return shops_location;
        }

        public void setShops_location(String shops_location) {
            this.shops_location = shops_location;
        }

        public String getShops_location_lat() {
            return shops_location_lat;
        }

        public void setShops_location_lat(String shops_location_lat) {
            this.shops_location_lat = shops_location_lat;
        }

        public String getShops_location_lng() {
            return shops_location_lng;
        }

        public void setShops_location_lng(String shops_location_lng) {
            this.shops_location_lng = shops_location_lng;
        }

        public String getShops_mobile() {
            return shops_mobile;
        }

        public void setShops_mobile(String shops_mobile) {
            this.shops_mobile = shops_mobile;
        }

        public String getShops_name() {
            return shops_name;
        }

        public void setShops_name(String shops_name) {
            this.shops_name = shops_name;
        }

        public String getShops_photo() {
            return shops_photo;
        }

        public void setShops_photo(String shops_photo) {
            this.shops_photo = shops_photo;
        }

        public String getShops_province() {
            return shops_province;
        }

        public void setShops_province(String shops_province) {
            this.shops_province = shops_province;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getType_label() {
            return type_label;
        }

        public void setType_label(String type_label) {
            this.type_label = type_label;
        }

        /**
         * Groups one thaw entry's creation time, status code, status description and amount, all
         * held as text.
         */
        public static class LastBailThawBean {

            public String create_time;
            /**
             * status_code and status_desc are independent Strings; nothing here keeps the
             * description in step with the code.
             */
            public String status_code;
            public String status_desc;
            /**
             * The amount is a String, so arithmetic needs parsing first, for example new
             * BigDecimal(thaw_money), which throws NumberFormatException for text that is not a
             * number.
             */
            public String thaw_money;

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getStatus_code() {
                return status_code;
            }

            public void setStatus_code(String status_code) {
                this.status_code = status_code;
            }

            public String getStatus_desc() {
                return status_desc;
            }

            public void setStatus_desc(String status_desc) {
                this.status_desc = status_desc;
            }

            public String getThaw_money() {
                return thaw_money;
            }

            public void setThaw_money(String thaw_money) {
                this.thaw_money = thaw_money;
            }
        }
    }
}
