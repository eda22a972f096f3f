package c8;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps (renderer, not served): Marker under the short name the code uses; the
 * stand-in map makes every marker as one of these.
 */
public class d_2 extends Marker {

    public d_2(GoogleMap map, MarkerOptions options) {
        super(map, options);
    }
}
