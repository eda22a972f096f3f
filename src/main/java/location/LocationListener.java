package location;

import android.location.Location;

/**
 * Hears the device location (null when none is known yet).
 */
public interface LocationListener {
    void onLocation(Location location);
}
