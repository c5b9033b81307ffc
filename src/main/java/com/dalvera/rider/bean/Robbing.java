/*
 * Holds the reply to an order-grab request: a result code, the order number, and int codes for
 * errand type, status and category, with a toString that prints every field.
 */
package com.dalvera.rider.bean;

public class Robbing {

    /**
     * code : 100
     * order_no : R101U6202001000151
     * errand_type : 1
     * errand_status : 4
     * cate_id : 1
     */

    public int code;
    /**
     * The only non-int field; the sample order number mixes letters and digits, so it cannot be
     * held as an int.
     */
    public String order_no;
    public int errand_type;
    public int errand_status;
    public int cate_id;

    public int getCate_id() {
        return cate_id;
    }

    public int getCode() {
        return code;
    }

    public int getErrand_status() {
        return errand_status;
    }

    public int getErrand_type() {
        return errand_type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrand_status(int errand_status) {
        this.errand_status = errand_status;
    }

    public void setErrand_type(int errand_type) {
        this.errand_type = errand_type;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    @Override
    public String toString() {
        // Wraps order_no in single quotes, so an empty value stays visible and null prints as
        // 'null'; the int fields print bare, and an unset int shows 0.
        return "Robbing{" +
                "code=" + code +
                ", order_no='" + order_no + '\'' +
                ", errand_type=" + errand_type +
                ", errand_status=" + errand_status +
                ", cate_id=" + cate_id +
                '}';
    }
}
