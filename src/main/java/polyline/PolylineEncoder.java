/*
 * Writes a coordinate list as the polyline text that PolylineUtils.decode reads. encode rounds
 * each point to 1e-5 degrees and passes the latitude difference from the previous point to
 * encodeValue, then the longitude difference. An empty path gives an empty string.
 */
package polyline;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Encodes paths in the encoded polyline format that PolylineUtils decodes.
 */
public class PolylineEncoder {

    public static String encode(List<LatLng> path) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (LatLng point : path) {
            long lat = Math.round(point.latitude * 1e5);
            long lng = Math.round(point.longitude * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long value, StringBuilder sb) {
        // Zig-zag step: -1 becomes ~(-2) = 1 and 1 becomes 2, so the sign ends up in the lowest
        // bit.
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            sb.append(Character.toChars((int) ((0x20 | (value & 0x1f)) + 63)));
            value >>= 5;
        }
        sb.append(Character.toChars((int) (value + 63)));
    }
}
