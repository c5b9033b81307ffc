/*
 * Adapts a truck path to the drive overlay: start, end and through points go to DriveRouteOverlay,
 * and each step's polyline is appended to the inherited steps list in path order.
 */
package app.util;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.TruckPath;
import com.amap.api.services.route.TruckStep;

import java.util.List;

/**
 * A truck route from a route search, drawn over the map with its waypoints.
 */
public class TruckRouteOverlay extends DriveRouteOverlay {

    public TruckRouteOverlay(Context context, AMap aMap, TruckPath path, LatLonPoint start, LatLonPoint end,
                             List<LatLonPoint> throughPoints) {
        super(context, aMap, start, end, throughPoints);
        for (TruckStep step : path.getSteps()) {
            steps.add(step.getPolyline());
        }
    }
}
