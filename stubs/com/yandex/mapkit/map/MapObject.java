package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Yandex MapKit (renderer, not served): something on the map. A tap goes to the
 * object's listeners and then up through the collections that hold it, until one consumes it.
 */
public class MapObject {
    final MapObjectCollection parent;
    private final List<MapObjectTapListener> tapListeners = new ArrayList<>();
    private Object userData;
    private boolean visible = true;

    MapObject(MapObjectCollection parent) {
        this.parent = parent;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addTapListener(MapObjectTapListener listener) {
        tapListeners.add(listener);
    }

    /** A tap on this object at the point; true when a listener consumed it. */
    public boolean tap(Point point) {
        for (MapObject holder = this; holder != null; holder = holder.parent) {
            for (MapObjectTapListener listener : new ArrayList<>(holder.tapListeners)) {
                if (listener.onMapObjectTap(this, point)) {
                    return true;
                }
            }
        }
        return false;
    }
}
