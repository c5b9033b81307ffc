// Stand-in for AMap's RouteSearch (no routing service here): a route is the straight line between its two ends.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    /** Speeds in metres a second that turn a distance into a duration. */
    private static final double RIDE_SPEED = 15 / 3.6;
    /**
     * These fixed speeds give the durations: 1000 m by car at 40 km/h (11.11 m/s) gives 1000 /
     * 11.11 = 90 s, and by bike at 15 km/h (4.17 m/s) gives 240 s.
     */
    private static final double DRIVE_SPEED = 40 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public interface OnTruckRouteSearchListener {
        void onTruckRouteSearched(TruckRouteRestult result, int errorCode);
    }

    public static class FromAndTo {

        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class RideRouteQuery {

        private final FromAndTo fromAndTo;

        /**
         * Mode is ignored; every ride is the same straight line.
         */
        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public RideRouteQuery(FromAndTo fromAndTo) {
            this(fromAndTo, 0);
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class DriveRouteQuery {

        private final FromAndTo fromAndTo;

        /**
         * Mode, pass-by points, avoid polygons and avoid road are all ignored, so the route never
         * bends.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener routeSearchListener;
    private OnTruckRouteSearchListener truckRouteSearchListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        routeSearchListener = listener;
    }

    public void setOnTruckRouteSearchListener(OnTruckRouteSearchListener listener) {
        truckRouteSearchListener = listener;
    }

    /**
     * Answers at once with no network call, where the real method asks the routing service.
     */
    public RideRouteResult calculateRideRoute(RideRouteQuery query) throws AMapException {
        FromAndTo ends = checked(query.getFromAndTo());
        double distance = distance(ends);
        RidePath path = new RidePath((float) distance, Math.round(distance / RIDE_SPEED),
                Collections.singletonList(new RideStep(Arrays.asList(ends.getFrom(), ends.getTo()))));
        return new RideRouteResult(ends.getFrom(), ends.getTo(), Collections.singletonList(path));
    }

    public void calculateRideRouteAsyn(final RideRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (routeSearchListener == null) {
                    return;
                }
                try {
                    routeSearchListener.onRideRouteSearched(calculateRideRoute(query), AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    routeSearchListener.onRideRouteSearched(null, e.getErrorCode());
                }
            }
        });
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (routeSearchListener == null) {
                    return;
                }
                try {
                    FromAndTo ends = checked(query.getFromAndTo());
                    double distance = distance(ends);
                    DrivePath path = new DrivePath((float) distance, Math.round(distance / DRIVE_SPEED),
                            Collections.singletonList(new DriveStep(Arrays.asList(ends.getFrom(), ends.getTo()))));
                    routeSearchListener.onDriveRouteSearched(new DriveRouteResult(ends.getFrom(), ends.getTo(),
                            Collections.singletonList(path)), AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    routeSearchListener.onDriveRouteSearched(null, e.getErrorCode());
                }
            }
        });
    }

    private static FromAndTo checked(FromAndTo ends) throws AMapException {
        if (ends == null || ends.getFrom() == null || ends.getTo() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        return ends;
    }

    /** A route runs straight from one end to the other: the great-circle distance in metres. */
    private static double distance(FromAndTo ends) {
        LatLonPoint from = ends.getFrom();
        LatLonPoint to = ends.getTo();
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
