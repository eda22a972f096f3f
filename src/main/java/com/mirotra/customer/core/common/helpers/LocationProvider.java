package com.mirotra.customer.core.common.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mirotra.customer.core.common.AppConstants;

import com.mirotra.customer.core.common.misc.GeoLocation;

import location.LocationListener;
import rx.Emitter;
import rx.Observable;

/**
 * The device's location, as far as the user allows it.
 */
public class LocationProvider {

    private final Context context;

    public LocationProvider(Context context) {
        this.context = context;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The newest last known fix of any provider, or null without one or without permission. */
    public GeoLocation getLastLocation() {
        Location best = lastKnownLocation();
        return best != null ? new GeoLocation(best) : null;
    }

    @SuppressWarnings("MissingPermission")
    private Location lastKnownLocation() {
        if (!hasPermission()) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Starts location updates from the enabled providers (so their last known fixes stay fresh);
     * without the permission the activity asks for it under REQUEST_LOCATION_PERMISSION when
     * askPermission is set.
     */
    @SuppressWarnings("MissingPermission")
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
            manager.requestLocationUpdates(provider, 60_000L, 50f, location -> { }, Looper.getMainLooper());
        }
    }

    /** On subscription, hands the listener the newest known location (null when there is none). */
    public Observable<Location> requestLocation(Context caller, LocationListener listener) {
        return Observable.fromCallable(this::lastKnownLocation).doOnNext(listener::onLocation);
    }

    /**
     * While subscribed, hands the listener each new location of the enabled providers; without the
     * permission nothing comes.
     */
    @SuppressWarnings("MissingPermission")
    public Observable<Location> requestLocationUpdates(Activity activity, LocationListener listener) {
        return Observable.create(emitter -> {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            android.location.LocationListener updates = location -> {
                listener.onLocation(location);
                emitter.onNext(location);
            };
            if (hasPermission()) {
                for (String provider : manager.getProviders(true)) {
                    manager.requestLocationUpdates(provider, 10_000L, 10f, updates, Looper.getMainLooper());
                }
            }
            emitter.setCancellation(() -> manager.removeUpdates(updates));
        }, Emitter.BackpressureMode.LATEST);
    }
}
