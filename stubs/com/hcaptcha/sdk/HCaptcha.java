package com.hcaptcha.sdk;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): each challenge passes at once and
 * hands a fresh token to the success listeners on the main thread, unless a test's own call to
 * {@link #failWith} makes the challenges fail with that error.
 */
public class HCaptcha {
    private static HCaptchaError failure;
    private final List<OnSuccessListener> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private HCaptchaConfig config;

    private HCaptcha() {}

    public static HCaptcha getClient(FragmentActivity activity) {
        return new HCaptcha();
    }

    /** For tests: the error every later challenge fails with; null lets them pass again. */
    public static void failWith(HCaptchaError error) {
        failure = error;
    }

    public HCaptcha setup(HCaptchaConfig config) {
        this.config = config;
        return this;
    }

    public HCaptcha addOnSuccessListener(OnSuccessListener listener) {
        successListeners.add(listener);
        return this;
    }

    public HCaptcha addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public HCaptcha verifyWithHCaptcha() {
        HCaptchaError error = failure;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                for (OnFailureListener listener : failureListeners) {
                    listener.onFailure(new HCaptchaException(error));
                }
            } else {
                HCaptchaTokenResponse response = new HCaptchaTokenResponse(UUID.randomUUID().toString());
                for (OnSuccessListener listener : successListeners) {
                    listener.onSuccess(response);
                }
            }
        });
        return this;
    }

    public interface OnSuccessListener {
        void onSuccess(HCaptchaTokenResponse response);
    }

    public interface OnFailureListener {
        void onFailure(HCaptchaException exception);
    }
}
