// Stand-in for AMap's GeocodeSearch (no geocoding service here): a reverse geocode answers from the point itself.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Collections;
import java.util.Locale;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread with the point's own address: its coordinates, and the point as the nearest POI. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                LatLonPoint point = query.getPoint();
                if (point == null) {
                    listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                String address = String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude());
                // The city is always an empty string and the only POI is the queried point itself,
                // with its coordinates as id and title; the real service returns the looked-up
                // city and nearby places.
                RegeocodeAddress regeocodeAddress = new RegeocodeAddress("",
                        Collections.singletonList(new PoiItem(address, point, address, "")));
                listener.onRegeocodeSearched(new RegeocodeResult(query, regeocodeAddress), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
