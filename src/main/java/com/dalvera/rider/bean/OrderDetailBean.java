/*
 * Holds one order-detail result as plain Serializable data. OrderDetailBean carries code, message,
 * status, name and duration at the top level, plus a DataBean under data. DataBean nests a
 * SystemConfigBean, a TruckTypeNameBean and lists of image and append-service entries. No method
 * computes anything: each getter returns a field and each setter overwrites it, and since every
 * field is also public, code may skip the accessors entirely. Nothing is initialized, so object
 * fields and lists read null and numeric fields read 0 until something fills them, and no call
 * order is required.
 */
package com.dalvera.rider.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance writes data along with the outer fields. No serialVersionUID is
 * declared, so the runtime derives one from the class shape. Adding, removing or retyping a field
 * therefore makes forms of this class serialized before the change unreadable.
 */
public class OrderDetailBean implements Serializable{

    /**
     * code and status are ints and duration is a double, so a missing value reads as 0 and cannot
     * be told apart from an explicit 0.
     */
    public int code;
    public String message;
    public int status;
    public String name;
    public double duration;
    /**
     * data stays null until set. On a fresh instance, getData().getOrder_no() throws
     * NullPointerException, so callers must check data before reaching into it.
     */
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Returns the nested object itself, not a copy, so edits made through the result change this
     * bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean holds the order record. Its public fields keep snake_case names that Java
     * serialization records as written. Renaming one changes the stored field name and what any
     * name-based mapping would look for, so earlier stored forms would no longer line up.
     */
    public static class DataBean implements Serializable{

        public String cancel_type;
        /**
         * next_status has no getter or setter, so it is reached only through the public field.
         */
        public String next_status;
        public String next_status_text;
        public String cancel_time;

        public String quick_order_type;
        /**
         * is_biz, order_status, errand_status, truck_status, can_evaluate, spend_time,
         * xb_payoff_status_code, provider_id and robbed are ints. Each defaults to 0, so an unset
         * value cannot be told from a real 0.
         */
        public int is_biz;
        public int order_status;
        public String order_create_img;
        public String quick_order_text;
        public String premium_price_text;
        public String order_no;
        public String orderTimeText;
        public String bills_img;
        public String payment_type;
        /**
         * order_amount, total_fee, total_fee_payable, service_price and the other amount-like
         * fields are Strings. Any arithmetic needs the caller to parse them and to handle null
         * first, since nothing sets a default.
         */
        public String order_amount;
        public String order_status_id;
        public String order_weight;
        public String total_fee;
        /**
         * total_fee_pay_status has no accessor, unlike its neighbours total_fee and
         * total_fee_pay_time, so it is read and written only as a field.
         */
        public String total_fee_pay_status;
        public String total_fee_pay_time;
        public String service_qty;
        public String service_time;
        public String service_time_text;
        public String service_price;
        /**
         * Times such as create_time, order_time, finish_time and payment_time are Strings, not
         * date types. Sorting or comparing them as times needs parsing, and their format is
         * whatever the code filling the bean put in.
         */
        public String create_time;
        public String order_time;
        public String order_remark;
        public String order_bulkd;
        /**
         * The start_* and end_* fields are parallel groups with independent setters. Nothing keeps
         * an address consistent with its linkman, mobile or location; setting one leaves the
         * others as they were.
         */
        public String start_address;
        public String start_linkman;
        public String start_mobile;
        public String start_location;
        public String end_address;
        public String end_linkman;
        public String end_mobile;
        public String end_location;
        public String shop_img;

        public String begin_time;
        public int can_evaluate;
        public String contact_time;
        public String delivery_time;
        public int spend_time;
        public String evaluate;

        public String arrive_time;
        public int errand_status;
        /**
         * order_img_ids is held by reference and is null, not an empty list, when never set.
         * Iterating it without a null check throws NullPointerException.
         */
        public List<OrderImgIdsBean> order_img_ids;

        public String total_fee_payable;
        public int truck_status;
        public String provider_star;
        public String provider_mobile;
        public String provider_address;
        public String order_type;
        public String provider_name;

