/*
 * Plain data for on-time figures. All four values are text, so the rate reaches the view as given,
 * and nothing here ties it to the counts.
 */
package com.dalvera.rider.level.bean;

/**
 * On-time summary: rate, order count, on-time and late counts.
 */
public class OntimeBean {

    public String punctual_rate;
    public String order_num_total;
    /**
     * punctual_order_num and timeout_order_num are stored apart from order_num_total, and nothing
     * makes them add up to it.
     */
    public String punctual_order_num;
    public String timeout_order_num;

    public String getPunctual_rate() {
        return punctual_rate;
    }

    public void setPunctual_rate(String punctual_rate) {
        this.punctual_rate = punctual_rate;
    }

    public String getOrder_num_total() {
        return order_num_total;
    }

    public void setOrder_num_total(String order_num_total) {
        this.order_num_total = order_num_total;
    }

    public String getPunctual_order_num() {
        return punctual_order_num;
    }

    public void setPunctual_order_num(String punctual_order_num) {
        this.punctual_order_num = punctual_order_num;
    }

    public String getTimeout_order_num() {
        return timeout_order_num;
    }

    public void setTimeout_order_num(String timeout_order_num) {
        this.timeout_order_num = timeout_order_num;
    }
}
