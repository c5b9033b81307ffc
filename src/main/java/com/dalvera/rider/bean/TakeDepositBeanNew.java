/*
 * Same deposit data as TakeDepositBean, but every money amount except shops_money is a string,
 * such as "100.00" in the sample. It also adds thaw_money and thaw_return_day for the thaw amount
 * and its day count.
 */
package com.dalvera.rider.bean;

public class TakeDepositBeanNew {
//    {"shops_money":0,"bail_money":0,"need_pay":2000,"low_bail_money":2000,"return_day":"7-14","protocol_link":" http://www.deposit.example/index.php/home/provider/agreement.html","bail_status":0}

    /**
     * "shops_money" : "1000.00",
     * "bail_money" : "100.00",
     * "need_pay" : "900.00",
     * "return_day" : "30天",
     * "protocol_link" : "http://www.shop.example/index.php/home/provider/agreement.html"
     * "bail_status": 3,
     * "thaw_money": "0.01",
     * "thaw_return_day": "3",
     */

    public double shops_money;
    /**
     * The sample sends amounts as two-decimal strings, so they are kept as text and must be parsed
     * before any sums or comparisons.
     */
    public String bail_money;
    public String need_pay;
    public String low_bail_money;
    public String return_day;
    public String protocol_link;
    public int bail_status;
    public String thaw_money;
    /**
     * Days as an int, so it is 0 when the value was never set.
     */
    public int thaw_return_day;

    @Override
    public String toString() {
        // shops_money prints as a double, so "1000.00" appears as 1000.0, while the string amounts
        // appear quoted exactly as received.
        return "TakeDepositBeanNew{" +
                "shops_money=" + shops_money +
                ", bail_money='" + bail_money + '\'' +
                ", need_pay='" + need_pay + '\'' +
                ", low_bail_money='" + low_bail_money + '\'' +
                ", return_day='" + return_day + '\'' +
                ", protocol_link='" + protocol_link + '\'' +
                ", bail_status=" + bail_status +
                ", thaw_money='" + thaw_money + '\'' +
                ", thaw_return_day='" + thaw_return_day + '\'' +
                '}';
    }
}
