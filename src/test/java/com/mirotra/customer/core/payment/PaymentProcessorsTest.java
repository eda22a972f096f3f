/*
 * Exercises the card processors' flows, each obtained through
 * PaymentProcessorStatus.getPaymentProcessor, against the running backend. The flows are web-form
 * payment, recurring payment with a saved card, payment with a new card, stand-alone card
 * creation, and the server listing and deletion of cards. Each test signs in first, and the
 * gateway is set back to declining afterwards, so a test that needs an accepted payment calls
 * Gateways.setPaying(true) itself. placeOrder creates a fresh unpaid order over HTTP, and
 * submitGatewayForm plays the browser's part on the gateway page; the screen tests in this package
 * reuse both.
 */
package com.mirotra.customer.core.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentFormResult;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import api.ApiResponse;
import backend.Gateways;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import testsupport.Backend;
import org.robolectric.shadows.ShadowToast;
import static com.mirotra.customer.core.payment.PaymentTestViews.waitFor;

/** The card processors' flows against the backend's gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentProcessorsTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void signIn() {
        PaymentTestViews.signIn();
    }

    @After
    public void declineAgain() {
        Gateways.setPaying(false);
    }

    @Test
    public void webFormPaymentIsPaidThroughTheGatewayPage() throws Exception {
        String orderId = placeOrder();
        BasePaymentProcessor alphaBank = PaymentProcessorStatus.ALPHA_BANK.getPaymentProcessor();
        // startPaymentForm only gives the URL of the gateway page; nothing is paid until that form
        // is submitted.
        PaymentFormResult form = (PaymentFormResult) Backend.await(alphaBank.startPaymentForm(orderId, "s1", new BigDecimal("880"), null));
        assertTrue(form.url.contains("Gateway/Form"));

        Gateways.setPaying(true);
        String returnUrl = submitGatewayForm(form.url);
        // The gateway redirects to the processor's return URL, which marks the end of the page
        // flow.
        assertTrue(returnUrl.startsWith(alphaBank.getReturnUrl()));
        assertTrue(Backend.await(alphaBank.finishPaymentForm(orderId, "s1", null)) instanceof ApiResponse);

        // The masked alias keeps the first six and last four digits of the card posted in
        // submitGatewayForm: 5555444433331111 gives 555544******1111.
        PaymentInstrument saved = PaymentProcessorStatus.PAY_ONLINE.getPaymentProcessor().findInstrument(returnUrl, orderId);
        assertEquals("555544******1111", saved.alias);
        String geideaOrderId = placeOrder();
        PaymentFormResult geidea = (PaymentFormResult) Backend.await(PaymentProcessorStatus.GEIDEA.getPaymentProcessor()
                .startPaymentForm(geideaOrderId, "s1", BigDecimal.TEN, null));
        // Geidea's form is a local asset page opened in the web view, with its parameters in the
        // query string.
        assertTrue(geidea.openInWebView && geidea.url.startsWith("file:///android_asset/geidea_payment.html?&merchantKey=test-merchant"));
        assertTrue(geidea.url.contains("&merchantReferenceId=" + geidea.reference + "&"));
        // getQueryParameter decodes the value, so the order and the store travel URL-encoded
        // inside the single custom parameter.
        assertEquals("order=" + geideaOrderId + "&store=s1", android.net.Uri.parse(geidea.url).getQueryParameter("custom"));
        String page = new String(org.robolectric.RuntimeEnvironment.getApplication().getAssets().open("geidea_payment.html").readAllBytes());
        // The asset page must read callbackUrl from its own query.
        assertTrue(page.contains("query.get(\"callbackUrl\")"));
    }

    @Test
    public void declinedSavedCardShowsTheGatewayErrorAndNewCardIsStoredAfterPayment() {
        BasePaymentProcessor optomany = PaymentProcessorStatus.OPTOMANY.getPaymentProcessor();
        String orderId = placeOrder();
        PaymentInstrument card1 = PaymentInstrument.create("card1", PaymentProcessorStatus.OPTOMANY, "411111******1111", null);
        // The gateway declines by default here, so the recurring payment yields a
        // PosErrorContainer, which Backend.await returns instead of throwing.
        Object declined = Backend.await(optomany.recurringPayOrder(orderId, "s1", "880", card1, "hash-o"));
        assertTrue(String.valueOf(declined), declined instanceof PosErrorContainer && ((PosErrorContainer) declined).getMessage().contains("declined"));
        // The same error reaches the user as a toast with the gateway's message and error code.
        waitFor(() -> "Payment failed\nThe card was declined (error code PAYMENT_DECLINED)".equals(ShadowToast.getTextOfLatestToast()));

        Gateways.setPaying(true);
        // The last argument is true, and the test expects the stored card to be the default, as
        // checked below.
        PaymentCard card = new PaymentCard("4242424242424242", "123", 12, 29, true);
        // Another order: the void that the declined attempt sends in the background targets the first one.
        Object paid = Backend.await(optomany.payOrderWithNewInstrument(placeOrder(), "s1", "880", card, "hash-o"));
        assertTrue(String.valueOf(paid), paid instanceof ApiResponse);
        // Instruments saved after a successful payment are kept under the hash passed in, here
        // hash-o.
        List<PaymentInstrument> stored = optomany.getStoredInstruments("hash-o");
        assertEquals("4242", stored.get(0).alias);
        assertTrue(stored.get(0).isDefault);
    }

    @Test
    public void standAloneCardIsCreatedAndOtherFlowsAreRefused() {
        Gateways.setPaying(true);
        BasePaymentProcessor eWay = PaymentProcessorStatus.E_WAY.getPaymentProcessor();
        // With the gateway accepting, createStandaloneInstrument registers the card without an
        // order and keeps it under hash-e.
        PaymentInstrument created = (PaymentInstrument) Backend.await(eWay.createStandaloneInstrument(
                new PaymentCard("5105105105105100", "321", 1, 30, false), "s1", "hash-e"));
        assertEquals("5105", created.alias);
        assertEquals(created.getId(), eWay.getStoredInstruments("hash-e").get(0).getId());
        // eWay has no web form, so startPaymentForm ends in NotSupportedException.
        assertTrue(Backend.await(eWay.startPaymentForm("o1", "s1", BigDecimal.ONE, null)) instanceof NotSupportedException);
        assertTrue(Backend.await(PaymentProcessorStatus.TEST_PROCESSOR.getPaymentProcessor().voidPayment("o1", "s1")) instanceof ApiResponse);
    }

    @Test
    public void cardsComeFromTheServerKeepTheLocalDefaultAndCanBeDeleted() {
        Gateways.setPaying(true);
        // A card is created on the server through eWay for store s1; only its id is kept, to find
        // it later in alphaBank's listing.
        String id = ((PaymentInstrument) Backend.await(PaymentProcessorStatus.E_WAY.getPaymentProcessor().createStandaloneInstrument(
                new PaymentCard("4000056655665556", "111", 2, 31, false), "s1", "hash-x"))).getId();
        // The store's instruments are looked up under hash-a, and the store has a single enabled
        // supported payment type.
        StoreDetails store = JsonUtils.getGson().fromJson("{\"id\":\"s1\",\"paymentProcessorHash\":\"hash-a\","
                + "\"supportedPaymentTypes\":[{\"enabled\":true,\"paymentType\":1}]}", StoreDetails.class);
        BasePaymentProcessor alphaBank = PaymentProcessorStatus.ALPHA_BANK.getPaymentProcessor();
        // The local copy has the same id, an outdated alias and the default mark.
        PaymentInstrument local = PaymentInstrument.create(id, PaymentProcessorStatus.ALPHA_BANK, "old", null);
        local.isDefault = true;
        Backend.await(alphaBank.saveInstrumentAsync(local, "hash-a"));

        PaymentInstrument listed = find((List<PaymentInstrument>) Backend.await(alphaBank.loadOrderInstruments(store)), id);
        // The listing takes the server's masked number over the local alias "old", yet keeps the
        // local default flag.
        assertEquals("400005******5556", listed.getDisplayName(null));
        assertTrue(listed.isDefault);

        // Deletion must remove the card both from the local store under hash-a and from the server
        // listing.
        assertTrue(Backend.await(alphaBank.deleteStoredInstrument(listed, "s1", "hash-a")) instanceof ApiResponse);
        assertNull(find(alphaBank.getStoredInstruments("hash-a"), id));
        assertNull(find((List<PaymentInstrument>) Backend.await(alphaBank.loadOrderInstruments(store)), id));
    }

    /**
     * A linear search by id that returns null when the id is absent.
     */
    private static PaymentInstrument find(List<PaymentInstrument> instruments, String id) {
        for (PaymentInstrument instrument : instruments) {
            if (instrument.getId().equals(id)) {
                return instrument;
            }
        }
        return null;
    }

    /** An unpaid order of the signed-in customer at store s1 (one espresso, 880). */
    static String placeOrder() {
        return placeOrder("s1");
    }

    /** An unpaid order of the signed-in customer at the store (one espresso, 880). */
    static String placeOrder(String storeId) {
        try {
            // The order is created over plain HTTP with u1's bearer token, outside the app's own
            // client, holding one item i1.
            okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder()
                    .url(System.getProperty("api.base.url") + "Orders/Create")
                    .header("Authorization", "Bearer seed-access-u1")
                    .post(RequestBody.create(MediaType.parse("application/json"), "{\"storeId\":\"" + storeId + "\",\"items\":[{\"itemId\":\"i1\",\"quantity\":1}]}"))
                    .build()).execute();
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return body.getAsJsonObject("data").get("id").getAsString();
        } catch (java.io.IOException e) {
            // An I/O failure fails the test at once instead of returning no id.
            throw new AssertionError(e);
        }
    }

    /** The browser posts a card in the gateway's page; gives the URL the gateway sends it on to. */
    static String submitGatewayForm(String formUrl) throws Exception {
        // Redirects are not followed, so the Location header can be returned instead of fetched.
        okhttp3.Response answer = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder()
                .url(System.getProperty("api.base.url") + "Gateway/Pay")
                .post(new FormBody.Builder().add("paymentId", android.net.Uri.parse(formUrl).getQueryParameter("paymentId"))
                        .add("CardNumber", "5555444433331111").add("ExpiryMonth", "12").add("ExpiryYear", "29").build())
                .build()).execute();
        answer.close();
        return answer.header("Location");
    }
}
