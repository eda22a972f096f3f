package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polygon;

/**
 * Stand-in for Yandex MapKit (renderer, not served): a polygon on the map, recorded with its
 * colours.
 */
public class PolygonMapObject extends MapObject {
    private final Polygon geometry;
    private int strokeColor;
    private int fillColor;

    PolygonMapObject(MapObjectCollection parent, Polygon geometry) {
        super(parent);
        this.geometry = geometry;
    }

    public Polygon getGeometry() {
        return geometry;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }
}
