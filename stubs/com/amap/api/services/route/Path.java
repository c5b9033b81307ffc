// Stand-in for AMap's route Path (no routing service here): length and time of a route.
package com.amap.api.services.route;

public class Path {

    private final float distance;
    private final long duration;

    Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
