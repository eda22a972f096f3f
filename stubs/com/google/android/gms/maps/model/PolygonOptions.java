package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps (renderer, not served): a polygon to draw, under the member names the
 * code uses.
 */
public final class PolygonOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int fillColor;
    public int strokeColor;

    /** addAll */
    public PolygonOptions Z0(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /** fillColor */
    public PolygonOptions a1(int color) {
        fillColor = color;
        return this;
    }

    /** strokeColor */
    public PolygonOptions l1(int color) {
        strokeColor = color;
        return this;
    }
}
