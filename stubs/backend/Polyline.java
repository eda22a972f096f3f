package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend replacement: reads delivery-zone polygons sent as encoded polylines (the Google
 * encoded polyline format) and tests whether a point lies inside one.
 */
final class Polyline {
    private Polyline() {
    }

    /** The polygon's points as {latitude, longitude} pairs. */
    static List<double[]> decode(String encoded) {
        List<double[]> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] next = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                next[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += next[0];
            lng += next[1];
            points.add(new double[] {lat / 1e5, lng / 1e5});
        }
        return points;
    }

    /** Ray casting: whether (lat, lng) lies inside the polygon. */
    static boolean contains(List<double[]> polygon, double lat, double lng) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = polygon.get(i);
            double[] b = polygon.get(j);
            if ((a[0] > lat) != (b[0] > lat) && lng < (b[1] - a[1]) * (lat - a[0]) / (b[0] - a[0]) + a[1]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
