package com.yandex.mapkit.map;

import android.view.ViewGroup;

import com.yandex.mapkit.Animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Yandex MapKit (renderer, not served): holds the map objects and records the camera
 * moves.
 */
public class Map {
    private final MapObjectCollection mapObjects;
    private final List<CameraPosition> cameraMoves = new ArrayList<>();
    private CameraPosition cameraPosition;

    public Map(ViewGroup view) {
        mapObjects = new MapObjectCollection(null, view);
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public List<CameraPosition> getCameraMoves() {
        return Collections.unmodifiableList(cameraMoves);
    }

    /** Moves the camera at once and tells the callback, if any, that it finished. */
    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        cameraPosition = position;
        cameraMoves.add(position);
        if (callback != null) {
            callback.onMoveFinished(true);
        }
    }

    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }
}
