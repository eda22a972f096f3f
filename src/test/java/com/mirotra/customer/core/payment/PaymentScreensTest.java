/*
 * Opens PaymentActivity as the order screen does, and MobilePaymentActivity from a payment push,
 * then checks choices, tips, web and card payments, card removal and result screens against the
 * backend. open keeps the activity in a field that pay and the view-model checks read, so each
 * test works on the latest screen it opened. A payment started by a screen arrives as a
 * BindingPaymentService intent; pay runs that service by hand and feeds its answer back as the
 * activity result. The gateway declines unless a test turns paying on, and the @After method turns
 * it off again.
 */
package com.mirotra.customer.core.payment;

import static com.mirotra.customer.core.payment.PaymentTestViews.findText;
import static com.mirotra.customer.core.payment.PaymentTestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.mirotra.customer.core.common.AppConstants;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.helpers.PinSession;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.common.services.PosFcmListenerService;
import com.mirotra.customer.core.main.MainActivity;
import com.mirotra.customer.core.order.services.BindingPaymentService;
import com.mirotra.customer.core.payment.activities.MobilePaymentActivity;
import com.mirotra.customer.core.payment.activities.PaymentActivity;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.pin.ui.PinView;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import activities.StoreActivity;
import backend.Gateways;
import testsupport.Backend;

