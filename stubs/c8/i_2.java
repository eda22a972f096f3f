package c8;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps (renderer, not served): VisibleRegion under the short name the code
 * uses; a, b, c and d are nearLeft, nearRight, farLeft and farRight.
 */
public final class i_2 {
    public final LatLng a;
    public final LatLng b;
    public final LatLng c;
    public final LatLng d;

    public i_2(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight) {
        a = nearLeft;
        b = nearRight;
        c = farLeft;
        d = farRight;
    }
}
