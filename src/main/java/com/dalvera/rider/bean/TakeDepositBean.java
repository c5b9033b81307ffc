/*
 * Holds deposit data: the shop's money, the deposit paid, the amount still to pay, a minimum
 * deposit, a refund period, an agreement link and a status code.
 */
package com.dalvera.rider.bean;

public class TakeDepositBean  {
//    {"shops_money":0,"bail_money":0,"need_pay":2000,"low_bail_money":2000,"return_day":"7-14","protocol_link":" http://www.deposit.example/index.php/home/provider/agreement.html","bail_status":0}

    /**
     * shops_money : 0
     * bail_money : 0
     * need_pay : 2000
     * low_bail_money : 2000
     * return_day : 7-14
     * protocol_link :  http://www.deposit.example/index.php/home/provider/agreement.html
     * bail_status : 0
     */

    public double shops_money;
    public double bail_money;
    public double need_pay;
    /**
     * A String, although the sample sends 2000 as a number and the amounts beside it are doubles,
     * so reading it as money needs parsing.
     */
    public String low_bail_money;
    /**
     * A range kept as text such as "7-14", not a single day count.
     */
    public String return_day;
    public String protocol_link;
    public int bail_status;

    @Override
    public String toString() {
        // Strings are quoted and numbers printed bare; doubles print in Java form, so a need_pay
        // of 2000 shows as 2000.0.
        return "TakeDepositBean{" +
                "shops_money=" + shops_money +
                ", bail_money=" + bail_money +
                ", need_pay=" + need_pay +
                ", low_bail_money='" + low_bail_money + '\'' +
                ", return_day='" + return_day + '\'' +
                ", protocol_link='" + protocol_link + '\'' +
                ", bail_status=" + bail_status +
                '}';
    }
}
