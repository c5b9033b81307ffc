// Stand-in for AMap's WalkRouteResult (no routing service here; nothing here asks for this route).
package com.amap.api.services.route;

public class WalkRouteResult {
}
