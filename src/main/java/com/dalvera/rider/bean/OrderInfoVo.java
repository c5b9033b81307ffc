/*
 * Holds one order-list entry as public fields with no accessors, and offers a toString that prints
 * most of them. Unset Strings print as null and ints as 0.
 */
package com.dalvera.rider.bean;

/**
 * Not Serializable, unlike OrderDetailBean, so Java serialization cannot write it as is. Many
 * field names match DataBean's, but nothing here copies between them.
 */
public class OrderInfoVo {
    /*订单列表的状态*/
    public int display_type ;
    /*订单号*/
    public String order_no;
    public String content;
    /*订单类型*/
    public String type;
    /*预约时间*/
    public String data_service_time;
    /*订单说明*/
    public String data_content;
    /*订单距离显示*/
    public String order_distance_text;
    /**
     * is_biz, errand_status and provider_id are ints and read 0 when not set, the same as a real
     * 0.
     */
    public int is_biz;
    /*商品数量*/
    public String data_service_qty;
    /*起点*/
    public String start_address;
    /*终点*/
    public String end_address;

    public String order_amount;

    public String provider_distance;

    public String provider_distance_text;

    public String quick_order_text;

    public String quick_order_type;
    public String order_create_img;
    public String orderTypeText;
    public String premium_price_text;
    public String end_mobile;
    public String service_time;
    public int errand_status;
    public String create_time;
    public String biz_name;
    /**
     * goods_img and every field declared after it except biz_name and provider_id are left out of
     * toString, so its output shows nothing of them.
     */
    public String goods_img;
    public String shop_img;
    public String bills_img;

    public String next_status;
    public String next_status_text;
    public int provider_id;
    public String data_use_time;
    public String total_fee_pay_status;
    public String next_status_style_color;
    public String total_fee_text;
    public String premium_typeid;
    public String start_location;
    public String start_mobile;
    public String end_location;
    public String order_content;
    public String cate_name;
    public String total_fee;

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null String prints as null inside the
        // quotes. A fresh instance starts "OrderInfoVo{display_type=0, order_no='null',
        // content='null'".
        return "OrderInfoVo{" +
                "display_type=" + display_type +
                ", order_no='" + order_no + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", data_service_time='" + data_service_time + '\'' +
                ", data_content='" + data_content + '\'' +
                ", order_distance_text='" + order_distance_text + '\'' +
                ", is_biz=" + is_biz +
                ", data_service_qty='" + data_service_qty + '\'' +
                ", start_address='" + start_address + '\'' +
                ", end_address='" + end_address + '\'' +
                ", order_amount='" + order_amount + '\'' +
                ", provider_distance='" + provider_distance + '\'' +
                ", provider_distance_text='" + provider_distance_text + '\'' +
                ", quick_order_text='" + quick_order_text + '\'' +
                ", quick_order_type='" + quick_order_type + '\'' +
                ", order_create_img='" + order_create_img + '\'' +
                ", orderTypeText='" + orderTypeText + '\'' +
                ", premium_price_text='" + premium_price_text + '\'' +
                ", end_mobile='" + end_mobile + '\'' +
                ", service_time='" + service_time + '\'' +
                ", errand_status=" + errand_status +
                ", create_time='" + create_time + '\'' +
                ", biz_name='" + biz_name + '\'' +
                ", provider_id=" + provider_id +
                '}';
    }

}
