// Stand-in for AMap's AMapLocationListener (no location service here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
