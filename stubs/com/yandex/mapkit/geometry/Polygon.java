package com.yandex.mapkit.geometry;

import java.util.List;

/**
 * Stand-in for Yandex MapKit (renderer, not served): an outer ring with holes.
 */
public final class Polygon {
    private final LinearRing outerRing;

    public Polygon(LinearRing outerRing, List<LinearRing> innerRings) {
        this.outerRing = outerRing;
    }

    public LinearRing getOuterRing() {
        return outerRing;
    }
}
