// Stand-in for AMap's TruckRouteRestult (no routing service here).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TruckRouteRestult extends RouteResult {

    private final List<TruckPath> paths;

    TruckRouteRestult(LatLonPoint startPos, LatLonPoint targetPos, List<TruckPath> paths) {
        super(startPos, targetPos);
        this.paths = paths;
    }

    public List<TruckPath> getPaths() {
        return paths;
    }
}
