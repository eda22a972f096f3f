package com.google.android.gms.maps.model;

import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for Google Maps (renderer, not served): a marker on the stand-in map, shown as a line
 * with its icon and title; tapping it shows its info window.
 */
public class Marker {
    private final GoogleMap map;
    private final TextView view;
    private LatLng position;
    private final String title;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        view = new TextView(map.getView().getContext());
        view.setOnClickListener(v -> showInfoWindow());
        show(options.icon);
    }

    public TextView getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Tapping the marker: shows its info window. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void remove() {
        map.removeMarker(this);
    }

    public void setIcon(BitmapDescriptor icon) {
        show(icon);
    }

    public void setPosition(LatLng position) {
        this.position = position;
        show(null);
    }

    private void show(BitmapDescriptor icon) {
        view.setText(title != null ? title : position.latitude + ", " + position.longitude);
        if (icon != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(icon.toDrawable(view.getContext()), null, null, null);
        }
    }
}
