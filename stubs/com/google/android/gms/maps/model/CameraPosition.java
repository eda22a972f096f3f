package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (renderer, not served): where the camera looks; {@code b} is the zoom
 * and the Builder's {@code e} sets it, the names the code uses.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float b;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.b = zoom;
    }

    public static final class Builder {
        private LatLng target = new LatLng(0, 0);
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /** zoom */
        public Builder e(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
