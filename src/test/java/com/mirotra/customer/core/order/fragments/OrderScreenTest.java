/*
 * Runs the order screen under Robolectric: each test builds OrderActivity with the extras
 * OrderTestSupport gives it and drives its OrderHolderFragment against a backend replacement that
 * is started once for the class. The helpers find the child OrderFragment2, wait for its item list
 * to reach a row count, and read whichever holder currently fills the activity's container. The
 * tests then click buttons, call the holder's callbacks directly, and check the results in views,
 * started intents, the backend's data and the last-order preferences. Backend data, the saved
 * sign-in and those preferences stay in place from one step to the next, so within a test each
 * step relies on the ones before it.
 */
package com.mirotra.customer.core.order.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.mirotra.customer.core.browse.fragments.StoreListOnMapFragment;
import com.mirotra.customer.core.common.AppConstants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.common.models.CachedOrder;
import com.mirotra.customer.core.common.models.OrderTimestamp;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.main.MainActivity;
import com.mirotra.customer.core.order.model.OrderModel;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import com.mirotra.customer.core.payment.fragments.PaymentInstrumentBottomSheet;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.fragments.ModifiersFragment;
import com.mirotra.customer.core.store.fragments.ShoppingCartFragment;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import cartmodels.CartLine;
import responses.ProfileResponse;
import storage.LastOrderStorage;
import backend.BackendServer;
import testsupport.Backend;

