/*
 * Asks for runtime permissions from whichever activity is resumed, once this object is registered
 * for activity lifecycle callbacks. Each subscription to request checks the permissions and
 * prompts the resumed activity when none is granted. It then emits the result of that check and
 * completes. The user's answer arrives later in that activity's onRequestPermissionsResult, not in
 * this stream.
 */
package com.mirotra.customer.core.common.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import rx.Emitter;
import rx.Observable;

/**
 * Asks the user for runtime permissions from the activity in front. A request emits whether any of
 * the permissions is granted now; when none is, the activity in front asks the user for them.
 */
public class PermissionRequester implements Application.ActivityLifecycleCallbacks {
    private static final int REQUEST_PERMISSIONS = 100;

    /**
     * Set by onActivityResumed and cleared by onActivityPaused; null while no activity is resumed.
     */
    private Activity resumed;

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            // One granted permission is enough to make the result true; an empty list leaves it
            // false.
            boolean granted = false;
            for (String permission : permissions) {
                granted |= ContextCompat.checkSelfPermission(com.mirotra.customer.core.common.application.Application.getContext(),
                        permission) == PackageManager.PERMISSION_GRANTED;
            }
            // With no resumed activity nothing is asked, and false is still emitted.
            if (!granted && resumed != null) {
                ActivityCompat.requestPermissions(resumed, permissions, REQUEST_PERMISSIONS);
            }
            // Emits the state from before the prompt, so false here does not mean the user
            // refused.
            emitter.onNext(granted);
            emitter.onCompleted();
        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause of some other activity leaves the tracked one in place.
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
