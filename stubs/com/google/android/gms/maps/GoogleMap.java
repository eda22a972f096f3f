/*
 * Camera moves apply at once, even from animateCamera, and the idle callback is then posted to the
 * view's queue; Google Maps animates and reports idle when the move ends.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Maps (renderer, not served): a plain view that lists the markers the code
 * adds (tap one to see its info window, tap that to reach the info-window listener) and records
 * the polygons and camera moves. The camera works in Web Mercator, so the visible region follows
 * the target, zoom and view size.
 */
public class GoogleMap {
    private static final float MAX_ZOOM = 21f;
    private final LinearLayout view;
    private final FrameLayout infoWindow;
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolygonOptions> polygons = new ArrayList<>();
    private final List<CameraPosition> cameraMoves = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private boolean myLocationEnabled;
    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 2f);
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    protected GoogleMap(LinearLayout view) {
        this.view = view;
        infoWindow = new FrameLayout(view.getContext());
        view.addView(infoWindow);
    }

    public View getView() {
        return view;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<PolygonOptions> getPolygons() {
        return Collections.unmodifiableList(polygons);
    }

    public List<CameraPosition> getCameraMoves() {
        return Collections.unmodifiableList(cameraMoves);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.addView(marker.getView(), view.getChildCount() - 1);
        return marker;
    }

    /**
     * This map-level removal is public here for Marker.remove; Google Maps has no such method on
     * the map.
     */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        view.removeView(marker.getView());
        if (infoWindow.getTag() == marker) {
            infoWindow.removeAllViews();
            infoWindow.setTag(null);
        }
    }

    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /**
     * Shows the marker's info window as the adapter builds it (getInfoWindow, then
     * getInfoContents, then the title); a tap on it goes to the info-window listener.
     */
    public void showInfoWindow(Marker marker) {
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null && marker.getTitle() != null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            window = title;
        }
        infoWindow.removeAllViews();
        infoWindow.setTag(window != null ? marker : null);
        if (window != null) {
            // The window stays a live view, so its children could take their own taps; Google Maps
            // draws the window as an image that reports only whole-window clicks.
            window.setOnClickListener(v -> {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            });
            infoWindow.addView(window);
        }
    }

    /** The info window shown, or null. */
    public View getInfoWindow() {
        return infoWindow.getChildCount() > 0 ? infoWindow.getChildAt(0) : null;
    }

    public void animateCamera(CameraUpdate update) {
        move(update);
    }

    public void moveCamera(CameraUpdate update) {
        move(update);
    }

    /** The callback runs once, after the view has been laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // Runs when the view's message queue reaches it, not when tiles finish rendering as in
        // Google Maps.
        view.post(callback::onMapLoaded);
    }

    private void move(CameraUpdate update) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        if (update.bounds != null) {
            double west = x(update.bounds.southwest.longitude);
            double east = x(update.bounds.northeast.longitude);
            double north = y(update.bounds.northeast.latitude);
            double south = y(update.bounds.southwest.latitude);
            double padding = update.padding / density();
            double zoom = log2(Math.min((widthDp() - 2 * padding) / (256 * (east - west)),
                    (heightDp() - 2 * padding) / (256 * (south - north))));
            // With no layout yet, or padding that leaves no room, this keeps the old zoom and
            // still centres on the bounds, where Google Maps throws IllegalStateException.
            float newZoom = Double.isNaN(zoom) || widthDp() - 2 * padding <= 0 || heightDp() - 2 * padding <= 0
                    ? position.zoom : (float) Math.max(0, Math.min(MAX_ZOOM, zoom));
            position = new CameraPosition(latLng((west + east) / 2, (north + south) / 2), newZoom);
        } else {
            position = new CameraPosition(update.target, Float.isNaN(update.zoom) ? position.zoom : update.zoom);
        }
        cameraMoves.add(position);
        if (cameraIdleListener != null) {
            OnCameraIdleListener listener = cameraIdleListener;
            view.post(listener::onCameraIdle);
        }
    }

    /** The projection at the current camera position. */
    public Projection getProjection() {
        return new Projection(visibleRegion());
    }

    /** The corners of the view at the current camera position. */
    private VisibleRegion visibleRegion() {
        double scale = 256 * Math.pow(2, position.zoom);
        double cx = x(position.target.longitude);
        double cy = y(position.target.latitude);
        double halfWidth = widthDp() / 2 / scale;
        double halfHeight = heightDp() / 2 / scale;
        return new VisibleRegion(latLng(cx - halfWidth, cy + halfHeight), latLng(cx + halfWidth, cy + halfHeight),
                latLng(cx - halfWidth, cy - halfHeight), latLng(cx + halfWidth, cy - halfHeight));
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private double widthDp() {
        return view.getWidth() / density();
    }

    private double heightDp() {
        return view.getHeight() / density();
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /** Web Mercator x of a longitude, 0..1 across the world. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web Mercator y of a latitude, 0 at the top of the world and 1 at the bottom. */
    private static double y(double latitude) {
        double phi = Math.toRadians(Math.max(-85.05113, Math.min(85.05113, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI);
    }

    private static LatLng latLng(double x, double y) {
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(latitude, x * 360 - 180);
    }

    public interface InfoWindowAdapter {
        View getInfoContents(Marker marker);

        View getInfoWindow(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }
}
