/*
 * Drives AddBankCardActivity through a declined card and then an accepted one, and separately
 * checks ApiClient.isTrustedCertificate. The activity loads the gateway's form page into a
 * WebView. submitCardInForm posts the card to the backend as the browser would and hands the
 * redirect URL to the web view's client, which is how the activity learns the outcome.
 * Gateways.setPaying switches between declining and accepting, and the @After method sets
 * declining again for the next test.
 */
package com.mirotra.customer.core.payment;

import static com.mirotra.customer.core.payment.PaymentTestViews.find;
import static com.mirotra.customer.core.payment.PaymentTestViews.findText;
import static com.mirotra.customer.core.payment.PaymentTestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.payment.activities.AddBankCardActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Gateways;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import testsupport.Backend;

/** Adding a card: the gateway's form in the web view, the callback, and the result panel. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @After
    public void declineAgain() {
        // Without this reset, a test that runs after this one would start with an accepting
        // gateway.
        Gateways.setPaying(false);
    }

    @Test
    public void declinedCardShowsRetryAndAcceptedCardIsSaved() throws Exception {
        PaymentTestViews.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankCardActivity.class).putExtra("extra_store_id", "s1");
        ActivityController<AddBankCardActivity> controller = Robolectric.buildActivity(AddBankCardActivity.class, intent).setup();
        // A rotation: the system makes the card form again, for the same store.
        controller.recreate();
        // controller.get() after recreate gives the new activity instance, so the views are read
        // from that instance.
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();

        // There is no earlier form yet, so any form URL counts; the returned URL is kept to tell
        // the retry's form apart from it.
        String firstForm = submitCardInForm(root, null);
        waitFor(() -> findText(root, "The card could not be added") != null);
        assertNotNull(findText(root, "Cancel"));

        Gateways.setPaying(true);
        // Retry must load a fresh form; submitCardInForm waits until the URL differs from
        // firstForm.
        findText(root, "Retry").performClick();
        submitCardInForm(root, firstForm);
        waitFor(() -> findText(root, "The card is added") != null);
        assertNull(findText(root, "Retry"));
        // The activity reports the saved card to its caller with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void untrustedCertificateIsRefused() {
        // Neither a null nor a three-byte array is accepted.
        assertFalse(ApiClient.isTrustedCertificate(null));
        assertFalse(ApiClient.isTrustedCertificate(new byte[]{1, 2, 3}));
    }

    /**
     * A local assertNull built on assertTrue, because org.junit.Assert.assertNull is not imported
     * in this file.
     */
    private static void assertNull(Object value) {
        assertTrue(value == null);
    }

    /** Does what the user does in the gateway's page: the browser posts the card and follows the redirect. */
    private static String submitCardInForm(View root, String previousForm) throws Exception {
        waitFor(() -> formUrl(root) != null && !formUrl(root).equals(previousForm));
        WebView webView = find(root, WebView.class);
        String formUrl = formUrl(root);
        // Redirects are not followed, so the gateway's Location header, the callback URL, can be
        // read.
        okhttp3.Response answer = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder()
                .url(System.getProperty("api.base.url") + "Gateway/Pay")
                .post(new FormBody.Builder().add("paymentId", Uri.parse(formUrl).getQueryParameter("paymentId"))
                        .add("CardNumber", "5555444433331111").add("ExpiryMonth", "12").add("ExpiryYear", "29").build())
                .build()).execute();
        String callbackUrl = answer.header("Location");
        answer.close();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Calling onPageStarted with the callback URL imitates the web view navigating there,
        // which is where the activity picks up the result.
        client.onPageStarted(webView, callbackUrl, null);
        return formUrl;
    }

    private static String formUrl(View root) {
        WebView webView = find(root, WebView.class);
        // A hidden or absent web view counts as no form, so the wait ends only once the form is on
        // screen.
        String url = webView == null || !webView.isShown() ? null : shadowOf(webView).getLastLoadedUrl();
        return url != null && url.contains("Gateway/Form") ? url : null;
    }
}
