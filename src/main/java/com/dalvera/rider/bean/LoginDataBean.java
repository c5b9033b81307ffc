/*
 * Holds the result of a login as plain mutable data: a top-level record of strings and int flags,
 * plus two nested static classes, DebugDataBean (which in turn holds AppDataBean) and
 * ProviderBean, reached through the debug_data and provider fields. No method does more than read
 * or assign one field, so nothing validates input, converts types or keeps values consistent with
 * each other. Every field is public, so a getter or setter is only one of two ways in, and code
 * that bypasses them sees the same value. Unset String and object fields read as null and unset
 * int fields as 0.
 */
package com.dalvera.rider.bean;

public class LoginDataBean {

    /**
     * Stored exactly as given; setAccess_token accepts null or empty text without complaint, so
     * any check for a usable value has to happen in the caller.
     */
    public String access_token;
    public String avatar;

    /**
     * ban_status is text while shops_status below is an int, so the two status fields are compared
     * differently: with equals for the string and with == for the int.
     */
    public String ban_status;
    public String birthday;
    /**
     * Null until set; getDebug_data returns this same object rather than a copy, so changes made
     * through the returned reference show up in this bean.
     */
    public DebugDataBean debug_data;
    /**
     * A primitive int: when never assigned it reads as 0, which cannot be told apart from an
     * explicit 0.
     */
    public int expire;
    /**
     * The same holds for is_pay, is_pay_password and is_shops: each defaults to 0 and takes any
     * int, since their setters do no range check.
     */
    public int is_pay;
    public int is_pay_password;
    public int is_shops;
    public String mobile;
    public String nickname;
    /**
     * Null until set, so code reading provider.getShops_name() or any other nested value must
     * check this reference first or risk a NullPointerException.
     */
    public ProviderBean provider;
    public int sex;
    public String shops_message;
    public int shops_status;
    /**
     * Independent of the user_id fields in DebugDataBean and AppDataBean; setting one leaves the
     * other two unchanged, so the three can disagree.
     */
    public String user_id;

