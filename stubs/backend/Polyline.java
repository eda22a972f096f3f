package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend replacement: delivery-zone polygons, kept as lists of {latitude, longitude} points and
 * sent to the zones path as encoded polylines (the Google encoded polyline format); the store
 * search takes a map region in that format too.
 */
final class Polyline {
    private Polyline() {
    }

    static String encode(JsonArray polygon) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (JsonElement p : polygon) {
            long lat = Math.round(p.getAsJsonObject().get("latitude").getAsDouble() * 1e5);
            long lng = Math.round(p.getAsJsonObject().get("longitude").getAsDouble() * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** The points of an encoded polyline, as {latitude, longitude} objects. */
    static JsonArray decode(String encoded) {
        JsonArray points = new JsonArray();
        long[] value = new long[2];
        int index = 0;
        while (index < encoded.length()) {
            for (int i = 0; i < 2; i++) {
                long result = 0;
                int shift = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (long) (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                value[i] += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            JsonObject point = new JsonObject();
            point.addProperty("latitude", value[0] / 1e5);
            point.addProperty("longitude", value[1] / 1e5);
            points.add(point);
        }
        return points;
    }

    /** Ray casting: whether (lat, lng) lies inside the polygon. */
    static boolean contains(JsonArray polygon, double lat, double lng) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            JsonObject a = polygon.get(i).getAsJsonObject();
            JsonObject b = polygon.get(j).getAsJsonObject();
            double aLat = a.get("latitude").getAsDouble();
            double aLng = a.get("longitude").getAsDouble();
            double bLat = b.get("latitude").getAsDouble();
            double bLng = b.get("longitude").getAsDouble();
            if ((aLat > lat) != (bLat > lat) && lng < (bLng - aLng) * (lat - aLat) / (bLat - aLat) + aLng) {
                inside = !inside;
            }
        }
        return inside;
    }
}
