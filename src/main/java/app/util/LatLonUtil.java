/*
 * Wraps a latitude and longitude pair, latitude first, into the AMap LatLonPoint used by its
 * search services.
 */
package app.util;

import com.amap.api.services.core.LatLonPoint;

/**
 * <pre>
 *     desc   : 经纬度相关工具类
 * </pre>
 */
public class LatLonUtil {
    /**
     * <pre>
     *     desc   : 经纬度转化为LatLonPoint实例对象。
     * </pre>
     * @param latitude 纬度
     * @param longitude 经度
     */
    public static LatLonPoint toLatLonPoint(double latitude, double longitude) {
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        return latLonPoint;
    }

}
