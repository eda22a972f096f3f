package c8;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps (renderer, not served): MarkerOptions under the short name the code
 * uses.
 */
public class e_2 extends MarkerOptions {

    /** position */
    public e_2 n1(LatLng position) {
        position(position);
        return this;
    }

    @Override
    public e_2 o1(String title) {
        super.o1(title);
        return this;
    }

    /** icon */
    public e_2 j1(BitmapDescriptor icon) {
        icon(icon);
        return this;
    }
}
