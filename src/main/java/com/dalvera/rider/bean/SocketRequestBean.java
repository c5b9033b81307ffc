/*
 * Builds a socket message made of an instruction code and a params object holding a token, order
 * number, time and starting distance, all as strings.
 */
package com.dalvera.rider.bean;

public class SocketRequestBean {

    /**
     * instruct : b001
     * params : {"token":"TOKEN_PLACEHOLDER","order_no":"22020101","time":"2019-01-10 16:25:59","starting_distance":"1024"}
     */

    public String instruct;
    public ParamsBean params;

    public String getInstruct() {
        return instruct;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setInstruct(String instruct) {
        this.instruct = instruct;
    }

    /**
     * Preset for the "b001" instruction; this method, setInstructB002 and setInstruct all
     * overwrite the same field, so the last call wins.
     */
    public void setInstructB001() {
        this.instruct = "b001";
    }

    public void setInstructB002() {
        this.instruct = "b002";
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Every param is a string, including time and starting_distance, so callers must format them
     * before setting. In the sample, time is a date with hours, minutes and seconds, and the
     * distance is a bare integer.
     */
    public static class ParamsBean {
        /**
         * token : TOKEN_PLACEHOLDER
         * order_no : 22020101
         * time : 2019-01-10 16:25:59
         * starting_distance : 1024
         */

        public String token;
        public String order_no;
        public String time;
        public String starting_distance;

        public String getOrder_no() {
            return order_no;
        }

        public String getStarting_distance() {
            return starting_distance;
        }

        public String getTime() {
            return time;
        }

        public String getToken() {
            return token;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setStarting_distance(String starting_distance) {
            this.starting_distance = starting_distance;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
