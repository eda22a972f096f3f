/*
 * Declares the sign-in account actions, each taking the token that a solved captcha gave.
 */
package auth;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.auth.network.dto.LoginMethod;

import java.util.Date;

/**
 * The sign-in screen's presenter: the account calls that HCaptchaHelper makes once a captcha
 * token is at hand.
 */
public interface AuthPresenter {
    void requestToken(FragmentActivity activity, String email, String phone, String captchaToken);

    void sendVerification(Activity activity, String phone, String captchaToken);

    void resetPassword(Activity activity, String phone, String code, String newPassword, String captchaToken);

    /**
     * In SignInPresenter this is requestToken with no e-mail.
     */
    void requestPhoneCode(FragmentActivity activity, String phone, String captchaToken);

    void signUp(FragmentActivity activity, String email, String phone, String firstName, String lastName, String enteredPhone, Date eta, LoginMethod loginMethod, String captchaToken);

    /**
     * signIn chooses whether the new account's tokens are kept, which signs the user in;
     * SignInPresenter keeps them only when it is true.
     */
    void signUpWithoutContacts(FragmentActivity activity, String firstName, String lastName, String captchaToken, boolean signIn);
}
