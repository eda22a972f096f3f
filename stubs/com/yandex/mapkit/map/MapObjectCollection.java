package com.yandex.mapkit.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polygon;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Yandex MapKit (renderer, not served): the objects on the map, in the order added;
 * placemarks show in the map view.
 */
public class MapObjectCollection extends MapObject {
    private final ViewGroup view;
    private final List<MapObject> objects = new ArrayList<>();

    MapObjectCollection(MapObjectCollection parent, ViewGroup view) {
        super(parent);
        this.view = view;
    }

    public List<MapObject> getObjects() {
        return Collections.unmodifiableList(objects);
    }

    public PlacemarkMapObject addPlacemark(Point point, ImageProvider image) {
        ImageView icon = new ImageView(view.getContext());
        icon.setImageDrawable(image.getDrawable());
        return addPlacemark(point, icon);
    }

    public PlacemarkMapObject addPlacemark(Point point, ViewProvider viewProvider) {
        return addPlacemark(point, viewProvider.getView());
    }

    private PlacemarkMapObject addPlacemark(Point point, View placemarkView) {
        PlacemarkMapObject placemark = new PlacemarkMapObject(this, point, placemarkView);
        objects.add(placemark);
        // Placemark views become children of the map view here, stacked in the order added, where
        // MapKit draws them at their point.
        view.addView(placemarkView);
        return placemark;
    }

    public PolygonMapObject addPolygon(Polygon polygon) {
        PolygonMapObject mapObject = new PolygonMapObject(this, polygon);
        objects.add(mapObject);
        return mapObject;
    }

    public void clear() {
        for (MapObject object : objects) {
            if (object instanceof PlacemarkMapObject) {
                view.removeView(((PlacemarkMapObject) object).getView());
            }
        }
        objects.clear();
    }
}
