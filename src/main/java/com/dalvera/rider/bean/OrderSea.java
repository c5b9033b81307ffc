/*
 * Holds a batch of orders together with an int count, as nested plain records. OrderSea owns the
 * list, and each Order carries its own text values plus an OrderData, a TruckTypeNameBean and a
 * list of AppendServiceBean. Unlike OrderMapBean's nested types, Order is a non-static inner class
 * of OrderSea, and the other three are inner classes of Order. Each instance therefore keeps a
 * hidden reference to its enclosing object and can only be constructed through one. Accessors read
 * and write their own field directly, with no checks, copies or conversions.
 */
package com.dalvera.rider.bean;

import java.util.List;

public class OrderSea {

    /**
     * Primitive int that reads 0 when never set. It is stored separately from order_sea and is not
     * derived from that list's size.
     */
    public int new_count;
    /**
     * setOrder_sea stores the given reference and getOrder_sea returns it unchanged. Edits through
     * either side affect the same list, and an unset value is null.
     */
    public List<Order> order_sea;

    public int getNew_count() {
        return new_count;
    }

    public List<Order> getOrder_sea() {
        return order_sea;
    }

    public void setNew_count(int new_count) {
        this.new_count = new_count;
    }

    public void setOrder_sea(List<Order> order_sea) {
        this.order_sea = order_sea;
    }

    /**
     * Non-static inner class. Outside OrderSea an instance must be created as sea.new Order(), and
     * the implicit constructor takes the enclosing OrderSea as a hidden argument. Reflection
     * therefore finds no zero-argument constructor on it.
     */
    public class Order {
        /**
         * Order has its own biz_name and content, and OrderData has fields with the same names.
         * The two levels are stored separately, and nothing here copies one into the other.
         */
        public String biz_name;

        /**
         * The only Order field named in camelCase. Its accessors are getOrderTypeText and
         * setOrderTypeText, while every other accessor follows its field's snake_case name.
         */
        public String orderTypeText;
        public String order_no;
        /**
         * order_amount, total_fee, provider_take_money and the distance values are all Strings.
         * Code that does arithmetic on them has to parse them first, and a null or non-numeric
         * value fails at that point rather than here.
         */
        public String order_amount;
        public String category;
        public String content;
        public String order_distance;
        /**
         * The must_ values are Strings, not booleans. Any test on them is a string comparison, and
         * they are null when unset.
         */
        public String must_photo_receipt;
        public String must_photo_signing;
        public String order_create_img;
        public String user_address;
        public String must_sms_signing;
        public String premium_price_text;
        public String premium_typeid;
        public String create_time;
        public String end_address;
        public String start_address;
        public String truck_type_id;
        public String total_fee;
        /**
         * Read and written only through the public field, because no getter or setter names it.
         */
        public String total_fee_text;
        public String order_distance_text;
        public String type;
        public String over_time;
        /**
         * setData accepts any OrderData, including one whose hidden enclosing Order is a different
         * Order instance. Nothing here ties the stored data to the order that holds it.
         */
        public OrderData data;
        public String quick_order_type;
        public String provider_take_money;
        /**
         * The only primitive field in Order, so it reads 0 rather than null when the value was
         * never assigned.
         */
        public int is_biz;
        public String quick_order_text;
        public String provider_distance;
        public String strategy;
        public String provider_distance_text;
        /**
         * truck_type_id and the id inside truck_type_name are separate values. Setting one does
         * not update the other.
         */
        public TruckTypeNameBean truck_type_name;
        /**
         * Null until set. Each element is an inner AppendServiceBean that needs an Order instance
         * to be created.
         */
        public List<AppendServiceBean> append_service;
        /**
         * distance, order_distance and provider_distance each have a _text partner, giving six
         * independent Strings. No getter derives one from another.
         */
        public String distance;
        public String distance_text;
        public String type_text;
        public String end_mobile;

        public List<AppendServiceBean> getAppend_service() {
            return append_service;
        }

        public String getBiz_name() {
            return biz_name;
        }