    public String getAccess_token() {
        return access_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBan_status() {
        return ban_status;
    }

    public String getBirthday() {
        return birthday;
    }

    public DebugDataBean getDebug_data() {
        return debug_data;
    }

    public int getExpire() {
        return expire;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public int getIs_pay_password() {
        return is_pay_password;
    }

    public int getIs_shops() {
        return is_shops;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public ProviderBean getProvider() {
        return provider;
    }

    public int getSex() {
        return sex;
    }

    public String getShops_message() {
        return shops_message;
    }

    public int getShops_status() {
        return shops_status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBan_status(String ban_status) {
        this.ban_status = ban_status;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Replaces the whole nested object; later setter calls on the previous DebugDataBean no longer
     * affect this bean.
     */
    public void setDebug_data(DebugDataBean debug_data) {
        this.debug_data = debug_data;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public void setIs_pay_password(int is_pay_password) {
        this.is_pay_password = is_pay_password;
    }

    public void setIs_shops(int is_shops) {
        this.is_shops = is_shops;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Same replacement rule as setDebug_data: passing null drops the nested ProviderBean entirely.
     */
    public void setProvider(ProviderBean provider) {
        this.provider = provider;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShops_message(String shops_message) {
        this.shops_message = shops_message;
    }

    public void setShops_status(int shops_status) {
        this.shops_status = shops_status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Static nested class, so it can be created with new LoginDataBean.DebugDataBean() without an
     * outer instance; its client_id, provider_id, role and user_id are separate copies of the
     * same-named fields in AppDataBean, and nothing syncs them.
     */
    public static class DebugDataBean {
        public String client_id;
        public String provider_id;
        public String role;
        public String user_id;
        /**
         * Null until set, and the only link from this class down to AppDataBean.
         */
        public AppDataBean app_data;

        public AppDataBean getApp_data() {
            return app_data;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getProvider_id() {
            return provider_id;
        }

        public String getRole() {
            return role;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setApp_data(AppDataBean app_data) {
            this.app_data = app_data;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setProvider_id(String provider_id) {
            this.provider_id = provider_id;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Nested one level deeper but still static, so it is built on its own as new
         * LoginDataBean.DebugDataBean.AppDataBean(). All nine fields are strings, so string
         * comparison orders "10" before "9", and any numeric ordering needs parsing first.
         */
        public static class AppDataBean {

            public String account;
            public String app_type;
            public String app_version;
            public String client_id;
            public String password;
            public String provider_id;
            public String push_type;
            public String role;
            public String user_id;

            public String getAccount() {
                return account;
            }

            public String getApp_type() {
                return app_type;
            }

            public String getApp_version() {
                return app_version;
            }

            public String getClient_id() {
                return client_id;
            }

            public String getPassword() {
                return password;
            }

            public String getProvider_id() {
                return provider_id;
            }

            public String getPush_type() {
                return push_type;
            }

            public String getRole() {
                return role;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public void setApp_type(String app_type) {
                this.app_type = app_type;
            }

            public void setApp_version(String app_version) {
                this.app_version = app_version;
            }

            public void setClient_id(String client_id) {
                this.client_id = client_id;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setProvider_id(String provider_id) {
                this.provider_id = provider_id;
            }

            public void setPush_type(String push_type) {
                this.push_type = push_type;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
        }

    }

    /**
     * Static nested class whose thirteen fields are all strings except bail_payed, an int that
     * reads 0 when unset.
     */
    public static class ProviderBean {
        public int bail_payed;
        public String job_time;
        /**
         * Separate from DebugDataBean.provider_id and AppDataBean.provider_id; nothing here copies
         * one into another, so they can differ.
         */
        public String provider_id;
        public String shops_address;
        /**
         * shops_location and the lat and lng fields below are three independent strings; setting
         * one does not update the others.
         */
        public String shops_location;
        /**
         * Kept as text, so numeric use needs parsing; Double.parseDouble throws
         * NullPointerException on null and NumberFormatException on malformed text such as "abc".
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

        public String getJob_time() {
            return job_time;
        }

        public String getProvider_id() {
            return provider_id;
        }

        public String getShops_address() {
            return shops_address;
        }

        public String getShops_location() {
            return shops_location;
        }

        public String getShops_location_lat() {
            return shops_location_lat;
        }

        public String getShops_location_lng() {
            return shops_location_lng;
        }

        public String getShops_mobile() {
            return shops_mobile;
        }

        public String getShops_name() {
            return shops_name;
        }

        public String getShops_photo() {
            return shops_photo;
        }

        public String getShops_province() {
            return shops_province;
        }

        public String getType_id() {
            return type_id;
        }

        public String getType_label() {
            return type_label;
        }

        /**
         * Accepts any int, including negatives, with no check.
         */
        public void setBail_payed(int bail_payed) {
            this.bail_payed = bail_payed;
        }

        public void setJob_time(String job_time) {
            this.job_time = job_time;
        }

        public void setProvider_id(String provider_id) {
            this.provider_id = provider_id;
        }

        public void setShops_address(String shops_address) {
            this.shops_address = shops_address;
        }

        public void setShops_location(String shops_location) {
            this.shops_location = shops_location;
        }

        public void setShops_location_lat(String shops_location_lat) {
            this.shops_location_lat = shops_location_lat;
        }

        public void setShops_location_lng(String shops_location_lng) {
            this.shops_location_lng = shops_location_lng;
        }

        public void setShops_mobile(String shops_mobile) {
            this.shops_mobile = shops_mobile;
        }

        public void setShops_name(String shops_name) {
            this.shops_name = shops_name;
        }

        public void setShops_photo(String shops_photo) {
            this.shops_photo = shops_photo;
        }

        public void setShops_province(String shops_province) {
            this.shops_province = shops_province;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setType_label(String type_label) {
            this.type_label = type_label;
        }
    }
}
