/*
 * Each public entry point gets an hCaptcha client for the given activity, attaches a success
 * listener and a failure listener, then configures the client and starts the challenge. On
 * success, the token goes to one of three places: an AuthPresenter method, a backend call through
 * Application's auth or profile service, or an InfoValueHolder. Every entry point builds its
 * configuration the same way, through INSTANCE.buildCaptchaConfig with the key from
 * resolveSiteKey. Backend results are passed to IgnoreResultCallback and discarded, and backend
 * errors go to Logger.logException. Each failure handler logs the error message and status code,
 * and only CHALLENGE_CLOSED triggers any further action.
 */
package com.mirotra.customer.core.auth.external.hcaptcha;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import api.ApiResponse;

import com.hcaptcha.sdk.HCaptcha;
import com.hcaptcha.sdk.HCaptchaConfig;
import com.hcaptcha.sdk.HCaptchaError;
import com.hcaptcha.sdk.HCaptchaException;
import com.hcaptcha.sdk.HCaptchaSize;
import com.hcaptcha.sdk.HCaptchaTheme;
import com.hcaptcha.sdk.HCaptchaTokenResponse;
import com.mirotra.customer.core.auth.network.dto.LoginMethod;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.DeviceStorage;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.profile.utils.InfoValueHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import java.util.Date;

import auth.AuthPresenter;

import profile.InfoValue;

/**
 * Runs invisible hCaptcha challenges and forwards the resulting token to the presenter
 * or to backend calls.
 *
 * <p>When a challenge is closed by the user, most flows navigate back from the activity.
 */
public final class HCaptchaHelper {

    public static final int ZERO_VALUE = 0;
    /**
     * Tag for the "hCaptcha failed" lines; the follow-up "challenge closed" line is logged without
     * it.
     */
    private static final String TAG = "hCaptcha";

    /**
     * Static entry points reach the instance methods buildCaptchaConfig and resolveSiteKey through
     * this single instance.
     */
    public static final HCaptchaHelper INSTANCE = new HCaptchaHelper();

    /**
     * Private, so INSTANCE is the only instance this class creates.
     */
    private HCaptchaHelper() {}

    /**
     * The presenter may be null here; in that case the token bypasses the presenter and goes
     * straight to the auth service.
     */
    public static final void requestTokenWithCaptcha(FragmentActivity fragmentActivity, AuthPresenter presenter, String email, String phone) {
        HCaptcha hCaptcha = HCaptcha.getClient(fragmentActivity);
        hCaptcha
            .addOnSuccessListener(response -> {
                if (presenter != null) {
                    presenter.requestToken(fragmentActivity, email, phone, response.getTokenResult());
                } else {
                    // With no presenter, only email and the token are sent; phone is not used on
                    // this path.
                    Single<ApiResponse> single = Application.getInstance().getAuthService().requestTokenByCaptcha(email, response.getTokenResult());
                    IgnoreResultCallback callback = IgnoreResultCallback.INSTANCE;
                    // Success hands the ApiResponse to IgnoreResultCallback, which drops it; an
                    // error is only logged, so the caller gets no result either way.
                    single.subscribe(
                        o -> invokeCallback(callback, o),
                        throwable -> logThrowable(throwable));
                }
            })
            .addOnFailureListener(hCaptchaException -> onFragmentCaptchaError(fragmentActivity, hCaptchaException));
        // Both listeners are attached before verifyWithHCaptcha starts the challenge, so the
        // outcome always reaches one of them.
        hCaptcha
            .setup(INSTANCE.buildCaptchaConfig(fragmentActivity, INSTANCE.resolveSiteKey()))
            .verifyWithHCaptcha();
    }

    /**
     * The activity must be a FragmentActivity, because it is cast to one for HCaptcha.getClient;
     * any other Activity makes the cast throw.
     */
    public static final void sendVerificationWithCaptcha(Activity activity, AuthPresenter presenter, String phone) {
        // A null presenter fails here, before any challenge is shown, because the success listener
        // calls it without a null check.
        Intrinsics.checkNotNullParameter(presenter, "presenter");

        HCaptcha hCaptcha = HCaptcha.getClient((FragmentActivity) activity);
        hCaptcha
            .addOnSuccessListener(response -> {
                presenter.sendVerification(activity, phone, response.getTokenResult());
            })
            .addOnFailureListener(hCaptchaException -> onVerificationCaptchaError(activity, hCaptchaException));
        hCaptcha
            .setup(INSTANCE.buildCaptchaConfig(activity, INSTANCE.resolveSiteKey()))
            .verifyWithHCaptcha();
    }

