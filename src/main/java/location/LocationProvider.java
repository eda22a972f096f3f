package location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mirotra.customer.core.common.AppConstants;

import rx.Observable;

/**
 * The device location from the system LocationManager: the newest known fix of its providers,
 * kept up to date once updates are started. Without the location permission there is no fix.
 */
public class LocationProvider {
    private final Context context;
    private Location lastLocation;
    private final android.location.LocationListener updates = location -> lastLocation = location;

    public LocationProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts location updates from the enabled providers; without the permission the activity
     * asks for it (its answer comes back under REQUEST_LOCATION_PERMISSION) when askPermission.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates(Activity activity, boolean askPermission, boolean fine) {
        if (!hasPermission()) {
            if (askPermission && activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{fine ? Manifest.permission.ACCESS_FINE_LOCATION
                        : Manifest.permission.ACCESS_COARSE_LOCATION}, AppConstants.REQUEST_LOCATION_PERMISSION);
            }
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 60_000L, 50f, updates, Looper.getMainLooper());
        }
    }

    /** The newest known location, or null. */
    @SuppressLint("MissingPermission")
    public Location getLastLocation() {
        if (hasPermission()) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                    lastLocation = known;
                }
            }
        }
        return lastLocation;
    }

    /** On subscription, hands the listener the newest known location (null when there is none). */
    public Observable<Location> requestLocation(Context caller, LocationListener listener) {
        return Observable.fromCallable(this::getLastLocation).doOnNext(listener::onLocation);
    }
}