/** The order screen (OrderActivity, as Navigator.openCart opens it) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class OrderScreenTest {

    /**
     * Started once, before any test; failure switches and recorded data stay on it from one test
     * to the next.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Signs in as the default user before each test; a test that needs another user calls signIn
     * again, which saves a new token in place of this one.
     */
    @Before
    public void signIn() {
        OrderTestSupport.signIn();
    }

    /**
     * The holder adds its OrderFragment2 as a child tagged "OrderFragment" only after the activity
     * is set up, so this waits for both the fragment and its view. Tests call it again after
     * actions such as a review, because the fragment found earlier may no longer be the one shown.
     */
    private static OrderFragment2 details(OrderHolderFragment holder) {
        OrderTestSupport.waitUntil(() -> holder.getChildFragmentManager().findFragmentByTag("OrderFragment") != null
                && holder.getChildFragmentManager().findFragmentByTag("OrderFragment").getView() != null);
        return (OrderFragment2) holder.getChildFragmentManager().findFragmentByTag("OrderFragment");
    }

    /**
     * Waits until the adapter is set and exactly count rows are laid out: 3 for an order with two
     * items and a total row, 0 for an empty cart. waitUntil gives up after 10 s without failing,
     * so a wrong count shows up in the assertion that follows.
     */
    private static RecyclerView lines(OrderFragment2 details, int count) {
        RecyclerView list = details.getView().findViewById(R.id.orderItemsList);
        OrderTestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    /**
     * Repeating or placing an order puts a new holder in the activity's container, so tests
     * compare this against the holder they had before.
     */
    private static OrderHolderFragment current(Activity activity) {
        return (OrderHolderFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void orderShowsItsLinesButtonsAndPaidBadgeOrTheErrorWithRetry() {
        // a checkout while the tenant can't be read shows the error
        BackendServer.setFailing("Stores/GetTenant", true);
        try {
            // A null order id gives orderViewType 1 and, with openCheckout true, starts straight
            // at the checkout of store s2's cart.
            OrderFragment2 failed = details(OrderTestSupport.open(null, "s2", null, true));
            OrderTestSupport.waitUntil(() -> failed.getView().findViewById(R.id.error_ui).getVisibility() == View.VISIBLE);
            assertFalse(((TextView) failed.getView().findViewById(R.id.error_label)).getText().toString().isEmpty());
        } finally {
            BackendServer.setFailing("Stores/GetTenant", false);
        }

        OrderHolderFragment holder = OrderTestSupport.open("o100", "s1", null);
        OrderFragment2 details = details(holder);
        // Each item row shows a quantity, a name and a price, and the total row sums them: 880 +
        // 1,360 = 2,240. The trailing "" is a visible TextView with no text.
        assertEquals(List.of("1 × Espresso", "KZT880", "1 × Cappuccino", "KZT1,360", "Total: KZT2,240", ""), OrderTestSupport.texts(lines(details, 3)));
        // a closed, paid order: review instead of pay, repeat, no cancel, the paid badge
        assertEquals("Leave a review", ((Button) details.getView().findViewById(R.id.payButton)).getText().toString());
        assertEquals(View.GONE, details.getView().findViewById(R.id.cancelButton).getVisibility());
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.repeat_order_button).getVisibility());
        // texts collects only visible TextViews, so the badge must be shown on the toolbar, not
        // just present in it.
        assertTrue(OrderTestSupport.texts(holder.getView().findViewById(R.id.app_toolbar)).contains("Paid"));

        // The backend has no order o-none, so loading fails and the error view comes up.
        OrderHolderFragment missing = OrderTestSupport.open("o-none", "s1", null);
        OrderFragment2 error = details(missing);
        OrderTestSupport.waitUntil(() -> error.getView().findViewById(R.id.error_ui).getVisibility() == View.VISIBLE);
        assertFalse(((TextView) error.getView().findViewById(R.id.error_label)).getText().toString().isEmpty());
        // Retrying fails the same way, so the error view is checked again after the new attempt.
        error.getView().findViewById(R.id.try_again_button).performClick();
        OrderTestSupport.waitUntil(() -> error.getView().findViewById(R.id.error_ui).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getView().findViewById(R.id.error_ui).getVisibility());

        // an order that the server answers with an invalid status and a redirect URL opens that URL
        OrderTestSupport.signIn("u2");
        Activity redirected = OrderTestSupport.open("o103", "s1", null).requireActivity();
        // peek leaves the started intent queued; getNextStartedActivity then takes it off to read
        // its data.
        OrderTestSupport.waitUntil(() -> shadowOf(redirected).peekNextStartedActivity() != null);
        assertEquals("https://shop.example/orders/o103", shadowOf(redirected).getNextStartedActivity().getDataString());
    }

    @Test
    public void reviewRepeatCancelCheckoutPayAndEmptyOrder() {
        // leave a review of a closed order: the review button goes
        OrderHolderFragment closed = OrderTestSupport.open("o101", "s1", null);
        OrderFragment2 details = details(closed);
        // a placed order's lines end with its tips and total
        assertEquals(List.of("2 × Espresso", "KZT880", "Tips", "KZT240", "Total: KZT2,000", ""), OrderTestSupport.texts(lines(details, 3)));
        // On a closed order this button reads "Leave a review", and clicking it shows
        // OrderReviewFragment in the holder's fragmentHolder.
        details.getView().findViewById(R.id.payButton).performClick();
        OrderTestSupport.waitUntil(() -> closed.getChildFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof OrderReviewFragment);
        RatingBar stars = closed.getChildFragmentManager().findFragmentById(R.id.fragmentHolder).getView().findViewById(R.id.review_rating);
        // Calls the listener as a user's tap would, with fromUser true, rating the order 4 of 5.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4f, true);
        OrderFragment2 reviewed = details(closed);
        OrderTestSupport.waitUntil(() -> reviewed.getView().findViewById(R.id.payButton).getVisibility() == View.GONE);
        // the order shown again after the review: one paid badge
        assertEquals(1, Collections.frequency(OrderTestSupport.texts(closed.getView().findViewById(R.id.app_toolbar)), "Paid"));
        // Reads the order back from the backend to check that the rating of 4 was stored there.
        OrderResponse o101 = (OrderResponse) Backend.await(Application.getInstance().getOrderRepository().getOrder("o101"));
        assertEquals(4, o101.orderReview.rating.intValue());

        // repeat it: a new order of the same lines, which can be cancelled
        lines(reviewed, 3);
        reviewed.getView().findViewById(R.id.repeat_order_button).performClick();
        Activity activity = closed.requireActivity();
        // Repeating opens a new holder, so this waits until the container holds something other
        // than the closed order's holder.
        OrderTestSupport.waitUntil(() -> current(activity) != closed);
        OrderFragment2 repeated = details(current(activity));
        // Same lines, no tips yet: 2 × 880 = 1,760 in two rows.
        assertEquals(List.of("2 × Espresso", "KZT880", "Total: KZT1,760", ""), OrderTestSupport.texts(lines(repeated, 2)));
        assertEquals(View.VISIBLE, repeated.getView().findViewById(R.id.cancelButton).getVisibility());
        // pay (the pay button's action; the button shows while the store is open): the payment screen
        // sets tips of 120 and comes back done, and the order is read again with them
        OrderHolderFragment paying = current(activity);
        // The presenter's contact-verified step is what starts the payment activity, so it is
        // called directly here.
        paying.getPresenter().onContactVerified();
        OrderTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The payment screen's work happens through the repository: the order is paid with tips of
        // 120 before its result comes back.
        Backend.await(Application.getInstance().getOrderRepository().payOrder(paying.requireArguments().getString("order_id"), null, null, BigDecimal.valueOf(120)));
        // Delivering RESULT_OK makes the screen read the order again, now with a tips row: 1,760 +
        // 120 = 1,880.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(List.of("2 × Espresso", "KZT880", "Tips", "KZT120", "Total: KZT1,880", ""), OrderTestSupport.texts(lines(repeated, 3)));
        repeated.getView().findViewById(R.id.cancelButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The holder and its details are looked up again on each check, since cancelling may show
        // them anew.
        OrderTestSupport.waitUntil(() -> details(current(activity)).getView().findViewById(R.id.cancelButton).getVisibility() == View.GONE);
        assertEquals(View.GONE, details(current(activity)).getView().findViewById(R.id.cancelButton).getVisibility());

        // the cart's checkout: its lines and total, then pay places the order and opens its payment
        OrderModel carts = Application.getAppComponent().orderManager();
        // A last order five minutes old for s2 names the refrigerator fridge-9, which the placed
        // order should carry.
        cacheLastOrder("s2", "fridge-9", TimeUnit.MINUTES.toMillis(5));
        OrderHolderFragment cart = checkout("s2");
        OrderFragment2 checkout = details(cart);
        // The checkout's list has an item row and a promo codes row; its total is shown in a
        // separate view.
        assertEquals(List.of("2 × Espresso", "KZT880", "Promo codes", ""), OrderTestSupport.texts(lines(checkout, 2)));
        // a promo code added and confirmed on the checkout's promo code list goes with the order placed
        lines(checkout, 2).getChildAt(1).performClick();
        OrderTestSupport.waitUntil(() -> cart.getChildFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof PromoCodesListFragment);
        PromoCodesListFragment codes = (PromoCodesListFragment) cart.getChildFragmentManager().findFragmentById(R.id.fragmentHolder);
        codes.editButton.performClick();
        OrderTestSupport.waitUntil(() -> cart.getChildFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof PromoCodeAddFragment);
        View add = cart.getChildFragmentManager().findFragmentById(R.id.fragmentHolder).getView();
        ((EditText) add.findViewById(R.id.promo_code_input)).setText("COFFEE");
        add.findViewById(R.id.promo_code_add_button).performClick();
        // Adding a code goes back to the list, whose view is rebuilt; this waits for it before
        // confirming.
        OrderTestSupport.waitUntil(() -> codes.getView() != null);
        codes.getView().findViewById(R.id.promo_codes_confirm_button).performClick();
        lines(details(cart), 2);
        // The code leaves the total at 1,760.
        assertEquals("Total: KZT1,760", ((TextView) checkout.getView().findViewById(R.id.totalPrice)).getText().toString());
        checkout.getView().findViewById(R.id.payButton).performClick();
        Activity cartActivity = cart.requireActivity();
        // Placing the order puts the placed order's holder in the container and starts payment
        // selection.
        OrderTestSupport.waitUntil(() -> current(cartActivity) != cart);
        Intent payment = shadowOf(cartActivity).getNextStartedActivity();
        // Only the started activity's component is compared, so its extras don't matter here.
        assertEquals(Navigator.getPaymentSelectionIntent(cartActivity, null, null).getComponent(), payment.getComponent());
        assertEquals(List.of("2 × Espresso", "KZT880", "Total: KZT1,760", ""), OrderTestSupport.texts(lines(details(current(cartActivity)), 2)));
        // After the order is placed the store's cart is gone, so getCurrentOrder returns null.
        assertNull(carts.getCurrentOrder("s2", false));
        // the order placed goes to the refrigerator of the store's last order
        OrderDto placed = (OrderDto) Backend.await(Application.getInstance().getOrderRepository()
                .fetchOrder(current(cartActivity).requireArguments().getString("order_id"), true));
        assertEquals("fridge-9", placed.refrigeratorId);
        assertEquals(List.of("COFFEE"), placed.promoCodes);
        // the submitted order clears the store's last order
        assertEquals("", LastOrderStorage.getPreferences().getString("s2", ""));

        // an empty cart's checkout offers the order history
        OrderHolderFragment empty = OrderTestSupport.open(null, "s2", null, true);
        OrderFragment2 none = details(empty);
        lines(none, 0);
        none.getView().findViewById(R.id.order_proceedToHistory).performClick();
        Intent history = shadowOf(empty.requireActivity()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("history", history.getStringExtra(Navigator.EXTRA_SECTION));
    }

    /** The store's cart with two espressos (as the menu adds them), opened, then its checkout. */
    private static OrderHolderFragment checkout(String storeId) {
        // The store details are needed to add an item to its cart; clearing first makes the cart
        // hold only the two espressos, whatever earlier steps put in it.
        StoreDetails store = (StoreDetails) Backend.await(Application.getInstance().getStoreRepository().loadStore(storeId));
        Application.getAppComponent().orderManager().clearOrder(storeId);
        BarcodeLookupResult espresso = new BarcodeLookupResult();
        espresso.id = "i1";
        espresso.name = "Espresso";
        espresso.price = BigDecimal.valueOf(880);
        // The espresso is added with a quantity of 2 at 880 each.
        Application.getAppComponent().orderManager().addItem(store, new CartLine(espresso), BigDecimal.valueOf(2), null);
        // Without openCheckout the screen starts at the cart, whose itemsList should show the one
        // espresso line before checkout is pressed.
        OrderHolderFragment cart = OrderTestSupport.open(null, storeId, null);
        OrderTestSupport.waitUntil(() -> cart.getView().findViewById(R.id.itemsList) != null
                && ((RecyclerView) cart.getView().findViewById(R.id.itemsList)).getChildCount() == 1);
        cart.getView().findViewById(R.id.checkoutButton).performClick();
        return cart;
    }

    /** The contact check the cart shows, once it is another than the one before. */
    private static VerifyContactFragment verifying(OrderHolderFragment cart, VerifyContactFragment before) {
        // A dialog dismissed earlier can still be found under the same tag for a while, so only a
        // different instance counts; before is null on the first call, which accepts any.
        OrderTestSupport.waitUntil(() -> cart.getChildFragmentManager().findFragmentByTag("VerifyContactFragment") != null
                && cart.getChildFragmentManager().findFragmentByTag("VerifyContactFragment") != before);
        return (VerifyContactFragment) cart.getChildFragmentManager().findFragmentByTag("VerifyContactFragment");
    }

    /** The code that the backend replacement recorded for u2's phone, once it is another than the one before. */
    private static String sentCode(String before) {
        // Reads the first contact of u2's profile on the backend each time it is called, so it
        // sees every newly sent code.
        Supplier<JsonElement> code = () -> Backend.state().user("u2").getAsJsonObject("profile").getAsJsonArray("contacts")
                .get(0).getAsJsonObject().get("confirmationCode");
        // A code counts only when it differs from before; with before null, equals returns false
        // and any code counts.
        OrderTestSupport.waitUntil(() -> code.get() != null && !code.get().getAsString().equals(before));
        return code.get().getAsString();
    }

    @Test
    public void payAsksAUserWithoutAConfirmedContactForTheCodeSentToIt() {
        OrderTestSupport.signIn("u2");
        OrderHolderFragment cart = checkout("s1");
        OrderFragment2 checkout = details(cart);
        lines(checkout, 2);
        // u2's contact isn't confirmed yet, so pay shows the contact check and the backend sends a
        // code instead of payment opening.
        checkout.getView().findViewById(R.id.payButton).performClick();
        VerifyContactFragment dismissed = verifying(cart, null);
        String code = sentCode(null);
        Activity activity = cart.requireActivity();
        // dismissed, the check only closes; the next pay asks again
        ((AlertDialog) dismissed.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        checkout.getView().findViewById(R.id.payButton).performClick();
        VerifyContactFragment verify = verifying(cart, dismissed);
        // Asking again sends another code, which must differ from the first.
        code = sentCode(code);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // a wrong code: the server's message, no payment, and the check asks again with a new code
        verify.codeInput.setText("00000");
        ((AlertDialog) verify.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's rejection shows up as a new dialog, so this waits for one other than the
        // check's own.
        OrderTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != verify.getDialog());
        assertEquals("The code does not match", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // After the error is closed a new check appears and a new code is sent; the matching code
        // is typed into it.
        VerifyContactFragment again = verifying(cart, verify);
        again.codeInput.setText(sentCode(code));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // the right code confirms the phone and opens the payment
        ((AlertDialog) again.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the right code the contact is confirmed and payment selection starts; the backend
        // profile must then show the contact as confirmed.
        OrderTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Navigator.getPaymentSelectionIntent(activity, null, null).getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
        ProfileResponse profile = (ProfileResponse) Backend.await(Application.getAppComponent().getProfileService().getProfile());
        assertTrue(profile.profile.contacts.get(0).isConfirmed);
    }

    @Test
    public void eachCallbackOpensItsScreenAndResultsComeBack() {
        // Starts from a loaded order so the holder and its presenter are ready for the callbacks
        // below.
        OrderHolderFragment holder = OrderTestSupport.open("o100", "s1", null);
        details(holder);
        // The store, an espresso with no options and a cart line of quantity 1 are only needed by
        // the modifiers screen at the end of the table.
        StoreDetails store = (StoreDetails) Backend.await(Application.getInstance().getStoreRepository().loadStore("s1"));
        BarcodeLookupResult espresso = new BarcodeLookupResult();
        espresso.name = "Espresso";
        espresso.options = new ArrayList<>();
        CartItem line = new CartItem();
        line.quantity = 1;
        // results: an address comes back to the presenter, a payment selection reloads the order
        AddressDto home = new AddressDto();
        home.latitude = 43.24;
        home.longitude = 76.88;
        // The address comes back wrapped in AddressModel under the extra key the holder reads; the
        // presenter must then hold its latitude of 43.24 exactly.
        holder.onActivityResult(AppConstants.REQUEST_SELECT_ADDRESS, Activity.RESULT_OK,
                new Intent().putExtra("extra_profile_address", new AddressModel(home)));
        assertEquals(43.24, holder.getPresenter().getSelectedAddress().latitude, 0);
        // A payment selection result makes the holder load the order again, which the three rows
        // confirm.
        holder.onActivityResult(AppConstants.REQUEST_PAYMENT_SELECTION, Activity.RESULT_OK, new Intent());
        lines(details(holder), 3);

        // Each pair is a holder callback and the fragment class it must show in fragmentHolder.
        Object[][] screens = {
                {(Runnable) () -> holder.showEditNotes("s1", "No sugar", false), EditNotesFragment.class},
                {(Runnable) () -> holder.showNotes("vd", true), EditNotesFragment.class},
                {(Runnable) () -> holder.showFloorPlan("vd", false), FloorPlanFragment.class},
                {(Runnable) () -> holder.showPartySize(2), PartySizeFragment.class},
                {(Runnable) () -> holder.showScheduleOrder("vd", "s1", new Date()), OrderFragment.class},
                {(Runnable) () -> holder.showNotice(1, "Closed on Monday"), NoticeFragment.class},
                {(Runnable) () -> holder.showTipPicker(BigDecimal.TEN), TipFragment.class},
                {(Runnable) () -> holder.showAddPromoCode(), PromoCodeAddFragment.class},
                {(Runnable) () -> holder.showPromoCodes(List.of("SPRING"), true), PromoCodesListFragment.class},
                {(Runnable) () -> holder.showOrderReview(), OrderReviewFragment.class},
                {(Runnable) () -> holder.showContactMessage("Call us"), ContactMessageFragment.class},
                {(Runnable) () -> holder.showOrderStatus(new OrderDto(), null), OrderStatusFragment.class},
                {(Runnable) () -> holder.showStoreListOnMap(null), StoreListOnMapFragment.class},
                {(Runnable) () -> holder.showMenu(), ShoppingCartFragment.class},
                {(Runnable) () -> holder.showCartItemModifiers(line, store, espresso), ModifiersFragment.class},
        };
        for (Object[] screen : screens) {
            ((Runnable) screen[0]).run();
            // Waits for an instance and then checks the exact class, so a subclass shown instead
            // would fail.
            OrderTestSupport.waitUntil(() -> ((Class<?>) screen[1]).isInstance(holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder)));
            assertEquals(screen[1], holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder).getClass());
        }

        // The payment instrument sheet and the chooser are added to the parent fragment manager
        // and the contact check to the holder's own, so each is looked up where it goes; the wait
        // is on the chooser only.
        holder.showPaymentInstrumentSheet();
        holder.showChooser(List.of());
        holder.showVerifyContact();
        OrderTestSupport.waitUntil(() -> holder.getParentFragmentManager().findFragmentByTag("ChooserBottomSheetDialog") != null);
        assertTrue(holder.getParentFragmentManager().findFragmentByTag("PaymentInstrumentBottomSheet") instanceof PaymentInstrumentBottomSheet);
        assertTrue(holder.getChildFragmentManager().findFragmentByTag("VerifyContactFragment") instanceof VerifyContactFragment);
        // The privacy policy comes up as a dialog, which should be showing.
        holder.showPrivacyPolicy();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Activity activity = holder.requireActivity();
        holder.openHome();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        holder.openOrderHistory();
        Intent historyIntent = shadowOf(activity).getNextStartedActivity();
        // The history intent is started as a real MainActivity to check that it opens the order
        // history listing order 100.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, historyIntent).setup().get();
        OrderTestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof OrderHistoryFragment
                && OrderTestSupport.texts(main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder).getView())
                .contains("Order 100 · Green Leaf Dostyk"));
        assertTrue(OrderTestSupport.texts(main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder).getView())
                .contains("Order 100 · Green Leaf Dostyk"));
        // The URL becomes the started intent's data.
        holder.openUrl("https://example.com/terms", false);
        assertEquals("https://example.com/terms", shadowOf(activity).getNextStartedActivity().getDataString());

    }

    /** The store's last order as the vending flow keeps it (VendingOrderHelper: OrderTimestamp by store id). */
    static void cacheLastOrder(String storeId, String vdId, long ageMillis) {
        // The entry is the JSON of an OrderTimestamp dated ageMillis in the past, stored under the
        // store id; commit writes it at once, so the activity opened next reads it.
        LastOrderStorage.getPreferences().edit().putString(storeId, JsonUtils.toJson(
                new OrderTimestamp(vdId, new Date(System.currentTimeMillis() - ageMillis)))).commit();
    }

    @Test
    public void lastOrderIsReusedForItsStoreForADayThenCleared() {
        // An hour-old entry is within a day, so opening the store keeps it; it still reads back as
        // a CachedOrder naming fridge-7.
        cacheLastOrder("s3", "fridge-7", TimeUnit.HOURS.toMillis(1));
        OrderTestSupport.open(null, "s3", null);
        assertEquals("fridge-7", ((CachedOrder) JsonUtils.fromJson(LastOrderStorage.getPreferences().getString("s3", ""), CachedOrder.class)).getVdId());

        // At 25 hours the entry is older than a day, so opening the store removes it.
        cacheLastOrder("s3", "fridge-7", TimeUnit.HOURS.toMillis(25));
        OrderTestSupport.open(null, "s3", null);
        assertEquals("", LastOrderStorage.getPreferences().getString("s3", ""));
    }
}
