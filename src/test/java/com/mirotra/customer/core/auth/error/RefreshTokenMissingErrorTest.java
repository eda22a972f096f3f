/*
 * Checks that asking the auth service for a token refresh, while it holds no refresh token, throws
 * RefreshTokenMissingError straight away. It then checks that passing that error to the network
 * error handler opens a dialog with the app's general unexpected-error title and details.
 */
package com.mirotra.customer.core.auth.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A token refresh without a refresh token, told to the user by the app's error display. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTokenMissingErrorTest {

    @Test
    public void refreshWithoutRefreshTokenShowsTheUnexpectedErrorTitleAndDetails() throws Exception {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        try {
            // This call must throw synchronously; an exception of any other type escapes the catch
            // below and also fails the test.
            NetworkErrors.getInstance().getAuthService().refreshToken();
            fail();
        } catch (RefreshTokenMissingError error) {
            NetworkErrors.handleError(error, activity);
        }
        // The handler must have shown the dialog by now, without the looper being idled; the cast
        // holds only if the newest dialog is an appcompat AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Application.getContext().getString(R.string.unexpected_error_details),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(Application.getContext().getString(R.string.unexpected_error_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
    }
}
