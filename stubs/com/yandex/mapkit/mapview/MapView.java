package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yandex.mapkit.map.Map;

/**
 * Stand-in for Yandex MapKit (renderer, not served): a plain view that shows the placemarks as
 * their views, one under another, and holds the map that records the rest.
 */
public class MapView extends LinearLayout {
    private final Map map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        map = new Map(this);
    }

    public Map getMap() {
        return map;
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
