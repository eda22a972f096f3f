/*
 * Makes a Location that carries only the given latitude and longitude, enough for measuring
 * distances between points.
 */
package location;

import android.location.Location;

/**
 * Builds android.location.Location points for distance measuring.
 */
public class LocationUtils {

    public static Location create(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
