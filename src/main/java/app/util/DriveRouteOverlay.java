/*
 * Draws a driving route on an AMap map through RouteOverlay. The public constructor adds each
 * step's polyline from the route search to the inherited steps list. The protected one only sets
 * the colour and the waypoints. addToMap draws the base route and then one marker per waypoint.
 * Those markers are tracked here, so hiding or clearing removes exactly them.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.dalvera.rider.R;
import com.dalvera.rider.mxhome.RouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route from a route search, drawn over the map with a marker at each waypoint.
 */
public class DriveRouteOverlay extends RouteOverlay {

    /**
     * May be null, meaning no waypoint markers are drawn.
     */
    private List<LatLonPoint> throughPoints;
    /**
     * Markers added by this class; the base class's clearing does not reach them.
     */
    private List<Marker> throughMarkers = new ArrayList<>();
    private boolean throughPointIconVisible = true;
    private boolean trafficLightsVisible = true;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                             List<LatLonPoint> throughPoints) {
        // Delegating first sets the colour and the waypoints before the steps are filled in.
        this(context, aMap, start, end, throughPoints);
        for (DriveStep step : path.getSteps()) {
            // One entry per step, in the path's order.
            steps.add(step.getPolyline());
        }
    }

    protected DriveRouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end,
                                List<LatLonPoint> throughPoints) {
        super(context, aMap, start, end);
        routeColor = Color.parseColor("#3A8CFF");
        this.throughPoints = throughPoints;
    }

    @Override
    public void addToMap() {
        super.addToMap();
        // Visibility is checked only here, so turning it back on later shows no markers until
        // addToMap runs again.
        if (throughPoints != null && throughPointIconVisible) {
            for (LatLonPoint point : throughPoints) {
                // Every call adds a new set of markers, so call clearFromMap before redrawing.
                throughMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(point))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_end))));
            }
        }
    }

    public void setThroughPointIconVisible(boolean visible) {
        throughPointIconVisible = visible;
        // Hiding takes effect right away by removing the markers already on the map.
        if (!visible) {
            for (Marker marker : throughMarkers) marker.remove();
            throughMarkers.clear();
        }
    }

    /** The path data carries no traffic lights, so this only records the choice. */
    public void setTrafficLightsVisible(boolean visible) {
        trafficLightsVisible = visible;
    }

    @Override
    public void clearFromMap() {
        super.clearFromMap();
        // Runs after the base class has removed the route, so the waypoint markers go as well.
        for (Marker marker : throughMarkers) marker.remove();
        throughMarkers.clear();
    }
}
