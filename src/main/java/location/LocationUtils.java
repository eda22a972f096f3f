package location;

import android.location.Location;

/**
 * Builds android.location.Location points, whose distanceTo gives metres.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    public static Location create(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
