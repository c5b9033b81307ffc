/*
 * Keeps two pieces of a reverse-geocode result: the full formatted_address text and the city
 * inside addressComponent. Fields start null, so callers must check addressComponent before
 * reading city.
 */
package com.dalvera.rider.bean;

/**
 * One reverse-geocode result: the formatted address and its address parts.
 */
public class CityBean {

    public String formatted_address;
    public AddressComponentBean addressComponent;

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public AddressComponentBean getAddressComponent() {
        return addressComponent;
    }

    public void setAddressComponent(AddressComponentBean addressComponent) {
        this.addressComponent = addressComponent;
    }

    /**
     * Of all the address parts, only city is kept.
     */
    public static class AddressComponentBean {

        public String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