        public String getCategory() {
            return category;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public OrderData getData() {
            return data;
        }

        public String getDistance() {
            return distance;
        }

        public String getDistance_text() {
            return distance_text;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getEnd_mobile() {
            return end_mobile;
        }

        public int getIs_biz() {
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

        public String getOrderTypeText() {
            return orderTypeText;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getOrder_create_img() {
            return order_create_img;
        }

        public String getOrder_distance() {
            return order_distance;
        }

        public String getOrder_distance_text() {
            return order_distance_text;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOver_time() {
            return over_time;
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

        public String getProvider_take_money() {
            return provider_take_money;
        }

        public String getQuick_order_text() {
            return quick_order_text;
        }

        public String getQuick_order_type() {
            return quick_order_type;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStrategy() {
            return strategy;
        }

        public String getTotal_fee() {
            return total_fee;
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

        public String getType_text() {
            return type_text;
        }

        public String getUser_address() {
            return user_address;
        }

        public void setAppend_service(List<AppendServiceBean> append_service) {
            this.append_service = append_service;
        }

        public void setBiz_name(String biz_name) {
            this.biz_name = biz_name;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setData(OrderData data) {
            this.data = data;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setDistance_text(String distance_text) {
            this.distance_text = distance_text;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public void setEnd_mobile(String end_mobile) {
            this.end_mobile = end_mobile;
        }

        public void setIs_biz(int is_biz) {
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

        public void setOrderTypeText(String orderTypeText) {
            this.orderTypeText = orderTypeText;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setOrder_create_img(String order_create_img) {
            this.order_create_img = order_create_img;
        }

        public void setOrder_distance(String order_distance) {
            this.order_distance = order_distance;
        }

        public void setOrder_distance_text(String order_distance_text) {
            this.order_distance_text = order_distance_text;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setOver_time(String over_time) {
            this.over_time = over_time;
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

        public void setProvider_take_money(String provider_take_money) {
            this.provider_take_money = provider_take_money;
        }

        public void setQuick_order_text(String quick_order_text) {
            this.quick_order_text = quick_order_text;
        }

        public void setQuick_order_type(String quick_order_type) {
            this.quick_order_type = quick_order_type;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public void setStrategy(String strategy) {
            this.strategy = strategy;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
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

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }

        public void setUser_address(String user_address) {
            this.user_address = user_address;
        }

        /**
         * Inner class of Order, built as order.new OrderData(). All ten fields are Strings,
         * including the qty and time values, and each starts as null.
         */
        public class OrderData {

            public String biz_name;
            public String content;
            public String delivery_area;
            public String is_book;
            public String log_time;
            public String maybe_time;
            public String service_qty;
            public String service_time;
            public String tmp_qty;
            public String use_time;

            public String getBiz_name() {
                return biz_name;
            }

            public String getContent() {
                return content;
            }

            public String getDelivery_area() {
                return delivery_area;
            }

            public String getIs_book() {
                return is_book;
            }

            public String getLog_time() {
                return log_time;
            }

            public String getMaybe_time() {
                return maybe_time;
            }

            public String getService_qty() {
                return service_qty;
            }

            public String getService_time() {
                return service_time;
            }

            public String getTmp_qty() {
                return tmp_qty;
            }

            public String getUse_time() {
                return use_time;
            }

            public void setBiz_name(String biz_name) {
                this.biz_name = biz_name;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setDelivery_area(String delivery_area) {
                this.delivery_area = delivery_area;
            }

            public void setIs_book(String is_book) {
                this.is_book = is_book;
            }

            public void setLog_time(String log_time) {
                this.log_time = log_time;
            }

            public void setMaybe_time(String maybe_time) {
                this.maybe_time = maybe_time;
            }

            public void setService_qty(String service_qty) {
                this.service_qty = service_qty;
            }

            public void setService_time(String service_time) {
                this.service_time = service_time;
            }

            public void setTmp_qty(String tmp_qty) {
                this.tmp_qty = tmp_qty;
            }

            public void setUse_time(String use_time) {
                this.use_time = use_time;
            }
        }

        /**
         * Inner class of Order that holds car_name and id as Strings. It has no equals override,
         * so two instances with equal values still differ under equals.
         */
        public class TruckTypeNameBean {

            public String car_name;
            public String id;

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
         * One entry of append_service, holding a title and an id as Strings. Being an inner class
         * of Order, it cannot be created without an Order instance.
         */
        public class AppendServiceBean {
            public String title;
            public String id;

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

    }
}
