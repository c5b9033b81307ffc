/*
 * Formats distances in metres and durations in seconds as Chinese text with unit suffixes, and
 * converts between the two map coordinate types.
 */
package app.map.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MapUtils {

    /**
     * Over 10000 gives whole kilometres (12345 → 12公里); over 1000 gives one decimal (2340 →
     * 2.3公里); over 100 rounds down to 50 m (237 → 200米); otherwise rounds down to 10 m, with 0
     * shown as 10 (7 → 10米).
     */
    public static String formatDistance(int distance) {
        if (distance > 10000) {
            return (distance/1000) + "公里";
        } else if(distance > 1000) {
            DecimalFormat format = new DecimalFormat("##0.0");
            return format.format((float) distance/1000) + "公里";
        } else if(distance > 100) {
            return (distance / 50 * 50) + "米";
        }else {
            distance = (distance / 10) * 10;
            return (distance != 0 ? distance : 10) + "米";
        }
    }

    public static String formatDuration(int second) {
        // Exactly 3600 falls to the minutes branch as 60分钟; 3725 gives 1小时2分钟, dropping the
        // leftover seconds.
        if(second > 3600) {
            return second/3600 + "小时" + (second%3600 / 60) + "分钟";
        } else if(second >= 60) {
            return (second / 60) + "分钟";
        } else {
            return second + "秒";
        }
    }

    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPointList) {
        ArrayList<LatLng> latLngList = new ArrayList<>();
        for(LatLonPoint latLonPoint: latLonPointList) {
            latLngList.add(toLatLng(latLonPoint));
        }
        return latLngList;
    }
}
