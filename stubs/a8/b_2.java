package a8;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps (renderer, not served): CameraUpdateFactory under the short name the
 * code uses.
 */
public final class b_2 {
    private b_2() {}

    /** newLatLngZoom */
    public static CameraUpdate c(LatLng target, float zoom) {
        return CameraUpdateFactory.newLatLngZoom(target, zoom);
    }
}
