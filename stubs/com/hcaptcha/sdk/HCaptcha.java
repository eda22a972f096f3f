package com.hcaptcha.sdk;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uc.g_2;
import uc.i_2;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): each challenge passes at once and
 * hands a fresh token to the success listeners on the main thread, unless a test's own call to
 * {@link #failWith} makes the challenges fail with that error. {@code w} is verifyWithHCaptcha,
 * the name the code uses.
 */
public class HCaptcha {
    private static g_2 failure;
    private final List<OnSuccessListener> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private HCaptchaConfig config;

    private HCaptcha() {}

    public static HCaptcha getClient(FragmentActivity activity) {
        return new HCaptcha();
    }

    /** For tests: the error every later challenge fails with; null lets them pass again. */
    public static void failWith(g_2 error) {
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

    /** verifyWithHCaptcha */
    public HCaptcha w() {
        g_2 error = failure;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                for (OnFailureListener listener : failureListeners) {
                    listener.onFailure(new HCaptchaException(error));
                }
            } else {
                i_2 response = new i_2(UUID.randomUUID().toString());
                for (OnSuccessListener listener : successListeners) {
                    listener.onSuccess(response);
                }
            }
        });
        return this;
    }

    public interface OnSuccessListener {
        void onSuccess(i_2 response);
    }

    public interface OnFailureListener {
        void onFailure(HCaptchaException exception);
    }
}
