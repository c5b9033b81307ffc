/*
 * Callback for map location work. It receives a location fix together with the map's
 * location-change listener, a reverse-geocode result, each with a message, or an error text.
 */
package app.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.geocoder.RegeocodeResult;

public interface GeocodeListener {
    void onLocationResult(AMapLocation aMapLocation, LocationSource.OnLocationChangedListener listener, String message);

    void onRegeocodeResult(RegeocodeResult regeocodeResult, String message);

    void onError(String errMessage);
}
