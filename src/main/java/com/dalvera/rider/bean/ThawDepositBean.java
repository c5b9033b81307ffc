package com.dalvera.rider.bean;

/**
 * Refund status data; counts and flags arrive as strings except order_count.
 */
public class ThawDepositBean {

    /**
     * is_binding : 0   是否绑定
    * binding_id :  服务商绑定企业ID
    * binding_text :  企业类型
    * bail_money: "100.00", 押货余额
    * left_days":"7天", 预计到账日期
    * can_refund":1,
    * order_count":3,
    * protocol_link
     */

    public String is_binding;
    public String bail_money;
    public String binding_id;
    public String binding_text;
    public String left_days;
    public String can_refund;
    public int order_count;
    public String protocol_link;
}
