/*
 * Plain holder of three region levels, each a RegionInfoBean with an id and a name, reached
 * through getter/setter pairs with no logic.
 */
package com.dalvera.rider.bean.mall;

/**
 * The region of the shop, filled into a new order's address.
 */
public class GoodsCreateOrderInfo {

    /**
     * Each level is null until set, and nothing here checks that the three levels agree with one
     * another.
     */
    public RegionInfoBean province;
    public RegionInfoBean city;
    public RegionInfoBean area;

    public RegionInfoBean getProvince() {
        return province;
    }

    public void setProvince(RegionInfoBean province) {
        this.province = province;
    }

    public RegionInfoBean getCity() {
        return city;
    }

    public void setCity(RegionInfoBean city) {
        this.city = city;
    }

    public RegionInfoBean getArea() {
        return area;
    }

    public void setArea(RegionInfoBean area) {
        this.area = area;
    }

    /**
     * Uses region_id and region_name, unlike RegionBean.ListBean's id and name, so copying from a
     * region list means mapping field by field.
     */
    public static class RegionInfoBean {

        public String region_id;
        public String region_name;

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }
    }
}
