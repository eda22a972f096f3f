package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (renderer, not served): {@code a} is getVisibleRegion, the name the code
 * uses.
 */
public final class Projection {
    private final c8.i_2 visibleRegion;

    Projection(c8.i_2 visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    /** getVisibleRegion */
    public c8.i_2 a() {
        return visibleRegion;
    }
}
