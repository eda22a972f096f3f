package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (renderer, not served): receives the map once it is ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
