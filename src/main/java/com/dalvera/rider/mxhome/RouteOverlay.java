package com.dalvera.rider.mxhome;

import android.content.Context;

import java.util.ArrayList;

public class RouteOverlay {

    /**
     * Creates two lists that are not kept, so the context argument and lists have no effect on the
     * instance.
     */
    public RouteOverlay(Context context) {

        new ArrayList<>();
        new ArrayList<>();
    }
}
