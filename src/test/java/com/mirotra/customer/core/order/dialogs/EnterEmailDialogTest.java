/*
 * Shows the receipt e-mail dialog over a target fragment with request code 7, presses its buttons
 * and checks what the target receives in onActivityResult. An invalid address keeps the dialog
 * open with an error and delivers nothing. A valid one closes it and returns an OK result whose
 * "payment_email" extra holds a contact as JSON. The negative button returns a cancelled result
 * without that extra.
 */
package com.mirotra.customer.core.order.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The receipt e-mail dialog: keeps an invalid address, returns a valid one as a contact, or cancels. */
@RunWith(RobolectricTestRunner.class)
public class EnterEmailDialogTest {

    /**
     * Keeps the last result. Any request code other than 7 is stored as result code 99, so a wrong
     * code fails the result checks.
     */
    public static class Target extends Fragment {
        int resultCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = requestCode == 7 ? resultCode : 99;
            this.data = data;
        }
    }

    /**
     * Running pending transactions and idling are needed before getDialog returns the dialog on
     * screen.
     */
    private static AlertDialog show(AppCompatActivity activity, Target target) {
        EnterEmailDialog dialog = EnterEmailDialog.newInstance();
        dialog.setTargetFragment(target, 7);
        dialog.show(activity.getSupportFragmentManager(), "email");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void returnsAValidAddressAsAnEmailContactOrCancels() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Target target = new Target();
        // The target is committed at once, so it is attached before the dialog names it as its
        // target.
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();

        AlertDialog alert = show(activity, target);
        EnterEmailDialog dialog = (EnterEmailDialog) activity.getSupportFragmentManager().findFragmentByTag("email");
        dialog.emailInput.setText("not an address");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(dialog.emailInput.getError());
        assertTrue(alert.isShowing());
        // data is still null, so nothing was delivered for the invalid address.
        assertNull(target.data);

        dialog.emailInput.setText("ann@example.com");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertEquals(Activity.RESULT_OK, target.resultCode);
        // The contact comes back as a JSON string and is parsed with the same Gson setup the app
        // uses.
        ContactDto contact = JsonUtils.getGson().fromJson(target.data.getStringExtra("payment_email"), ContactDto.class);
        assertEquals(ContactDto.ContactType.EMAIL, contact.type);
        assertEquals("ann@example.com", contact.value);

        // A second dialog for the same target; its result overwrites resultCode and data.
        alert = show(activity, target);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, target.resultCode);
        // data itself is not null here; only the e-mail extra is missing.
        assertNull(target.data.getStringExtra("payment_email"));
    }
}