    /**
     * The token is forwarded together with phone, code and newPassword, so the presenter receives
     * all the reset inputs in one call.
     */
    public static final void resetPasswordWithCaptcha(Activity activity, AuthPresenter presenter, String phone, String code, String newPassword) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");

        HCaptcha hCaptcha = HCaptcha.getClient((FragmentActivity) activity);
        hCaptcha
            .addOnSuccessListener(response -> {
                presenter.resetPassword(activity, phone, code, newPassword, response.getTokenResult());
            })
            .addOnFailureListener(hCaptchaException -> onResetPasswordCaptchaError(activity, hCaptchaException));
        hCaptcha
            .setup(INSTANCE.buildCaptchaConfig(activity, INSTANCE.resolveSiteKey()))
            .verifyWithHCaptcha();
    }

    /**
     * With a null presenter the challenge still runs, but the token is dropped on success.
     */
    public static final void requestPhoneCodeWithCaptcha(FragmentActivity fragmentActivity, AuthPresenter presenter, String phone) {
        HCaptcha hCaptcha = HCaptcha.getClient(fragmentActivity);
        hCaptcha
            .addOnSuccessListener(response -> {
                if (presenter != null) {
                    presenter.requestPhoneCode(fragmentActivity, phone, response.getTokenResult());
                }
            })
            .addOnFailureListener(hCaptchaException -> onPhoneCodeCaptchaError(hCaptchaException));
        hCaptcha
            .setup(INSTANCE.buildCaptchaConfig(fragmentActivity, INSTANCE.resolveSiteKey()))
            .verifyWithHCaptcha();
    }

    /**
     * The token and every signup field are passed to submitAuthWithCaptcha, which decides which
     * signup call to make.
     */
    public static final void submitSignupWithCaptcha(FragmentActivity fragmentActivity, AuthPresenter presenter, String email, String phone, String firstName, String lastName, String enteredPhone, Date eta, LoginMethod loginMethod) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");

        HCaptcha hCaptcha = HCaptcha.getClient(fragmentActivity);
        hCaptcha
            .addOnSuccessListener(hCaptchaResponse -> {
                submitAuthWithCaptcha(email, phone, loginMethod, presenter, fragmentActivity, firstName, lastName, enteredPhone, eta, hCaptchaResponse);
            })
            .addOnFailureListener(hCaptchaException -> onBackCaptchaError(fragmentActivity, hCaptchaException));
        hCaptcha
            .setup(INSTANCE.buildCaptchaConfig(fragmentActivity, INSTANCE.resolveSiteKey()))
            .verifyWithHCaptcha();
    }

    /**
     * The token goes to the holder together with infoValue; infoValue is not null-checked here.
     */
    public static final void submitInfoValueWithCaptcha(Activity activity, InfoValueHolder infoValueHolder, InfoValue infoValue) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(infoValueHolder, "infoValueHolder");

        HCaptcha hCaptcha = HCaptcha.getClient((FragmentActivity) activity);
        hCaptcha
            .addOnSuccessListener(hCaptchaResponse -> {
                // subscribe() takes no handlers, so nothing here observes the update's result or
                // error.
                infoValueHolder.updateInfoValue(infoValue, hCaptchaResponse.getTokenResult()).subscribe();
            })
            .addOnFailureListener(hCaptchaException -> onInfoCaptchaError(activity, hCaptchaException));
        hCaptcha
            .setup(INSTANCE.buildCaptchaConfig(activity, INSTANCE.resolveSiteKey()))
            .verifyWithHCaptcha();
    }

    /**
     * The activity must be a FragmentActivity, for the same cast as the other entry points.
     */
    public static final void submitContactWithCaptcha(Activity activity, ContactDto contactDto, Action0 callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(contactDto, "contactDto");
        Intrinsics.checkNotNullParameter(callback, "callback");

        HCaptcha hCaptcha = HCaptcha.getClient((FragmentActivity) activity);
        hCaptcha
            .addOnSuccessListener(hCaptchaResponse -> {
                // The token is written into the caller's dto, so the caller's object carries it
                // after this call.
                contactDto.captchaToken = hCaptchaResponse.getTokenResult();

                // A refused or failed request is only logged.
                Application.getInstance().getProfileService().addContact(contactDto)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> invokeCallback(IgnoreResultCallback.INSTANCE, o), throwable -> logThrowable((Throwable) throwable));

                // The callback runs as soon as subscribe returns and does not depend on the
                // addContact outcome.
                callback.call();
            })
            .addOnFailureListener(hCaptchaException -> onContactCaptchaError(activity, hCaptchaException));
        hCaptcha
            .setup(INSTANCE.buildCaptchaConfig(activity, INSTANCE.resolveSiteKey()))
            .verifyWithHCaptcha();
    }

    /**
     * The same key and theme rule apply to every challenge; the only thing that varies is the
     * context used to detect dark mode.
     */
    public final HCaptchaConfig buildCaptchaConfig(Context context, String siteKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(siteKey, "siteKey");

        // INVISIBLE size means no checkbox widget is shown; the SDK shows a challenge only when it
        // needs one.
        HCaptchaConfig config = HCaptchaConfig
            .builder()
            .siteKey(siteKey)
            .size(HCaptchaSize.INVISIBLE)
            .theme(com.mirotra.customer.core.common.utils.ResourceFormatter.isDarkMode(context) ? HCaptchaTheme.DARK : HCaptchaTheme.LIGHT)
            .build();

        // Guards against a null result from build(), so callers always receive a non-null config.
        Intrinsics.checkNotNullExpressionValue(config, "build(...)");
        return config;
    }

    /**
     * ApiClient.useStoredSiteKey() chooses the source. If the chosen source returns null,
     * checkNotNull throws instead of falling back to the other source.
     */
    private final String resolveSiteKey() {
        // Both branches overwrite this null, so the method never returns it.
        String siteKey = null;

        if (ApiClient.useStoredSiteKey()) {
            String storedSiteKey = DeviceStorage.getStoredSiteKey();
            Intrinsics.checkNotNull(storedSiteKey);
            siteKey = storedSiteKey;
        } else {

            String configuredSiteKey = Application.getInstance().getConfiguration().getHCaptchaSiteKey();
            Intrinsics.checkNotNull(configuredSiteKey);
            siteKey = configuredSiteKey;
        }

        return siteKey;
    }

    /**
     * Adapts a Kotlin Function1 into the lambdas passed to subscribe; the function's return value
     * is ignored.
     */
    private static final void invokeCallback(Function1 callback, Object result) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(result);
    }

    private static final void logThrowable(Throwable throwable) {
        Logger.logException(throwable);
    }

    /**
     * Example: email "a@b", phone null and loginMethod null lead to signUp with
     * LoginMethod.UNKNOWN. If all three are null, signUpWithoutContacts is called instead.
     */
    private static final void submitAuthWithCaptcha(String email, String phone, LoginMethod loginMethod, AuthPresenter presenter, FragmentActivity fragmentActivity, String firstName, String lastName, String enteredPhone, Date date, HCaptchaTokenResponse hCaptchaResponse) {
        Intrinsics.checkNotNullParameter(hCaptchaResponse, "response");

        // Support multiple types of authentication
        if (email != null || phone != null || loginMethod != null) {
            // signUp receives the given loginMethod, or LoginMethod.UNKNOWN when none is given.
            presenter.signUp(fragmentActivity, email, phone, firstName, lastName, enteredPhone, date, loginMethod != null ? loginMethod : LoginMethod.UNKNOWN, hCaptchaResponse.getTokenResult());
        } else {
            // enteredPhone and date are not passed on this path; only the names and the token
            // reach the presenter.
            presenter.signUpWithoutContacts(fragmentActivity, firstName, lastName, hCaptchaResponse.getTokenResult(), true);
        }
    }

    /**
     * The failure handlers share one pattern. For instance, message m with status code 15 is
     * logged as "hCaptcha failed: m(15)".
     */
    private static final void onResetPasswordCaptchaError(Activity activity, HCaptchaException hCaptchaException) {
        Intrinsics.checkNotNullParameter(hCaptchaException, "exception");

        Logger.logMessage(TAG, "hCaptcha failed: " + hCaptchaException.getMessage() + "(" + hCaptchaException.getStatusCode() + ")");

        // Only CHALLENGE_CLOSED leaves the screen; any other hCaptcha error is logged and the
        // activity stays open.
        if (hCaptchaException.getHCaptchaError() == HCaptchaError.CHALLENGE_CLOSED) {
            Logger.logMessage("hCaptcha challenge closed");
            activity.onBackPressed();
        }
    }

    /**
     * Same handling as the reset-password flow, used for sending a verification.
     */
    private static final void onVerificationCaptchaError(Activity activity, HCaptchaException hCaptchaException) {
        Intrinsics.checkNotNullParameter(hCaptchaException, "exception");

        Logger.logMessage(TAG, "hCaptcha failed: " + hCaptchaException.getMessage() + "(" + hCaptchaException.getStatusCode() + ")");

        if (hCaptchaException.getHCaptchaError() == HCaptchaError.CHALLENGE_CLOSED) {
            Logger.logMessage("hCaptcha challenge closed");
            activity.onBackPressed();
        }
    }

    /**
     * Used by requestTokenWithCaptcha; a closed challenge calls onBackPressed on that
     * FragmentActivity.
     */
    private static final void onFragmentCaptchaError(FragmentActivity fragmentActivity, HCaptchaException hCaptchaException) {
        Intrinsics.checkNotNullParameter(hCaptchaException, "exception");

        Logger.logMessage(TAG, "hCaptcha failed: " + hCaptchaException.getMessage() + "(" + hCaptchaException.getStatusCode() + ")");

        if (hCaptchaException.getHCaptchaError() == HCaptchaError.CHALLENGE_CLOSED) {
            Logger.logMessage("hCaptcha challenge closed");
            fragmentActivity.onBackPressed();
        }
    }

    /**
     * Used by the signup flow, and identical in behaviour to onFragmentCaptchaError.
     */
    private static final void onBackCaptchaError(FragmentActivity fragmentActivity, HCaptchaException hCaptchaException) {
        Intrinsics.checkNotNullParameter(hCaptchaException, "exception");

        Logger.logMessage(TAG, "hCaptcha failed: " + hCaptchaException.getMessage() + "(" + hCaptchaException.getStatusCode() + ")");

        if (hCaptchaException.getHCaptchaError() == HCaptchaError.CHALLENGE_CLOSED) {
            Logger.logMessage("hCaptcha challenge closed");
            fragmentActivity.onBackPressed();
        }
    }

    // A closed challenge is only logged here; the screen stays open.
    private static final void onPhoneCodeCaptchaError(HCaptchaException hCaptchaException) {
        Intrinsics.checkNotNullParameter(hCaptchaException, "exception");

        Logger.logMessage(TAG, "hCaptcha failed: " + hCaptchaException.getMessage() + "(" + hCaptchaException.getStatusCode() + ")");

        // Checked only so that a closed challenge gets its own log line; nothing else follows.
        if (hCaptchaException.getHCaptchaError() == HCaptchaError.CHALLENGE_CLOSED) {
            Logger.logMessage("hCaptcha challenge closed");
        }
    }

    /**
     * The activity is null-checked, unlike in the auth-flow handlers, so a null activity fails
     * before anything is logged.
     */
    private static final void onInfoCaptchaError(Activity activity, HCaptchaException hCaptchaException) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(hCaptchaException, "exception");

        Logger.logMessage(TAG, "hCaptcha failed: " + hCaptchaException.getMessage() + "(" + hCaptchaException.getStatusCode() + ")");

        if (hCaptchaException.getHCaptchaError() == HCaptchaError.CHALLENGE_CLOSED) {
            Logger.logMessage("hCaptcha challenge closed");
            activity.onBackPressed();
        }
    }

    /**
     * Used by submitContactWithCaptcha; on a closed challenge neither addContact nor the caller's
     * callback runs.
     */
    private static final void onContactCaptchaError(Activity activity, HCaptchaException hCaptchaException) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(hCaptchaException, "exception");

        Logger.logMessage(TAG, "hCaptcha failed: " + hCaptchaException.getMessage() + "(" + hCaptchaException.getStatusCode() + ")");

        if (hCaptchaException.getHCaptchaError() == HCaptchaError.CHALLENGE_CLOSED) {
            Logger.logMessage("hCaptcha challenge closed");
            activity.onBackPressed();
        }
    }
}