        public String auth_receive_code_status;
        public String provider_location;
        public String order_time_desc;
        public String photo_url;
        public String must_photo_receipt;
        public String must_photo_signing;
        public String must_sms_signing;
        public String user_mobile;
        public String goods_img;
        /**
         * xb_payoff_status_code and xb_payoff_status_desc are separate fields with separate
         * setters. Nothing ties the int code to its text, so a caller updating one must update the
         * other itself.
         */
        public int xb_payoff_status_code;
        public String xb_payoff_status_desc;

        public String provider_photo;
        public int provider_id;
        public String biz_name;
        public int robbed;
        public String payment_time;

        /**
         * append_service holds AppendServiceBean entries, each only an id and a title. Like the
         * other lists, it stays null rather than empty when absent.
         */
        public List<AppendServiceBean> append_service;
        public String receiver_mobile;
        public String content;
        public String point_time;
        public String type;
        public String finish_time;
        public String publish_time;
        /**
         * photo_signing_img_ids and photo_receipt_img_ids share the element type
         * PhotoSigningImgIdsBean, so code written to read one list also reads the other.
         */
        public List<PhotoSigningImgIdsBean> photo_signing_img_ids;

        /**
         * system_config stays null unless set. getSystem_config().getTransfer_limit_num() on a
         * bean without it throws NullPointerException.
         */
        public SystemConfigBean system_config;
        public List<PhotoSigningImgIdsBean> photo_receipt_img_ids;

        /**
         * truck_type_name holds a TruckTypeNameBean object, not a plain name. The text is reached
         * as getTruck_type_name().getCar_name(), after a null check on the outer value.
         */
        public TruckTypeNameBean truck_type_name;
        public String provider_take_money;
        public String provider_distance;
        public String distance_text;
        public String provider_distance_text;
        public String robbed_time;
        /**
         * next_status_style_color is exposed only through getNext_truck_status_style_color and
         * setNext_truck_status_style_color. Bean-property tools that go through accessors see a
         * property named next_truck_status_style_color, while direct field access uses
         * next_status_style_color.
         */
        public String next_status_style_color;

        /**
         * tv_total_fee_text has no accessor and is used only as a public field.
         */
        public String tv_total_fee_text;
        /**
         * order_sms_code is a String, so any leading zeros it carries are kept exactly as set.
         */
        public String order_sms_code;
        public String strategy;


        public String getCancel_type() {
            return cancel_type;
        }

        public void setCancel_type(String cancel_type) {
            this.cancel_type = cancel_type;
        }

        public String getNext_status_text() {
            return next_status_text;
        }

