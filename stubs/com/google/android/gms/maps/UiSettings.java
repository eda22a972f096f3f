package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (renderer, not served): the map's control flags; {@code a} and {@code b}
 * are setMyLocationButtonEnabled and setZoomControlsEnabled, the names the code uses.
 */
public final class UiSettings {
    public boolean myLocationButtonEnabled;
    public boolean zoomControlsEnabled;

    /** setMyLocationButtonEnabled */
    public void a(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    /** setZoomControlsEnabled */
    public void b(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
