// Stand-in for AMap's TruckPath (no routing service here).
package com.amap.api.services.route;

import java.util.List;

public class TruckPath extends Path {

    private final List<TruckStep> steps;

    TruckPath(float distance, long duration, List<TruckStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<TruckStep> getSteps() {
        return steps;
    }
}
