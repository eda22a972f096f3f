/*
 * Robolectric tests that drive the order screen's cart against the test backend, which is started
 * once for the class. Each test puts items into store s1's draft through the app's order manager.
 * It then opens OrderActivity from the intent that Navigator.openCart or the menu's cart button
 * started, and runs the main looper through Backend.waitUntil until the cart's list shows the
 * expected rows. The order manager and the backend state are shared by all tests, so each test
 * clears the s1 draft first. Any backend field a test changes is put back in a finally block.
 */
package com.mirotra.customer.core.store.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mirotra.customer.core.auth.activities.SignInActivity;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.main.MainActivity;
import com.mirotra.customer.core.order.activities.OrderActivity;
import com.mirotra.customer.core.order.model.OrderModel;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;
import java.util.function.Supplier;

import cartmodels.CartLine;
import testsupport.Backend;

/** The cart in the order screen as Navigator.openCart opens it: the store's draft cut to the stock, a line removed, checkout, the call to the store; the cut kept in the draft, so the menu's cart button counts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class ShoppingCartFragmentTest {

    /**
     * Runs before any activity is built, so the app's base URL already points at the backend when
     * screens load.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Gives only id, name and a whole-number price to the lookup result; for example, 3160 becomes
     * BigDecimal 3160, which the cart shows as "KZT3,160".
     */
    static CartLine line(String id, String name, int price) {
        BarcodeLookupResult item = new BarcodeLookupResult();
        item.id = id;
        item.name = name;
        item.price = BigDecimal.valueOf(price);
        return new CartLine(item);
    }

    /** Store s1's cart in the order screen as Navigator.openCart opens it, once it shows that many rows. */
    private static OrderActivity openCart(int rows) {
        // MainActivity serves here only as the activity whose next started intent is the cart
        // intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openCart(main, null, "s1", false, null, false);
        // Robolectric does not start the requested activity by itself, so the recorded intent is
        // replayed into a new OrderActivity.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Both checks are needed: the cart fragment's view may still be null after setup, and the
        // rows appear only once the backend answers. If the count never matches, the wait gives up
        // after 10 s and the caller's asserts fail.
        Backend.waitUntil(() -> cart(activity) != null && ((RecyclerView) cart(activity).findViewById(R.id.itemsList)).getChildCount() == rows);
        return activity;
    }

    /** The cart in the order screen; a change shows it anew. */
    private static View cart(OrderActivity activity) {
        // Looks two fragment managers deep, from fragmentContainer down to its child
        // fragmentHolder. The view is looked up on every call because the cart is shown anew after
        // a change, so a view held from before could be stale.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                .getChildFragmentManager().findFragmentById(R.id.fragmentHolder).getView();
    }

    @Test
    public void cartListsStockLimitedLinesRemovesChecksOutAndCallsTheStore() {
        OrderModel orders = Application.getAppComponent().orderManager();
        StoreDetails store = (StoreDetails) Backend.await(Application.getInstance().getStoreRepository().loadStore("s1"));
        orders.clearOrder("s1");
        // Three toasts are asked for, but the rows below show ×2 plus a short-of-stock row, so the
        // cart cuts the quantity to the stock of 2.
        orders.addItem(store, line("i5", "Avocado Toast", 3160), BigDecimal.valueOf(3), null);
        orders.addItem(store, line("i1", "Espresso", 880), BigDecimal.ONE, null);

        // Three rows are expected: the two item lines and the stock note.
        OrderActivity activity = openCart(3);
        // A Supplier is used so that every use reads the cart as it is shown now, not as it was
        // before a change.
        Supplier<View> cart = () -> cart(activity);
        RecyclerView lines = cart.get().findViewById(R.id.itemsList);
        // Each line row gives its title, then Edit and Remove, in that order; the stock note
        // follows as its own row.
        assertEquals(List.of("Avocado Toast ×2 KZT3,160", "Edit", "Remove", "Espresso ×1 KZT880", "Edit", "Remove",
                "Avocado Toast (2): short of stock"), MenuTest.texts(lines));

        ((ViewGroup) lines.getChildAt(1)).getChildAt(2).performClick();
        // After the click on the second row's third child, which is the Espresso Remove button
        // going by the text order, two rows are left: the toast line and its stock note.
        Backend.waitUntil(() -> cart.get() != null && ((RecyclerView) cart.get().findViewById(R.id.itemsList)).getChildCount() == 2);
        // The draft count is 2: three toasts cut to two, and the Espresso removed, which shows the
        // cut was written back to the order.
        assertEquals(2, orders.getCurrentOrder("s1", false).itemCount);

        Button checkout = cart.get().findViewById(R.id.checkoutButton);
        // With no user signed in, checkout reads Sign in, and clicking it starts SignInActivity
        // rather than checkout.
        assertEquals("Sign in", checkout.getText().toString());
        checkout.performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // opened from the menu, the cart calls the store and shows no clear button
        assertFalse(MenuTest.texts(cart.get()).contains("Clear"));
        // The contact button starts a dial intent with the store's phone number from the backend.
        cart.get().findViewById(R.id.contactButton).performClick();
        // peek leaves the intent in place, so the get below can still read it after the wait.
        Backend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("tel:+7 727 355 0101", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aStoreCheckedAgainKeepsTheLinesShown() {
        // the store's tenant comes without its currency, so the cart offers to check the store again
        JsonObject tenant = Backend.state().find("stores", "id", "s1").getAsJsonObject("tenant");
        // Removing currency from the shared backend record makes the cart offer to check the store
        // again; the finally block always puts KZT back so other tests see a complete tenant.
        tenant.remove("currency");
        try {
            OrderModel orders = Application.getAppComponent().orderManager();
            orders.clearOrder("s1");
            orders.addItem((StoreDetails) Backend.await(Application.getInstance().getStoreRepository().loadStore("s1")),
                    line("i1", "Espresso", 880), BigDecimal.ONE, null);
            // Two rows are expected: the Espresso line and the extra row that the missing currency
            // brings.
            OrderActivity activity = openCart(2);
            RecyclerView lines = cart(activity).findViewById(R.id.itemsList);

            // The currency comes back before the click, so the check returns a complete store.
            tenant.addProperty("currency", "KZT");
            ((ViewGroup) lines.getChildAt(0)).getChildAt(0).performClick();
            // Waits on the same RecyclerView held from before, so the extra row must go while the
            // Espresso line stays in place.
            Backend.waitUntil(() -> lines.getChildCount() == 1);
            assertTrue(MenuTest.texts(lines).get(0).startsWith("Espresso ×1"));
            // The content stays visible after the check; the cart does not fall back to a hidden
            // or loading state.
            assertEquals(View.VISIBLE, cart(activity).findViewById(R.id.content_ui).getVisibility());
        } finally {
            // Runs even when an assert fails, so the shared backend record never keeps the change.
            tenant.addProperty("currency", "KZT");
        }
    }

    @Test
    public void stockCutIsWhatTheDraftHoldsSoTheMenuBadgeFollowsIt() {
        OrderModel orders = Application.getAppComponent().orderManager();
        orders.clearOrder("s1");
        orders.addItem((StoreDetails) Backend.await(Application.getInstance().getStoreRepository().loadStore("s1")),
                line("i10", "Lemon Tart", 1800), BigDecimal.valueOf(2), null);
        // The controller is kept so the menu can be paused while the cart is open and resumed
        // afterwards, as it would be in use.
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        // The cart button is in the menu's toolbar, so the menu is opened before the button is
        // clicked.
        MenuTest.openMenu(menu.get());
        menu.get().findViewById(R.id.toolbar_cartButton).performClick();
        menu.pause();
        ActivityController<OrderActivity> cart = Robolectric.buildActivity(OrderActivity.class, shadowOf(menu.get()).getNextStartedActivity()).setup();
        Supplier<View> lines = () -> cart.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                .getChildFragmentManager().findFragmentById(R.id.fragmentHolder).getView().findViewById(R.id.itemsList);
        // Waits for the cut line itself, not a row count, because the fragment and its list load
        // in steps.
        Backend.waitUntil(() -> lines.get() != null && MenuTest.texts(lines.get()).contains("Lemon Tart ×1 KZT1,800"));
        assertEquals("Lemon Tart ×1 KZT1,800", MenuTest.texts(lines.get()).get(0));

        // back to the menu: the cart saved its order on leaving
        cart.pause().stop().destroy();
        // The resumed menu reads the saved draft again; a badge of "1" rather than 2 shows that
        // the stock cut is what was stored.
        menu.resume();
        assertEquals("1", ((TextView) menu.get().findViewById(R.id.toolbar_cartQuantity)).getText().toString());
    }
}
