// Stand-in for AMap's GeocodeAddress (no geocoding service here).
package com.amap.api.services.geocoder;

public class GeocodeAddress {
}
