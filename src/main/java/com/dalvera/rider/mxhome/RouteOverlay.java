package com.dalvera.rider.mxhome;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.dalvera.rider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A route drawn on the map: one line a step of the path, a marker at each end and, on request,
 * a marker at the start of each step. The ride, drive and truck overlays fill in the steps.
 */
public class RouteOverlay {

    protected List<Marker> stationMarkers;
    protected List<Polyline> allPolyLines;
    protected List<List<LatLonPoint>> steps = new ArrayList<>();
    protected Marker startMarker, endMarker;
    protected LatLng startPoint, endPoint;
    protected AMap mAMap;
    protected Context mContext;
    protected int routeColor = Color.parseColor("#FF8C1A");
    private int startIcon = R.drawable.order_detail_start, endIcon = R.drawable.order_detail_send;
    private boolean nodeIconVisible = true;

    public RouteOverlay(Context context) {
        mContext = context;
        stationMarkers = new ArrayList<>();
        allPolyLines = new ArrayList<>();
    }

    protected RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end) {
        this(context);
        mAMap = aMap;
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
    }

    protected static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    protected static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> list = new ArrayList<>();
        for (LatLonPoint point : points) {
            list.add(toLatLng(point));
        }
        return list;
    }

    /** Draws the line of every step and the start and end markers. */
    public void addToMap() {
        for (List<LatLonPoint> step : steps) {
            allPolyLines.add(mAMap.addPolyline(new PolylineOptions().addAll(toLatLngs(step)).color(routeColor).width(18)));
        }
        addStartAndEndMarker();
    }

    private void addStartAndEndMarker() {
        if (startMarker != null) startMarker.remove();
        if (endMarker != null) endMarker.remove();
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).icon(BitmapDescriptorFactory.fromResource(startIcon)));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).icon(BitmapDescriptorFactory.fromResource(endIcon)));
    }

    /** Adds a marker at the start of each step, unless node icons are hidden. */
    public void addNodeMarkers() {
        if (!nodeIconVisible) return;
        for (List<LatLonPoint> step : steps) {
            if (!step.isEmpty()) {
                stationMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(step.get(0)))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_star))));
            }
        }
    }

    public void setNodeIconVisible(boolean visible) {
        nodeIconVisible = visible;
        if (!visible) {
            for (Marker marker : stationMarkers) marker.remove();
            stationMarkers.clear();
        }
    }

    /** Sets the start and end icons; markers already on the map are drawn again with them. */
    public void setStartEndIcons(int startRes, int endRes) {
        startIcon = startRes;
        endIcon = endRes;
        if (startMarker != null) addStartAndEndMarker();
    }

    public void useDefaultIcons() {
        setStartEndIcons(R.drawable.order_detail_start, R.drawable.order_detail_send);
    }

    /** Removes the lines and markers of this route from the map. */
    public void clearFromMap() {
        if (startMarker != null) startMarker.remove();
        if (endMarker != null) endMarker.remove();
        startMarker = endMarker = null;
        for (Marker marker : stationMarkers) marker.remove();
        for (Polyline line : allPolyLines) line.remove();
        stationMarkers.clear();
        allPolyLines.clear();
    }

    /** Moves the camera so the whole route is in view. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(startPoint).include(endPoint);
        for (List<LatLonPoint> step : steps) {
            for (LatLonPoint point : step) builder.include(toLatLng(point));
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
