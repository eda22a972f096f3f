/*
 * Turns each captcha-backed account action into a request body holding the fields it needs and
 * sends it with ApiCallExecutor. It reports success as a dialog message and failure through
 * NetworkErrors. Messages go to the SignInActivity given at construction, not to the activity
 * arguments. A successful sign-up with signIn true saves the returned tokens before refreshing the
 * screen, so its account actions appear. Profile value updates are instead wrapped in an
 * Observable that completes either way.
 */
package com.mirotra.customer.core.auth.presenters;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.activities.SignInActivity;
import com.mirotra.customer.core.auth.network.AuthApi;
import com.mirotra.customer.core.auth.network.dto.LoginMethod;
import com.mirotra.customer.core.common.helpers.DialogHelper;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.profile.utils.InfoValueHolder;
import com.yumasoft.ypos.toki.customer.R;

import java.util.Date;

import auth.AuthPresenter;
import profile.InfoValue;
import retrofit2.Call;
import rx.Emitter;
import rx.Observable;

/**
 * The sign-in screen's account calls, made once HCaptchaHelper has a captcha token. Each tells the
 * user its outcome; a sign-up keeps the new account's tokens, so the user is signed in.
 */
public class SignInPresenter implements AuthPresenter, InfoValueHolder {
    /**
     * The screen that shows every outcome and whose account section a sign-up reveals.
     */
    private final SignInActivity activity;

    public SignInPresenter(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestToken(FragmentActivity activity, String email, String phone, String captchaToken) {
        AuthApi.CaptchaRequest request = new AuthApi.CaptchaRequest(captchaToken);
        request.email = email;
        request.phone = phone;
        // Either contact may be null; requestPhoneCode passes a null e-mail to ask by phone alone.
        call(ApiClient.getAuthApi().requestToken(request), R.string.sign_in_code_sent);
    }

    @Override
    public void requestPhoneCode(FragmentActivity activity, String phone, String captchaToken) {
        requestToken(activity, null, phone, captchaToken);
    }

    @Override
    public void sendVerification(Activity activity, String phone, String captchaToken) {
        AuthApi.CaptchaRequest request = new AuthApi.CaptchaRequest(captchaToken);
        request.phone = phone;
        call(ApiClient.getAuthApi().sendVerification(request), R.string.sign_in_code_sent);
    }

    @Override
    public void resetPassword(Activity activity, String phone, String code, String newPassword, String captchaToken) {
        AuthApi.CaptchaRequest request = new AuthApi.CaptchaRequest(captchaToken);
        request.phone = phone;
        request.code = code;
        request.newPassword = newPassword;
        call(ApiClient.getAuthApi().resetPassword(request), R.string.sign_in_password_changed);
    }

    @Override
    public void signUp(FragmentActivity activity, String email, String phone, String firstName, String lastName, String enteredPhone, Date eta, LoginMethod loginMethod, String captchaToken) {
        AuthApi.CaptchaRequest request = new AuthApi.CaptchaRequest(captchaToken);
        request.email = email;
        request.phone = phone;
        request.firstName = firstName;
        request.lastName = lastName;
        request.enteredPhone = enteredPhone;
        request.eta = eta;
        request.loginMethod = loginMethod;
        // A full sign-up always keeps the tokens and signs the user in.
        signUp(request, true);
    }

    @Override
    public void signUpWithoutContacts(FragmentActivity activity, String firstName, String lastName, String captchaToken, boolean signIn) {
        AuthApi.CaptchaRequest request = new AuthApi.CaptchaRequest(captchaToken);
        request.firstName = firstName;
        request.lastName = lastName;
        // Here the caller's flag decides whether the tokens are kept.
        signUp(request, signIn);
    }

    /** Sends the value; the outcome is told to the user, so the stream itself never fails. */
    @Override
    public Observable updateInfoValue(InfoValue infoValue, String captchaToken) {
        // Sets the token on the caller's InfoValue itself, so the object still holds it after the
        // call.
        infoValue.captchaToken = captchaToken;
        // Each subscription sends the request again; nothing is emitted, only completion.
        return Observable.create(emitter -> ApiCallExecutor.execute(ApiClient.getProfileApi().updateInfoValue(infoValue, AuthSession.getAccessToken()),
                response -> {
                    showMessage(R.string.sign_in_saved);
                    emitter.onCompleted();
                },
                error -> {
                    NetworkErrors.handleError(error, activity);
                    emitter.onCompleted();
                }), Emitter.BackpressureMode.BUFFER);
    }

    private void signUp(AuthApi.CaptchaRequest request, boolean signIn) {
        ApiCallExecutor.execute(ApiClient.getAuthApi().signUp(request), result -> {
            if (signIn) {
                // The tokens are saved before showAccount so that its isLoggedIn check already
                // sees the new access token; in the other order the account section would stay
                // hidden.
                AuthSession.save(result.data);
                activity.showAccount();
            }
            // Shown whether or not the tokens were kept.
            showMessage(R.string.sign_in_signed_up);
        }, error -> NetworkErrors.handleError(error, activity));
    }

    /**
     * Shared by the calls whose only success effect is a message; the response body is not read.
     */
    private <T> void call(Call<T> call, int doneMessage) {
        ApiCallExecutor.execute(call, result -> showMessage(doneMessage), error -> NetworkErrors.handleError(error, activity));
    }

    private void showMessage(int message) {
        // Resolves the string resource on the held activity, then shows it as a dialog.
        DialogHelper.showMessage(activity, activity.getString(message));
    }
}