        public void setNext_status_text(String next_status_text) {
            this.next_status_text = next_status_text;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(String cancel_time) {
            this.cancel_time = cancel_time;
        }

        public String getQuick_order_type() {
            return quick_order_type;
        }

        public void setQuick_order_type(String quick_order_type) {
            this.quick_order_type = quick_order_type;
        }

        public int getIs_biz() {
            return is_biz;
        }

        public void setIs_biz(int is_biz) {
            this.is_biz = is_biz;
        }

        /**
         * Returns 0 both for an order whose status was never filled and for one whose status is
         * really 0.
         */
        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getOrder_create_img() {
            return order_create_img;
        }

        public void setOrder_create_img(String order_create_img) {
            this.order_create_img = order_create_img;
        }

        public String getQuick_order_text() {
            return quick_order_text;
        }

        public void setQuick_order_text(String quick_order_text) {
            this.quick_order_text = quick_order_text;
        }

        public String getPremium_price_text() {
            return premium_price_text;
        }

        public void setPremium_price_text(String premium_price_text) {
            this.premium_price_text = premium_price_text;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOrderTimeText() {
            return orderTimeText;
        }

        public void setOrderTimeText(String orderTimeText) {
            this.orderTimeText = orderTimeText;
        }

        public String getBills_img() {
            return bills_img;
        }

        public void setBills_img(String bills_img) {
            this.bills_img = bills_img;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getOrder_status_id() {
            return order_status_id;
        }

        public void setOrder_status_id(String order_status_id) {
            this.order_status_id = order_status_id;
        }

        public String getOrder_weight() {
            return order_weight;
        }

        public void setOrder_weight(String order_weight) {
            this.order_weight = order_weight;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public String getTotal_fee_pay_time() {
            return total_fee_pay_time;
        }

        public void setTotal_fee_pay_time(String total_fee_pay_time) {
            this.total_fee_pay_time = total_fee_pay_time;
        }

        /**
         * The errand_status accessors sit among the fee and service accessors rather than next to
         * the field. Their position has no effect on behavior.
         */
        public int getErrand_status() {
            return errand_status;
        }

        public void setErrand_status(int errand_status) {
            this.errand_status = errand_status;
        }

        public String getService_qty() {
            return service_qty;
        }

        public void setService_qty(String service_qty) {
            this.service_qty = service_qty;
        }

        public String getService_time() {
            return service_time;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public String getService_time_text() {
            return service_time_text;
        }

        public void setService_time_text(String service_time_text) {
            this.service_time_text = service_time_text;
        }

        public String getService_price() {
            return service_price;
        }

        public void setService_price(String service_price) {
            this.service_price = service_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getOrder_remark() {
            return order_remark;
        }

        public void setOrder_remark(String order_remark) {
            this.order_remark = order_remark;
        }

        public String getOrder_bulkd() {
            return order_bulkd;
        }

        public void setOrder_bulkd(String order_bulkd) {
            this.order_bulkd = order_bulkd;
        }

        public String getStart_address() {
            return start_address;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public String getStart_linkman() {
            return start_linkman;
        }

        public void setStart_linkman(String start_linkman) {
            this.start_linkman = start_linkman;
        }

        public String getStart_mobile() {
            return start_mobile;
        }

        public void setStart_mobile(String start_mobile) {
            this.start_mobile = start_mobile;
        }

        public String getStart_location() {
            return start_location;
        }

        public void setStart_location(String start_location) {
            this.start_location = start_location;
        }

        public String getEnd_address() {
            return end_address;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public String getEnd_linkman() {
            return end_linkman;
        }

        public void setEnd_linkman(String end_linkman) {
            this.end_linkman = end_linkman;
        }

        public String getEnd_mobile() {
            return end_mobile;
        }

        public void setEnd_mobile(String end_mobile) {
            this.end_mobile = end_mobile;
        }

        public String getEnd_location() {
            return end_location;
        }

        public void setEnd_location(String end_location) {
            this.end_location = end_location;
        }

        public String getShop_img() {
            return shop_img;
        }

        public void setShop_img(String shop_img) {
            this.shop_img = shop_img;
        }


        public int getCan_evaluate() {
            return can_evaluate;
        }

        public void setCan_evaluate(int can_evaluate) {
            this.can_evaluate = can_evaluate;
        }

        public String getContact_time() {
            return contact_time;
        }

        public void setContact_time(String contact_time) {
            this.contact_time = contact_time;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        /**
         * spend_time is an int, unlike the String time fields around it, so it can be compared or
         * added directly without parsing.
         */
        public int getSpend_time() {
            return spend_time;
        }

        public void setSpend_time(int spend_time) {
            this.spend_time = spend_time;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getArrive_time() {
            return arrive_time;
        }

        public void setArrive_time(String arrive_time) {
            this.arrive_time = arrive_time;
        }

        /**
         * Returns the live list, not a copy. A caller that sorts, adds to or clears the result
         * changes this bean's contents.
         */
        public List<OrderImgIdsBean> getOrder_img_ids() {
            return order_img_ids;
        }

        /**
         * Stores the given reference as is. Passing null clears the images, and later changes to
         * the passed list show through the bean.
         */
        public void setOrder_img_ids(List<OrderImgIdsBean> order_img_ids) {
            this.order_img_ids = order_img_ids;
        }

        public String getTotal_fee_payable() {
            return total_fee_payable;
        }

        public void setTotal_fee_payable(String total_fee_payable) {
            this.total_fee_payable = total_fee_payable;
        }

        public int getTruck_status() {
            return truck_status;
        }

        public void setTruck_status(int truck_status) {
            this.truck_status = truck_status;
        }

        public String getProvider_star() {
            return provider_star;
        }

        public void setProvider_star(String provider_star) {
            this.provider_star = provider_star;
        }

        public String getProvider_mobile() {
            return provider_mobile;
        }

        public void setProvider_mobile(String provider_mobile) {
            this.provider_mobile = provider_mobile;
        }

        public String getProvider_address() {
            return provider_address;
        }

        public void setProvider_address(String provider_address) {
            this.provider_address = provider_address;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getProvider_name() {
            return provider_name;
        }

        public void setProvider_name(String provider_name) {
            this.provider_name = provider_name;
        }

        public String getAuth_receive_code_status() {
            return auth_receive_code_status;
        }

        public void setAuth_receive_code_status(String auth_receive_code_status) {
            this.auth_receive_code_status = auth_receive_code_status;
        }

        public String getProvider_location() {
            return provider_location;
        }

        public void setProvider_location(String provider_location) {
            this.provider_location = provider_location;
        }

        public String getOrder_time_desc() {
            return order_time_desc;
        }

        public void setOrder_time_desc(String order_time_desc) {
            this.order_time_desc = order_time_desc;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public String getMust_photo_receipt() {
            return must_photo_receipt;
        }

        public void setMust_photo_receipt(String must_photo_receipt) {
            this.must_photo_receipt = must_photo_receipt;
        }

        public String getMust_photo_signing() {
            return must_photo_signing;
        }

        public void setMust_photo_signing(String must_photo_signing) {
            this.must_photo_signing = must_photo_signing;
        }

        public String getMust_sms_signing() {
            return must_sms_signing;
        }

        public void setMust_sms_signing(String must_sms_signing) {
            this.must_sms_signing = must_sms_signing;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        /**
         * Returns the stored int only; getXb_payoff_status_desc is separate and may hold text for
         * a different code if the two were set apart.
         */
        public int getXb_payoff_status_code() {
            return xb_payoff_status_code;
        }

        public void setXb_payoff_status_code(int xb_payoff_status_code) {
            this.xb_payoff_status_code = xb_payoff_status_code;
        }

        public String getXb_payoff_status_desc() {
            return xb_payoff_status_desc;
        }

        public void setXb_payoff_status_desc(String xb_payoff_status_desc) {
            this.xb_payoff_status_desc = xb_payoff_status_desc;
        }

        public String getProvider_photo() {
            return provider_photo;
        }

        public void setProvider_photo(String provider_photo) {
            this.provider_photo = provider_photo;
        }

        public int getProvider_id() {
            return provider_id;
        }

        public void setProvider_id(int provider_id) {
            this.provider_id = provider_id;
        }

        public String getBiz_name() {
            return biz_name;
        }

        public void setBiz_name(String biz_name) {
            this.biz_name = biz_name;
        }

        /**
         * robbed is an int, so a caller testing it gets only what was stored; 0 is both the
         * default and any explicit 0.
         */
        public int getRobbed() {
            return robbed;
        }

        public void setRobbed(int robbed) {
            this.robbed = robbed;
        }

        public String getPayment_time() {
            return payment_time;
        }

        public void setPayment_time(String payment_time) {
            this.payment_time = payment_time;
        }

        /**
         * Returns the live list of append-service entries, or null when none was set; callers must
         * guard against null before looping.
         */
        public List<AppendServiceBean> getAppend_service() {
            return append_service;
        }

        /**
         * Stores the caller's list itself, so the caller and this bean then share one list object.
         */
        public void setAppend_service(List<AppendServiceBean> append_service) {
            this.append_service = append_service;
        }

        public String getReceiver_mobile() {
            return receiver_mobile;
        }

        public void setReceiver_mobile(String receiver_mobile) {
            this.receiver_mobile = receiver_mobile;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPoint_time() {
            return point_time;
        }

        public void setPoint_time(String point_time) {
            this.point_time = point_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public List<PhotoSigningImgIdsBean> getPhoto_signing_img_ids() {
            return photo_signing_img_ids;
        }

        public void setPhoto_signing_img_ids(List<PhotoSigningImgIdsBean> photo_signing_img_ids) {
            this.photo_signing_img_ids = photo_signing_img_ids;
        }

        /**
         * Returns null on a bean where system_config was never set, so both nested getters need a
         * guard first.
         */
        public SystemConfigBean getSystem_config() {
            return system_config;
        }

        public void setSystem_config(SystemConfigBean system_config) {
            this.system_config = system_config;
        }

        /**
         * Returns the receipt list, which has the same element type as the signing list from
         * getPhoto_signing_img_ids but is a separate field.
         */
        public List<PhotoSigningImgIdsBean> getPhoto_receipt_img_ids() {
            return photo_receipt_img_ids;
        }

        public void setPhoto_receipt_img_ids(List<PhotoSigningImgIdsBean> photo_receipt_img_ids) {
            this.photo_receipt_img_ids = photo_receipt_img_ids;
        }

        /**
         * Returns the nested object; null unless set, so chaining getCar_name() needs a guard.
         */
        public TruckTypeNameBean getTruck_type_name() {
            return truck_type_name;
        }

        public void setTruck_type_name(TruckTypeNameBean truck_type_name) {
            this.truck_type_name = truck_type_name;
        }

        public String getProvider_take_money() {
            return provider_take_money;
        }

        public void setProvider_take_money(String provider_take_money) {
            this.provider_take_money = provider_take_money;
        }

        public String getProvider_distance() {
            return provider_distance;
        }

        public void setProvider_distance(String provider_distance) {
            this.provider_distance = provider_distance;
        }

        public String getRobbed_time() {
            return robbed_time;
        }

        public void setRobbed_time(String robbed_time) {
            this.robbed_time = robbed_time;
        }

        public String getDistance_text() {
            return distance_text;
        }

        public void setDistance_text(String distance_text) {
            this.distance_text = distance_text;
        }

        public String getProvider_distance_text() {
            return provider_distance_text;
        }

        public void setProvider_distance_text(String provider_distance_text) {
            this.provider_distance_text = provider_distance_text;
        }

        /**
         * Reads next_status_style_color despite its name; no getNext_status_style_color exists.
         */
        public String getNext_truck_status_style_color() {
            return next_status_style_color;
        }

        /**
         * Writes next_status_style_color; the parameter name differs from the field it fills.
         */
        public void setNext_truck_status_style_color(String next_truck_status_style_color) {
            this.next_status_style_color = next_truck_status_style_color;
        }

        public String getOrder_sms_code() {
            return order_sms_code;
        }

        public void setOrder_sms_code(String order_sms_code) {
            this.order_sms_code = order_sms_code;
        }

        public String getStrategy() {
            return strategy;
        }

        public void setStrategy(String strategy) {
            this.strategy = strategy;
        }


        /**
         * SystemConfigBean holds two settings, transfer_deduction and transfer_limit_num, both as
         * Strings. A caller comparing a count against transfer_limit_num must first parse it, for
         * example "3" to 3, and decide what a null value means.
         */
        public static class SystemConfigBean implements Serializable{

            public String transfer_deduction;
            public String transfer_limit_num;

            public String getTransfer_deduction() {
                return transfer_deduction;
            }

            public void setTransfer_deduction(String transfer_deduction) {
                this.transfer_deduction = transfer_deduction;
            }

            public String getTransfer_limit_num() {
                return transfer_limit_num;
            }

            public void setTransfer_limit_num(String transfer_limit_num) {
                this.transfer_limit_num = transfer_limit_num;
            }
        }

        /**
         * TruckTypeNameBean pairs an id with car_name, both Strings, so an id of "7" must be
         * parsed before any numeric use.
         */
        public static class TruckTypeNameBean implements Serializable{

            public String id;
            public String car_name;

            /**
             * Returns the id as stored, including null when unset.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCar_name() {
                return car_name;
            }

            public void setCar_name(String car_name) {
                this.car_name = car_name;
            }
        }

        /**
         * AppendServiceBean shares the id field with TruckTypeNameBean but carries title instead
         * of car_name. The two are separate types, so changing one leaves the other as it is.
         */
        public static class AppendServiceBean implements Serializable{

            public String id;
            public String title;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
