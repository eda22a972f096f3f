package com.yandex.mapkit.map;

import android.view.View;

import com.yandex.mapkit.geometry.Point;

/**
 * Stand-in for Yandex MapKit (renderer, not served): a placemark, shown as its image or view; a
 * click on that view is a tap on the placemark.
 */
public class PlacemarkMapObject extends MapObject {
    private final Point geometry;
    private final View view;

    PlacemarkMapObject(MapObjectCollection parent, Point geometry, View view) {
        super(parent);
        this.geometry = geometry;
        this.view = view;
        view.setOnClickListener(v -> tap(geometry));
    }

    public Point getGeometry() {
        return geometry;
    }

    public View getView() {
        return view;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
