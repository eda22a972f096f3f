/*
 * Drives the sign-in screen through Robolectric against the Backend test server, with the hCaptcha
 * challenge passing unless a test makes it fail. open starts MainActivity, asks Navigator for the
 * sign-in screen and builds the activity from the intent that was started. clickForMessage taps a
 * button, waits for a new dialog and returns its message. The tests cover signing up and editing
 * the account, code and reset errors, a refused contact, and a closed challenge.
 */
package com.mirotra.customer.core.auth.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hcaptcha.sdk.HCaptcha;
import com.hcaptcha.sdk.HCaptchaError;
import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.main.MainActivity;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import responses.ProfileResponse;
import testsupport.Backend;

/** The captcha-protected account actions of the sign-in screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Sets the challenge back to passing after each test, so a failure set by one test cannot
     * reach the next.
     */
    @After
    public void letChallengesPass() {
        HCaptcha.failWith(null);
    }

    private static SignInActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openSignIn(main);
        // getNextStartedActivity gives the intent that openSignIn started, so the screen is built
        // with the same extras it gets in the app.
        return Robolectric.buildActivity(SignInActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void type(SignInActivity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Clicks the button and waits for the message (or error) that its call ends with. */
    private static String clickForMessage(SignInActivity activity, int button) {
        // Remembering the latest dialog before the click lets the wait detect a new one, even
        // while an earlier dialog is still the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(button).performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signUpWithoutContactsThenAddAContactAndANameAndSignInWithIt() {
        SignInActivity activity = open();
        // The account section stays hidden until someone is signed in.
        assertEquals(View.GONE, activity.findViewById(R.id.signIn_account).getVisibility());
        type(activity, R.id.signIn_firstName, "Ida");
        type(activity, R.id.signIn_lastName, "Lund");
        // Signing up with only a name works; afterwards the session is logged in and the account
        // section appears.
        assertEquals(activity.getString(R.string.sign_in_signed_up), clickForMessage(activity, R.id.signIn_signUp));
        assertTrue(AuthSession.isLoggedIn());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signIn_account).getVisibility());

        type(activity, R.id.signIn_firstName, "Idun");
        assertEquals(activity.getString(R.string.sign_in_saved), clickForMessage(activity, R.id.signIn_saveName));
        // Reading the profile back proves the new first name reached the server.
        ProfileResponse profile = (ProfileResponse) Backend.await(Application.getInstance().getProfileService().getProfile());
        assertEquals("Idun", profile.profile.firstName);

        type(activity, R.id.signIn_email, "ida@example.com");
        activity.findViewById(R.id.signIn_addContact).performClick();
        // Adding a contact ends the screen instead of showing a dialog, so the wait is on
        // finishing.
        Backend.waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());

        SignInActivity again = open();
        type(again, R.id.signIn_email, "ida@example.com");
        // The contact added before now receives a sign-in code on a fresh screen.
        assertEquals(again.getString(R.string.sign_in_code_sent), clickForMessage(again, R.id.signIn_requestCode));
    }

    @Test
    public void passwordResetNeedsTheSentCodeAndAnUnknownContactIsAnError() {
        SignInActivity activity = open();
        type(activity, R.id.signIn_phone, "+77011234567");
        assertEquals(activity.getString(R.string.sign_in_code_sent), clickForMessage(activity, R.id.signIn_sendVerification));
        type(activity, R.id.signIn_code, "wrong");
        type(activity, R.id.signIn_password, "secret");
        // Server error texts appear as the dialog message exactly as they come back.
        assertEquals("The code does not match", clickForMessage(activity, R.id.signIn_resetPassword));
        type(activity, R.id.signIn_phone, "+70000000000");
        // An unknown phone number fails the code request with the server's message.
        assertEquals("No user with this contact", clickForMessage(activity, R.id.signIn_requestPhoneCode));
    }

    @Test
    public void aContactTheServerRefusesIsLoggedWithoutACrash() {
        AuthenticationResponseDto expired = new AuthenticationResponseDto();
        expired.token = "expired-token";
        AuthSession.save(expired);
        SignInActivity activity = open();
        type(activity, R.id.signIn_email, "eva@example.com");
        activity.findViewById(R.id.signIn_addContact).performClick();
        // With an expired token and no refresh token the add-contact call fails; the error is only
        // logged, and the screen still finishes.
        Backend.waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> String.valueOf(log.throwable).contains("User is not logged in")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> String.valueOf(log.throwable).contains("User is not logged in")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheChallengeGoesBackExceptInThePhoneCodeFlow() {
        HCaptcha.failWith(HCaptchaError.CHALLENGE_CLOSED);
        SignInActivity activity = open();
        activity.findViewById(R.id.signIn_requestPhoneCode).performClick();
        // Draining the main looper lets the closed challenge take effect; in the phone-code flow
        // the screen stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.signIn_sendVerification).performClick();
        // In the verification flow the same closed challenge finishes the screen.
        Backend.waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
