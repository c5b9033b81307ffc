/*
 * Holds one page of order data as plain mutable objects: a list of ListBean entries plus a
 * PaginationBean, with each ListBean optionally pointing to a DataBean, a TruckTypeNameBean and a
 * list of AppendServiceBean. Every method only reads or assigns one field, so no value is
 * validated, converted or kept in step with another. All fields are public and several have no
 * accessor, so code may reach fields either way. Most values, including amounts and flags, are
 * strings; unset strings, objects and lists read as null and unset numbers as 0.
 */
package com.dalvera.rider.bean;

import java.util.List;

public class OrderBean {

    /**
     * Null when never set, which differs from an empty list, so iterate only after a null check.
     * getList returns this same list, so adding or removing through it changes this bean.
     */
    public List<ListBean> list;

    /**
     * Null until set; calling getPagination().getPageCount() on a bean without it throws
     * NullPointerException.
     */
    public PaginationBean pagination;

    public List<ListBean> getList() {
        return list;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    /**
     * Stores the caller's list reference itself, so later edits the caller makes to that list show
     * up here too.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    /**
     * Static nested class, so entries are created as new OrderBean.ListBean() without an
     * OrderBean; nothing ties an entry back to the bean whose list holds it.
     */
    public static class ListBean {

        /**
         * Null until set; its receiver_mobile is separate from end_mobile and start_mobile below,
         * and nothing keeps them equal.
         */
        public DataBean data;
        /**
         * Same list rules as OrderBean.list: null and empty differ, and the getter hands back the
         * stored list itself.
         */
        public List<AppendServiceBean> append_service;

        /**
         * bills_img has no getter or setter, so it is reached only as a public field; the same
         * holds for goods_img, next_status and its two next_status_ companions, order_content,
         * shop_img, total_fee_pay_status and total_fee_text.
         */
        public String bills_img;
        public String biz_name;
        public String cate_name;
        public String create_time;

        /**
         * distance, order_distance_text, provider_distance and provider_distance_text are four
         * separate strings; nothing here computes one from another.
         */
        public String distance;
        public String end_address;
        public String end_mobile;
        public String errand_status;
        public String goods_img;
        public String is_biz;
        /**
         * must_photo_receipt and the two must_ fields below are strings, so test them as
         * literal.equals(field) rather than field.equals(literal); the first form returns false on
         * null instead of throwing NullPointerException.
         */
        public String must_photo_receipt;
        /**
         * 必须拍照签收
         */
        public String must_photo_signing;
        /**
         * 必须短信签收
         */
        public String must_sms_signing;
        public String n_or_o;
        public String next_status;
        public String next_status_style_color;
        public String next_status_text;
        /**
         * orderStatusId and orderStatusText sit beside order_status as three independent fields,
         * and no code here derives one from another.
         */
        public String orderStatusId;
        public String orderStatusText;
        public String orderTimeText;
        public String orderTypeText;
        /**
         * order_amount and total_fee are strings while provider_take_money is a double, so
         * arithmetic across them needs parsing first, for example new BigDecimal("12.50") on the
         * string side.
         */
        public String order_amount;
        public String order_content;
        public String order_create_img;
        public String order_distance_text;
        public String order_id;
        public String order_no;
        public String order_status;
        /**
         * payment_status and payment_status_text are independent; setting one leaves the other
         * untouched, so both must be updated together.
         */
        public String payment_status;
        public String payment_status_text;
        public String premium_price_text;
        public String premium_typeid;
        public String provider_distance;
        public String provider_distance_text;
        /**
         * A double defaulting to 0.0 when unset; binary floating point holds values such as 0.1
         * only approximately, so 0.1 + 0.2 evaluates to 0.30000000000000004 and display needs
         * explicit rounding.
         */
        public double provider_take_money;
        public String quick_order_text;
        public String quick_order_type;
        /**
         * 服务数量
         */
        public int service_qty;
        /**
         * service_time and service_time_text are stored separately, both as strings, with no
         * conversion between them.
         */
        public String service_time;
        public String service_time_text;
        public String shop_img;
        public String start_address;
        public String start_mobile;
        public String strategy;
        public String total_fee;
        public String total_fee_pay_status;
        public String total_fee_text;
        public String truck_status;
        public String truck_type_id;
        /**
         * Null until set; truck_type_name.id is separate from truck_type_id above, so the two can
         * disagree.
         */
        public TruckTypeNameBean truck_type_name;
        /**
         * type is a free string alongside quick_order_type, premium_typeid and truck_type_id, and
         * none of their setters restricts the values.
         */
        public String type;
        public String update_time;
        public String user_mobile;
        /**
         * An int defaulting to 0 when unset, while its companion xb_payoff_status_desc is a
         * string; the setters do not keep the two in step.
         */
        public int xb_payoff_status_code;
        public String xb_payoff_status_desc;

        public List<AppendServiceBean> getAppend_service() {
            return append_service;
        }

        public String getBiz_name() {
            return biz_name;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public DataBean getData() {
            return data;
        }

        public String getDistance() {
            return distance;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getEnd_mobile() {
            return end_mobile;
        }

        public String getErrand_status() {
            return errand_status;
        }

        public String getIs_biz() {
            return is_biz;
        }

        public String getMust_photo_receipt() {
            return must_photo_receipt;
        }

        public String getMust_photo_signing() {
            return must_photo_signing;
        }

        public String getMust_sms_signing() {
            return must_sms_signing;
        }

        public String getN_or_o() {
            return n_or_o;
        }

        public String getOrderStatusId() {
            return orderStatusId;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public String getOrderTimeText() {
            return orderTimeText;
        }

        public String getOrderTypeText() {
            return orderTypeText;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getOrder_create_img() {
            return order_create_img;
        }

        public String getOrder_distance_text() {
            return order_distance_text;
        }

        /**
         * order_id and order_no are separate strings; neither getter falls back to the other when
         * its own field is null.
         */
        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public String getPayment_status_text() {
            return payment_status_text;
        }

        public String getPremium_price_text() {
            return premium_price_text;
        }

        public String getPremium_typeid() {
            return premium_typeid;
        }

        public String getProvider_distance() {
            return provider_distance;
        }

        public String getProvider_distance_text() {
            return provider_distance_text;
        }

        public double getProvider_take_money() {
            return provider_take_money;
        }

        public String getQuick_order_text() {
            return quick_order_text;
        }

        public String getQuick_order_type() {
            return quick_order_type;
        }

        /**
         * Returns 0 when the quantity was never set, the same as an explicit 0.
         */
        public int getService_qty() {
            return service_qty;
        }

        public String getService_time() {
            return service_time;
        }

        public String getService_time_text() {
            return service_time_text;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStart_mobile() {
            return start_mobile;
        }

        public String getStrategy() {
            return strategy;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getTruck_status() {
            return truck_status;
        }

        public String getTruck_type_id() {
            return truck_type_id;
        }

        public TruckTypeNameBean getTruck_type_name() {
            return truck_type_name;
        }

        public String getType() {
            return type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public int getXb_payoff_status_code() {
            return xb_payoff_status_code;
        }

        public String getXb_payoff_status_desc() {
            return xb_payoff_status_desc;
        }

        /**
         * Stores the given list reference; passing null replaces any earlier list.
         */
        public void setAppend_service(List<AppendServiceBean> append_service) {
            this.append_service = append_service;
        }

        public void setBiz_name(String biz_name) {
            this.biz_name = biz_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Replaces the nested DataBean; the previous object is no longer reachable through this
         * entry.
         */
        public void setData(DataBean data) {
            this.data = data;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public void setEnd_mobile(String end_mobile) {
            this.end_mobile = end_mobile;
        }

        public void setErrand_status(String errand_status) {
            this.errand_status = errand_status;
        }

        public void setIs_biz(String is_biz) {
            this.is_biz = is_biz;
        }

        public void setMust_photo_receipt(String must_photo_receipt) {
            this.must_photo_receipt = must_photo_receipt;
        }

        public void setMust_photo_signing(String must_photo_signing) {
            this.must_photo_signing = must_photo_signing;
        }

        public void setMust_sms_signing(String must_sms_signing) {
            this.must_sms_signing = must_sms_signing;
        }

        public void setN_or_o(String n_or_o) {
            this.n_or_o = n_or_o;
        }

        public void setOrderStatusId(String orderStatusId) {
            this.orderStatusId = orderStatusId;
        }

        public void setOrderStatusText(String orderStatusText) {
            this.orderStatusText = orderStatusText;
        }

        public void setOrderTimeText(String orderTimeText) {
            this.orderTimeText = orderTimeText;
        }

        public void setOrderTypeText(String orderTypeText) {
            this.orderTypeText = orderTypeText;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setOrder_create_img(String order_create_img) {
            this.order_create_img = order_create_img;
        }

        public void setOrder_distance_text(String order_distance_text) {
            this.order_distance_text = order_distance_text;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setPayment_status(String payment_status) {
            this.payment_status = payment_status;
        }

        public void setPayment_status_text(String payment_status_text) {
            this.payment_status_text = payment_status_text;
        }

        public void setPremium_price_text(String premium_price_text) {
            this.premium_price_text = premium_price_text;
        }

        public void setPremium_typeid(String premium_typeid) {
            this.premium_typeid = premium_typeid;
        }

        public void setProvider_distance(String provider_distance) {
            this.provider_distance = provider_distance;
        }

        public void setProvider_distance_text(String provider_distance_text) {
            this.provider_distance_text = provider_distance_text;
        }

        public void setProvider_take_money(double provider_take_money) {
            this.provider_take_money = provider_take_money;
        }

        public void setQuick_order_text(String quick_order_text) {
            this.quick_order_text = quick_order_text;
        }

        public void setQuick_order_type(String quick_order_type) {
            this.quick_order_type = quick_order_type;
        }

        /**
         * 设置服务数量
         */
        public void setService_qty(int service_qty) {
            // Assigns any int unchecked, so zero or negative counts pass through as given.
            this.service_qty = service_qty;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public void setService_time_text(String service_time_text) {
            this.service_time_text = service_time_text;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public void setStart_mobile(String start_mobile) {
            this.start_mobile = start_mobile;
        }

        public void setStrategy(String strategy) {
            this.strategy = strategy;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public void setTruck_status(String truck_status) {
            this.truck_status = truck_status;
        }

        public void setTruck_type_id(String truck_type_id) {
            this.truck_type_id = truck_type_id;
        }

        public void setTruck_type_name(TruckTypeNameBean truck_type_name) {
            this.truck_type_name = truck_type_name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }

        public void setXb_payoff_status_code(int xb_payoff_status_code) {
            this.xb_payoff_status_code = xb_payoff_status_code;
        }

        public void setXb_payoff_status_desc(String xb_payoff_status_desc) {
            this.xb_payoff_status_desc = xb_payoff_status_desc;
        }

        /**
         * Two string fields, both null until set; id is a String, so ids compare with equals,
         * since == only compares references.
         */
        public static class AppendServiceBean {
            public String id;
            public String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Static nested class holding an id and car_name pair; ListBean.truck_type_name refers to
         * it, and it holds no link back to the entry.
         */
        public static class TruckTypeNameBean {

            public String id;
            public String car_name;

            public String getCar_name() {
                return car_name;
            }

            public String getId() {
                return id;
            }

            public void setCar_name(String car_name) {
                this.car_name = car_name;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * Four string fields, all null until set; log_time and maybe_time are text, so any date
         * arithmetic needs parsing with a known format first.
         */
        public static class DataBean {

            public String content;
            public String log_time;
            public String maybe_time;
            public String receiver_mobile;

            public String getContent() {
                return content;
            }

            public String getLog_time() {
                return log_time;
            }

            public String getMaybe_time() {
                return maybe_time;
            }

            public String getReceiver_mobile() {
                return receiver_mobile;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setLog_time(String log_time) {
                this.log_time = log_time;
            }

            public void setMaybe_time(String maybe_time) {
                this.maybe_time = maybe_time;
            }

            public void setReceiver_mobile(String receiver_mobile) {
                this.receiver_mobile = receiver_mobile;
            }
        }
    }

    /**
     * Mixes types: page and pageSize are strings while pageCount and totalCount are ints, so
     * comparing a page with pageCount needs parsing, e.g. Integer.parseInt("2") gives 2 to compare
     * with a pageCount of 5; parseInt throws NumberFormatException on null or non-numeric text.
     */
    public static class PaginationBean {
        public String page;
        public int pageCount;
        public String pageSize;
        /**
         * Unset ints read 0, so a bean with no pagination data reports pageCount 0 and totalCount
         * 0.
         */
        public int totalCount;

        /**
         * Returns the raw string, null if never set, not a parsed number.
         */
        public String getPage() {
            return page;
        }

        public int getPageCount() {
            return pageCount;
        }

        public String getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * Accepts any text, including non-numeric text, since nothing parses it here.
         */
        public void setPage(String page) {
            this.page = page;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
