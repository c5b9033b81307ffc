/*
 * Holds the list of prizes that one sign-in returned, each a SignPrizeList with a title, prize,
 * count and type; plain public fields with getter/setter pairs and no logic.
 */
package com.dalvera.rider.bean.sign;

import java.util.List;

/**
 * The result of a sign-in: the prizes it gave.
 */
public class DoSignBean {

    public List<SignPrizeList> prize_list;

    public List<SignPrizeList> getPrize_list() {
        return prize_list;
    }

    public void setPrize_list(List<SignPrizeList> prize_list) {
        this.prize_list = prize_list;
    }

    /**
     * One prize; prize_type 4 is a prize draw.
     */
    public static class SignPrizeList {

        public String title;
        public String prize;
        /**
         * prize_num is a String, so a count needs parsing before arithmetic.
         */
        public String prize_num;
        /**
         * An int compared by value; it reads 0 when unset.
         */
        public int prize_type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public String getPrize_num() {
            return prize_num;
        }

        public void setPrize_num(String prize_num) {
            this.prize_num = prize_num;
        }

        public int getPrize_type() {
            return prize_type;
        }

        public void setPrize_type(int prize_type) {
            this.prize_type = prize_type;
        }
    }
}
