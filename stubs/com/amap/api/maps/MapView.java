// Stand-in for AMap's MapView (no map engine here): a plain view that keeps its AMap model.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Like the real view: child 0 holds the map surface, then the logo.
        FrameLayout surface = new FrameLayout(context);
        View ground = new View(context);
        ground.setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
        View logo = new View(context);
        logo.setBackgroundColor(Color.rgb(0x3C, 0x7C, 0xD8));
        surface.addView(ground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.addView(logo, new LayoutParams(48, 16));
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, unlike AMap's MapView, which needs them to create,
     * pause, resume and free its map engine.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
