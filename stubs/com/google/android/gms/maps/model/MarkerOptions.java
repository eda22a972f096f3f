package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (renderer, not served): what a new marker shows; {@code o1} is title,
 * the name the code uses.
 */
public class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** title */
    public MarkerOptions o1(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
