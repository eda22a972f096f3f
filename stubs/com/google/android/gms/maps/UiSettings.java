package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (renderer, not served): the map's control flags.
 */
public final class UiSettings {
    public boolean myLocationButtonEnabled;
    public boolean zoomControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
