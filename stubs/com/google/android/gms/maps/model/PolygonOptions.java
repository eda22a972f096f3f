package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps (renderer, not served): a polygon to draw.
 */
public final class PolygonOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int fillColor;
    /**
     * Starts at 0, transparent; Google Maps defaults stroke to opaque black.
     */
    public int strokeColor;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }
}
