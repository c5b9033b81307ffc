/*
 * Turns a cycling path into polylines for the inherited RouteOverlay drawing: start and end go to
 * the parent, and each step's polyline is appended to steps in path order.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;
import com.dalvera.rider.mxhome.RouteOverlay;

/**
 * A cycling route from a route search, drawn over the map.
 */
public class RideRouteOverlay extends RouteOverlay {

    public RideRouteOverlay(Context context, AMap aMap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        // Set after super(...), so this colour replaces whatever the parent constructor assigned.
        routeColor = Color.parseColor("#24C789");
        for (RideStep step : path.getSteps()) {
            steps.add(step.getPolyline());
        }
    }
}
