// Stand-in for AMap's GeocodeResult (no geocoding service here; nothing here asks for a forward geocode).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    /**
     * Never assigned here, so getGeocodeAddressList always gives null.
     */
    private List<GeocodeAddress> geocodeAddressList;

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
