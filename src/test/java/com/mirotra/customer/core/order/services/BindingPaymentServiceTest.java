/*
 * Runs BindingPaymentService directly on an intent that carries an order, a store, zero tips, a
 * saved test-processor instrument and a pending intent, then checks the answer the service starts
 * through that pending intent. The backend starts once for the class. The access token is saved
 * before the service runs so that its requests go out signed in.
 */
package com.mirotra.customer.core.order.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;


import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

/** Background payment with a saved instrument: the store's processor answers and the outcome goes back through the pending intent. */
@RunWith(RobolectricTestRunner.class)
public class BindingPaymentServiceTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void refusedPaymentIsReportedThroughThePendingIntent() {
        AuthenticationResponseDto tokens = new AuthenticationResponseDto();
        tokens.token = "seed-access-u1";
        AuthSession.save(tokens);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // FLAG_MUTABLE lets the service add its result extras when it sends the pending intent;
        // Robolectric records the activity that this starts on the application's shadow.
        PendingIntent result = PendingIntent.getActivity(app, 1, new Intent("payment.result"), PendingIntent.FLAG_MUTABLE);
        Intent intent = new Intent(app, BindingPaymentService.class)
                .putExtra("order_id", "o100")
                .putExtra("store_id", "s1")
                .putExtra("ex_tips_amount", "0")
                .putExtra("payment_activty_result", result)
                .putExtra("parcel_payment_instrument", PaymentInstrument.create("pi1", PaymentProcessorStatus.TEST_PROCESSOR, "card", "c1"));

        // onHandleIntent is called on the created service on the test thread; the answer can
        // arrive later, hence the wait below.
        Robolectric.buildIntentService(BindingPaymentService.class, intent).create().get().onHandleIntent(intent);
        Backend.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent answer = shadowOf(app).getNextStartedActivity();
        assertNotNull(answer);
        assertTrue(answer.hasExtra("payment_success"));
        // The default of true makes this fail if the flag is true, so only an explicit false
        // passes; hasExtra above rules out a missing flag.
        assertFalse(answer.getBooleanExtra("payment_success", true));
    }
}
