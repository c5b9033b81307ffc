// Stand-in for AMap's RegeocodeAddress (no geocoding service here).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

    private final String city;
    private final List<PoiItem> pois;

    RegeocodeAddress(String city, List<PoiItem> pois) {
        this.city = city;
        this.pois = pois;
    }

    public String getCity() {
        return city;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
