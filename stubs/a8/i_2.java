package a8;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Stand-in for Google Maps (renderer, not served): SupportMapFragment under the short name the
 * code uses.
 */
public class i_2 extends SupportMapFragment {

    /** getMapAsync */
    public void o2(e_2 callback) {
        getMapAsync(map -> callback.j1((c_2) map));
    }
}
