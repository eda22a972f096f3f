package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Google Maps utility PolyUtil.
 */
public final class PolyUtil {
    private PolyUtil() {}

    /**
     * Whether the point lies inside the closed polygon. A ray from the point along its meridian to
     * the south pole crosses the polygon's edges an odd number of times when it is inside. Edges
     * are great-circle arcs when geodesic, else straight in Mercator.
     */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        if (polygon.isEmpty()) {
            return false;
        }
        double latitude = Math.toRadians(point.latitude);
        LatLng previous = polygon.get(polygon.size() - 1);
        double lat1 = Math.toRadians(previous.latitude);
        double lng1 = wrap(Math.toRadians(previous.longitude - point.longitude));
        int crossings = 0;
        for (LatLng vertex : polygon) {
            double lat2 = Math.toRadians(vertex.latitude);
            double lng2 = wrap(Math.toRadians(vertex.longitude - point.longitude));
            // The edge meets the point's meridian when its ends lie on either side of it.
            if ((lng1 > 0) != (lng2 > 0) && Math.abs(lng2 - lng1) < Math.PI) {
                double edgeLatitude;
                if (geodesic) {
                    edgeLatitude = Math.atan((Math.tan(lat1) * Math.sin(lng2) - Math.tan(lat2) * Math.sin(lng1))
                            / Math.sin(lng2 - lng1));
                } else {
                    double y = mercator(lat1) + (mercator(lat2) - mercator(lat1)) * -lng1 / (lng2 - lng1);
                    edgeLatitude = 2 * Math.atan(Math.exp(y)) - Math.PI / 2;
                }
                if (edgeLatitude < latitude) {
                    crossings++;
                }
            }
            lat1 = lat2;
            lng1 = lng2;
        }
        return crossings % 2 == 1;
    }

    /** An angle brought into (-pi, pi]. */
    private static double wrap(double angle) {
        double wrapped = angle % (2 * Math.PI);
        if (wrapped > Math.PI) {
            wrapped -= 2 * Math.PI;
        } else if (wrapped <= -Math.PI) {
            wrapped += 2 * Math.PI;
        }
        return wrapped;
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + latitude / 2));
    }
}
