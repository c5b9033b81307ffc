/*
 * Carries a count held as text and a list of place records, each made of seven string fields with
 * plain getters and setters; nothing is parsed or checked, so callers get the raw values back.
 */
package com.dalvera.rider.bean;

import java.util.List;

public class AddressNearBean {
    public String num;
    /**
     * pois is null until set, and a null list differs from an empty one; num is set on its own and
     * never kept in step with the list size.
     */
    public List<PoisBean> pois;
    public String getNum() {
        return num;
    }
    public List<PoisBean> getPois() {
        return pois;
    }
    public void setNum(String num) {
        this.num = num;
    }
    public void setPois(List<PoisBean> pois) {
        this.pois = pois;
    }
    /**
     * Being static, it can be constructed without an enclosing AddressNearBean instance.
     */
    public static class PoisBean {
        public String address;
        public String adname;
        public String cityname;
        /**
         * location is kept as one string; nothing here splits or validates it.
         */
        public String location;
        public String name;
        public String pname;
        public String type;
        public String getAddress() {
            return address;
        }
        public String getAdname() {
            return adname;
        }
        public String getCityname() {
            return cityname;
        }
        public String getLocation() {
            return location;
        }
        public String getName() {
            return name;
        }
        public String getPname() {
            return pname;
        }
        public String getType() {
            return type;
        }
        public void setAddress(String address) {
            this.address = address;
        }
        public void setAdname(String adname) {
            this.adname = adname;
        }
        public void setCityname(String cityname) {
            this.cityname = cityname;
        }
        public void setLocation(String location) {
            this.location = location;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setPname(String pname) {
            this.pname = pname;
        }
        public void setType(String type) {
            this.type = type;
        }
    }
}
