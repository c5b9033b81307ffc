// Stand-in for AMap's BusRouteResult (no routing service here; nothing here asks for this route).
package com.amap.api.services.route;

public class BusRouteResult {
}