/** The payment screens as the order screen and a push open them, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

    /**
     * The Robolectric application, used to build intents and to read through its shadow what was
     * started.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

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

    /**
     * Set by open and by tests that build their own activity; pay and the view-model lookups read
     * it.
     */
    private Activity activity;

    /** The payment screen of the order as the order screen opens it; gives its views. */
    private View open(String orderId) {
        // Navigator builds the same intent that the order screen uses; setup takes the activity
        // through create, start and resume.
        activity = Robolectric.buildActivity(PaymentActivity.class, Navigator.getPaymentSelectionIntent(app, orderId, null)).setup().get();
        return activity.getWindow().getDecorView();
    }

    private static void click(View root, String text) {
        waitFor(() -> findText(root, text) != null);
        // The text view often has no listener of its own, so the click goes to its parent row when
        // it has none.
        View view = findText(root, text);
        (view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
    }

    /** The option chosen, no tips: the confirmation. */
    private static void chooseWithoutTips(View root, String option) {
        click(root, option);
        click(root, "OK");
        // The pay button appears only after the tips dialog is closed, so its presence marks that
        // the choice is confirmed.
        waitFor(() -> root.findViewById(R.id.payment_pay) != null);
    }

    /** Runs the background payment that the screen started and hands its answer back. */
    private void pay(Activity activity) {
        // The screen starts the service asynchronously, so the test waits for the intent.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent payment = shadowOf(app).getNextStartedService();
        assertEquals(BindingPaymentService.class.getName(), payment.getComponent().getClassName());
        // Robolectric makes no activity pending result: a plain one carries the answer back.
        payment.putExtra("payment_activty_result", PendingIntent.getActivity(app, 0, new Intent("result"), PendingIntent.FLAG_MUTABLE));
        // handleIntent runs the service's work on the test thread.
        Robolectric.buildIntentService(BindingPaymentService.class, payment).create().handleIntent();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The activity the service started is delivered as the result of the payment request, as
        // on returning to the screen.
        shadowOf(activity).callOnActivityResult(AppConstants.PAYMENT_REQUEST_CODE, Activity.RESULT_OK, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void savedCardPaysTheOrderAndBackWaitsForTheAnswer() {
        View root = open(PaymentProcessorsTest.placeOrder("s1"));
        waitFor(() -> findText(root, "Card in the app") != null);
        // Choosing a saved card and confirming without tips leads to the pay button.
        chooseWithoutTips(root, "411111******1111");
        // Paying is switched on only now, so the saved-card payment is accepted.
        Gateways.setPaying(true);
        root.findViewById(R.id.payment_pay).performClick();
        waitFor(() -> findText(root, "Paying…") != null);
        activity.onBackPressed();
        // While the payment is running, back does not close the screen.
        assertFalse(activity.isFinishing());
        pay(activity);
        waitFor(() -> findText(root, "The order is paid") != null);
        // the order screen that opened the payment hears that it is done
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void webFormStoreOpensTheProcessorsPageAndShowsHowThePaymentEnded() throws Exception {
        View declined = open(PaymentProcessorsTest.placeOrder("s1"));
        WebView page = openPaymentPage(declined);
        // The view model marks the web payment as running while the processor's page is open.
        assertTrue(new ViewModelProvider((PaymentActivity) activity).get(PaymentDetailsViewModel.class).isWebPaymentInProgress());
        leavePaymentPage(page);
        // The gateway is still declining here, so the first order ends declined.
        waitFor(() -> findText(declined, "The card was declined") != null);

        View paid = open(PaymentProcessorsTest.placeOrder("s1"));
        Gateways.setPaying(true);
        leavePaymentPage(openPaymentPage(paid));
        waitFor(() -> findText(paid, "The order is paid") != null);
        // After a finished payment the web-payment flag is cleared.
        assertFalse(new ViewModelProvider((PaymentActivity) activity).get(PaymentDetailsViewModel.class).isWebPaymentInProgress());
    }

    /** "Card in the app" without tips, then Pay: the processor's page in the web view. */
    private static WebView openPaymentPage(View root) {
        chooseWithoutTips(root, "Card in the app");
        root.findViewById(R.id.payment_pay).performClick();
        // Waits until the web view exists and has loaded a URL, which is the processor's form.
        waitFor(() -> PaymentTestViews.find(root, WebView.class) != null && shadowOf(PaymentTestViews.find(root, WebView.class)).getLastLoadedUrl() != null);
        return PaymentTestViews.find(root, WebView.class);
    }

    /** The card submitted in the page, which goes on to the processor's return URL. */
    private static void leavePaymentPage(WebView page) throws Exception {
        // The form URL carries the paymentId that submitGatewayForm posts; the gateway's redirect
        // target is then handed to the web view's client as if the page had navigated there.
        String returnUrl = PaymentProcessorsTest.submitGatewayForm(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageStarted(page, returnUrl, null);
    }

    @Test
    public void newCardIsPaidByAnAfterPaymentProcessor() {
        // Store s2 takes a new card through a processor that charges after the order, so the
        // screen starts the service with the card itself.
        View root = open(PaymentProcessorsTest.placeOrder("s2"));
        enterNewCard(root);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        PaymentCard card = shadowOf(app).getNextStartedService().getParcelableExtra("card_info");
        // The card typed on the screen travels in the card_info extra of the service intent.
        assertEquals("4242424242424242", card.number);
    }

    private static void enterNewCard(View root) {
        click(root, "Card in the app");
        ((EditText) root.findViewById(R.id.card_number)).setText("4242424242424242");
        ((EditText) root.findViewById(R.id.card_expiry_month)).setText("12");
        ((EditText) root.findViewById(R.id.card_expiry_year)).setText("29");
        ((EditText) root.findViewById(R.id.card_cvn)).setText("123");
        // card_pay sends the form filled in above.
        root.findViewById(R.id.card_pay).performClick();
    }

    @Test
    public void savedCardIsRemovedFromItsOptions() {
        Gateways.setPaying(true);
        // A second card is saved for store s1 under hash-e before the screen opens, so it shows up
        // next to 411111******1111.
        Backend.await(PaymentProcessorStatus.E_WAY.getPaymentProcessor().createStandaloneInstrument(
                new PaymentCard("5105105105105100", "321", 1, 30, false), "s1", "hash-e"));
        View root = open(PaymentProcessorsTest.placeOrder("s1"));
        waitFor(() -> findText(root, "510510******5100") != null);
        findText(root, "510510******5100").performLongClick();
        ListView options = PaymentTestViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The long-press dialog lists "Remove card" first; clicking position 0 picks it.
        assertEquals("Remove card", options.getAdapter().getItem(0));
        options.performItemClick(null, 0, 0);
        // The wait needs both conditions: the other card still listed and the removed one gone.
        waitFor(() -> findText(root, "411111******1111") != null && findText(root, "510510******5100") == null);
    }

    @Test
    public void typedTipIsCappedAndPaidWithTheOrder() {
        View root = open(PaymentProcessorsTest.placeOrder("s1"));
        click(root, "411111******1111");
        // After the card is picked, the tips step offers 10%, which on the 880 order is 88.
        waitFor(() -> findText(root, "10%") != null);
        assertNotNull(findText(root, "88"));
        EditText amount = root.findViewById(R.id.amount_value);
        amount.setText("100001");
        // One over the cap of 100000 puts the limit message into the helper text.
        assertEquals("Tips can be at most 100000", ((TextInputLayout) root.findViewById(R.id.amount_layout)).getHelperText().toString());
        amount.setText("150");
        click(root, "OK");
        // A tip of 150 on the 880 order gives a total of 1,030.
        waitFor(() -> findText(root, "KZT1,030") != null);
        root.findViewById(R.id.payment_pay).performClick();
        pay(activity);
        // Paying is off, so the payment is declined, but the amount sent is still recorded.
        waitFor(() -> findText(root, "The card was declined") != null);
        // compareTo ignores BigDecimal scale, so 1030 and 1030.00 both pass where equals would
        // not.
        assertEquals(0, new BigDecimal("1030").compareTo(Gateways.lastAmount()));
    }

    @Test
    public void restoredTipsOkBeforeTheOrderLoadsGoesOnWithoutATip() {
        Intent intent = Navigator.getPaymentSelectionIntent(app, PaymentProcessorsTest.placeOrder("s1"), null);
        ActivityController<PaymentActivity> first = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        click(first.get().getWindow().getDecorView(), "411111******1111");
        waitFor(() -> findText(first.get().getWindow().getDecorView(), "10%") != null);
        Bundle saved = new Bundle();
        // The first screen is torn down after its state is saved, which leaves the tips step in
        // the bundle.
        first.pause().saveInstanceState(saved).stop().destroy();

        // The server holds its answers until OK is tapped on the restored tips.
        synchronized (Backend.state()) {
            // setup(saved) restores the tips step from the bundle, and OK is tapped inside the
            // lock, before any order answer can arrive.
            activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup(saved).get();
            activity.findViewById(R.id.payment_tipsOk).performClick();
        }
        waitFor(() -> activity.findViewById(R.id.payment_pay) != null);
        // The order had not loaded when OK was tapped, so the tip ends at zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(new ViewModelProvider((PaymentActivity) activity).get(PaymentDetailsViewModel.class).getTipsAmountLive().getValue()));
    }

    @Test
    public void paidOrderShowsTheSuccessAndOkOpensTheHistory() {
        // o100 is already paid, so the screen goes straight to the success view.
        View root = open("o100");
        waitFor(() -> findText(root, "The order is paid") != null);
        assertEquals("Order #100", activity.getTitle().toString());
        // The success view shows the order total, KZT2,240, and the store's line.
        assertNotNull(findText(root, "KZT2,240"));
        assertNotNull(findText(root, "Green Leaf Dostyk – coffee, breakfast and lunch"));
        findText(root, "OK").performClick();
        // OK opens the main screen in its history section.
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("history", history.getStringExtra(Navigator.EXTRA_SECTION));
    }

    @Test
    public void pushAsksForThePinThenConfirmsThePaymentWithATip() {
        String orderId = PaymentProcessorsTest.placeOrder("s1");
        // The PIN is written where PinSession reads it, so the push screen asks for 2468.
        app.getSharedPreferences(PinSession.PREFERENCES, Context.MODE_PRIVATE).edit().putString(PinSession.KEY_PIN, "2468").commit();
        Bundle push = new Bundle();
        push.putString("type", "payment");
        push.putString("id", orderId);
        // The push bundle has the type payment and the order's id; the service answers with a
        // notification.
        Robolectric.setupService(PosFcmListenerService.class).onMessageReceived(new RemoteMessage(push));
        // The test opens the screen from the notification's full-screen intent.
        Intent shown = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).fullScreenIntent).getSavedIntent();
        MobilePaymentActivity activity = Robolectric.buildActivity(MobilePaymentActivity.class, shown).setup().get();
        View root = activity.getWindow().getDecorView();

        EditText pin = PaymentTestViews.find(root.findViewById(R.id.pin_container), EditText.class);
        // A wrong PIN shows the error and keeps the payment details hidden.
        pin.setText("1111");
        assertNotNull(findText(root, "Wrong PIN, try again"));
        assertNull(findText(root, "411111******1111"));
        pin.setText("2468");
        waitFor(() -> findText(root, "411111******1111") != null);
        assertTrue(((TextView) root.findViewById(R.id.mobilePayment_orderNumber)).getText().toString().startsWith("Order #"));

        root.findViewById(R.id.mobilePayment_tipsLayout).performClick();
        click(root, "10%");
        // 10% of 880 gives a tip of 88.
        waitFor(() -> "KZT88".contentEquals(((TextView) root.findViewById(R.id.mobilePayment_tipsDetails)).getText()));
        Gateways.setPaying(true);
        root.findViewById(R.id.mobilePayment_confirm).performClick();
        pay(activity);
        waitFor(() -> findText(root, "Payment successful") != null);
        // The charged amount is the order plus the tip: 880 + 88 = 968.
        assertEquals(0, new BigDecimal("968").compareTo(Gateways.lastAmount()));

        root.findViewById(R.id.mobilePayment_orderLayout).performClick();
        // Tapping the order row opens the store screen.
        assertEquals(StoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
