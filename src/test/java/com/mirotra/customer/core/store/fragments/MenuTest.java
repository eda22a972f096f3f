/*
 * Runs the customer menu inside MainActivity against the test backend. openMenu waits for the
 * launcher's first fragment, switches to the menu section and waits until the category grid has
 * entries. The tests then work through categories, item details, the weighed-item and option
 * screens, the date screen and toolbar search. They read results from the view tree with texts and
 * withText, and from the menu presenter's order items. The order manager and DataManager persist
 * across tests, so a test that counts cart lines clears store "s1"'s order first.
 */
package com.mirotra.customer.core.store.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.main.MainActivity;
import com.mirotra.customer.core.order.model.OrderModel;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import data.DataManager;
import testsupport.Backend;

/** The menu from the start: the store's category grid, a category's items, the cart button's count, search and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class MenuTest {

    /**
     * Started once for the class; every test's activity loads store "s1" and its menu from it.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Depth-first, in child order, so the list order matches what the screen shows and can be
     * compared with List.equals. Buttons and EditTexts count as TextViews. A TextView is checked
     * only for its own visibility, not its parents'. Any non-group view other than a TextView adds
     * nothing.
     */
    static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            result.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    /**
     * Returns the first match in depth-first order, or null if none. Matching is by prefix, so
     * "Espresso" also finds "Espresso KZT880 ×1". Unlike texts, it does not skip hidden views.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static MenuHolderFragment openMenu(MainActivity activity) {
        // After the launcher's start screen, which it picks from the tenant.
        Backend.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) != null);
        // Picks the menu section from the activity's menu. Idling the looper runs the fragment
        // change this triggers.
        shadowOf(activity).clickMenuItem(R.id.section_menu);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the grid both exists and has at least one category, so the menu data has
        // arrived before any test clicks in it.
        Backend.waitUntil(() -> activity.findViewById(R.id.restaurant_menu_categories_list) != null
                && ((RecyclerView) activity.findViewById(R.id.restaurant_menu_categories_list)).getAdapter().getItemCount() > 0);
        // By this point the activity's fragmentHolder holds the menu holder, whose own child
        // fragmentHolder swaps between categories and items.
        return (MenuHolderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    /** Taps the item in the category, then its details' add button. */
    static void addFromCategory(MainActivity activity, MenuHolderFragment holder, String category, String item) {
        // The item is looked up in the holder's inner fragmentHolder only after waiting, because
        // the category's items load asynchronously.
        withText(activity.findViewById(R.id.restaurant_menu_categories_list), category).performClick();
        Backend.waitUntil(() -> withText(holder.getView().findViewById(R.id.fragmentHolder), item) != null);
        withText(holder.getView().findViewById(R.id.fragmentHolder), item).performClick();
        // The item opens a details dialog; its positive button adds the item.
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void categoriesItemsCartCountSearchAndBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the draft for "s1" makes the toolbar count below start from zero, whatever
        // earlier tests left.
        Application.getAppComponent().orderManager().clearOrder("s1");
        MenuHolderFragment holder = openMenu(activity);
        RecyclerView grid = activity.findViewById(R.id.restaurant_menu_categories_list);
        // Exactly these six tiles in this order; any extra visible text in the grid would fail the
        // check.
        assertEquals(List.of("Breakfast deal", "New", "Popular", "Coffee", "Food", "Desserts"), texts(grid));

        withText(grid, "Coffee").performClick();
        Backend.waitUntil(() -> withText(holder.getView().findViewById(R.id.fragmentHolder), "Espresso") != null);
        // Choosing a category replaces the categories page with the items page inside the holder.
        assertTrue(holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof MenuItemsAndCategoriesFragment);
        withText(holder.getView().findViewById(R.id.fragmentHolder), "Espresso").performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One add with quantity 1 gives a toolbar count of "1", and the item row then shows its
        // price and ×1.
        Backend.waitUntil(() -> "1".contentEquals(((TextView) activity.findViewById(R.id.toolbar_cartQuantity)).getText()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.toolbar_cartQuantity)).getText().toString());
        assertTrue(texts(holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder).getView()).contains("Espresso KZT880 ×1"));

        // Back pops the items page and returns the holder to the categories page, not out of the
        // menu.
        activity.onBackPressed();
        Backend.waitUntil(() -> holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof MenuCategoriesFragment);
        assertTrue(holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof MenuCategoriesFragment);

        // search in the toolbar: the items whose name holds the text, after typing pauses
        SearchView search = activity.findViewById(R.id.searchView);
        // The query is set without submitting, so only the typing-pause path triggers the search.
        search.setIconified(false);
        search.setQuery("soup", false);
        // Advancing the looper 800 ms lets the pause elapse, so the delayed search runs. Its
        // results show in the fragment tagged MenuItemsFragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Fragment found = holder.getChildFragmentManager().findFragmentByTag("MenuItemsFragment");
        // Only "Lentil Soup" holds "soup", so one text, its name with price, is expected.
        Backend.waitUntil(() -> texts(found.getView()).size() == 1);
        assertEquals(List.of("Lentil Soup KZT2,600"), texts(found.getView()));
    }

    @Test
    public void cartButtonCountsTheDraftOnceTheMenuHasLoaded() {
        OrderModel orders = Application.getAppComponent().orderManager();
        orders.clearOrder("s1");
        // The draft is built before the activity starts: Espresso with quantity 2, plus a line for
        // "i99", which the menu does not list.
        orders.addItem((StoreDetails) Backend.await(Application.getInstance().getStoreRepository().loadStore("s1")),
                ShoppingCartFragmentTest.line("i1", "Espresso", 880), BigDecimal.valueOf(2), null);
        // a line whose item the menu no longer has is named to the user and not counted
        orders.addItem((StoreDetails) Backend.await(Application.getInstance().getStoreRepository().loadStore("s1")),
                ShoppingCartFragmentTest.line("i99", "Plum Cake", 900), BigDecimal.ONE, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMenu(activity);
        // Once the menu loads, the dialog names the line it can no longer match.
        assertEquals("Some items of the order are no longer available.\nPlum Cake",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The count "2" is Espresso's quantity alone; the dropped Plum Cake adds nothing.
        assertEquals("2", ((TextView) activity.findViewById(R.id.toolbar_cartQuantity)).getText().toString());
    }

    @Test
    public void subcategoryListsItsItems() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuHolderFragment holder = openMenu(activity);
        // A category with subcategories shows them in the same grid instead of opening an items
        // page.
        withText(activity.findViewById(R.id.restaurant_menu_categories_list), "Desserts").performClick();
        Backend.waitUntil(() -> withText(activity.findViewById(R.id.restaurant_menu_categories_list), "Tarts") != null);
        withText(activity.findViewById(R.id.restaurant_menu_categories_list), "Tarts").performClick();
        Backend.waitUntil(() -> withText(holder.getView().findViewById(R.id.fragmentHolder), "Lemon Tart") != null);
        // The subcategory's page lists only its own item, with its price.
        assertEquals(List.of("Lemon Tart KZT1,800"), texts(holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolder).getView()));
    }

    @Test
    public void weighedItemTakesAnAmountAndAddsTheMeasuredLine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application.getAppComponent().orderManager().clearOrder("s1");
        MenuHolderFragment holder = openMenu(activity);
        addFromCategory(activity, holder, "Food", "Farm Cheese");
        // Adding a weighed item opens a measure screen instead of adding a line at once.
        Backend.waitUntil(() -> activity.findViewById(R.id.measureDone) != null);

        EditText amount = activity.findViewById(R.id.measureAmount);
        Button done = activity.findViewById(R.id.measureDone);
        assertEquals("Kilogram, kg", ((TextView) activity.findViewById(R.id.measureTitle)).getText().toString());
        // Done stays disabled until an amount is typed.
        assertFalse(done.isEnabled());
        amount.setText("0.25");
        assertTrue(done.isEnabled());
        // 0.25 kg for KZT1,000 implies KZT4,000 per kilogram.
        assertEquals("Add for KZT1,000", done.getText().toString());
        done.performClick();
        Backend.waitUntil(() -> activity.findViewById(R.id.measureDone) == null);

        List<CartItem> lines = holder.getMenuPresenter().getOrderItems();
        assertEquals(1, lines.size());
        // The measured amount and unit go into the line's name. The count of 1 is the number of
        // lines, not the 0.25 kg.
        assertEquals("Farm Cheese 0.25 kg", lines.get(0).name);
        // compareTo ignores scale, so 1000 and 1000.00 both pass.
        assertEquals(0, new BigDecimal("1000").compareTo(lines.get(0).price));
        assertEquals("1", ((TextView) activity.findViewById(R.id.toolbar_cartQuantity)).getText().toString());
    }

    @Test
    public void optionRowIsChosenWithItsQuantityAndGoesWithTheLine() {
        MenuHolderFragment holder = openCappuccinoOptions();

        // a row opens its own screen, which chooses it with a quantity
        View options = holder.getChildFragmentManager().findFragmentByTag("ModifiersFragment").getView();
        chooseOption(options, "Extra shot", "2");
        assertTrue(((CheckBox) withText(options, "Extra shot")).isChecked());
        // subList skips the page's first text. Only the chosen row is followed by its quantity;
        // Oat milk, unchosen, has none.
        assertEquals(List.of("Oat milk +KZT200", "Extra shot +KZT320", "×2"), texts(options).subList(1, 4));

        options.findViewById(R.id.modifiers_add).performClick();
        CartItem line = holder.getMenuPresenter().getOrderItems().get(0);
        assertEquals("Cappuccino (Extra shot ×2)", line.name);
        // The line price is 2000 with two extra shots chosen.
        assertEquals(0, new BigDecimal("2000").compareTo(line.price));
        // The line carries the option's id "o2" with quantity 2, and the quantity also appears in
        // the line's name.
        assertEquals(List.of("o2", 2), List.of(line.options.get(0).itemId, line.options.get(0).quantity));
    }

    @Test
    public void optionRowShowsTheQuantityTheLineCarriesAndZeroLeavesItUnchosen() {
        MenuHolderFragment holder = openCappuccinoOptions();

        // none typed, and a number too long for an int: the row and the line carry ×1; 0: unchosen
        View options = holder.getChildFragmentManager().findFragmentByTag("ModifiersFragment").getView();
        // An empty quantity still chooses the row.
        chooseOption(options, "Oat milk", "");
        // A value too large for an int is not rejected; the row shows ×1 as it does for an empty
        // one.
        chooseOption(options, "Extra shot", "99999999999");
        assertEquals(List.of("Oat milk +KZT200", "×1", "Extra shot +KZT320", "×1"), texts(options).subList(1, 5));
        // Zero unchecks a row that was chosen.
        chooseOption(options, "Extra shot", "0");
        assertFalse(((CheckBox) withText(options, "Extra shot")).isChecked());

        options.findViewById(R.id.modifiers_add).performClick();
        CartItem line = holder.getMenuPresenter().getOrderItems().get(0);
        // A quantity of 1 adds no ×1 to the line name, and the unchosen Extra shot is absent from
        // both name and options.
        assertEquals("Cappuccino (Oat milk)", line.name);
        assertEquals(List.of(List.of("o1", 1)), line.options.stream().map(o -> List.of(o.itemId, o.quantity)).collect(Collectors.toList()));
    }

    /** From the launcher's menu, with the store's cart cleared: Cappuccino's options page. */
    private static MenuHolderFragment openCappuccinoOptions() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The draft is cleared after the activity starts but before the menu opens, so get(0) in
        // the callers is the Cappuccino line.
        Application.getAppComponent().orderManager().clearOrder("s1");
        MenuHolderFragment holder = openMenu(activity);
        addFromCategory(activity, holder, "Coffee", "Cappuccino");
        // Cappuccino's details lead to its options page, which is ready once its add button
        // exists.
        Backend.waitUntil(() -> activity.findViewById(R.id.modifiers_add) != null);
        return holder;
    }

    /** Opens the option's row screen, types the quantity and confirms. */
    private static void chooseOption(View options, String name, String quantity) {
        // Each option row opens its own dialog for the quantity.
        withText(options, name).performClick();
        // Idling shows the dialog, so getLatestDialog returns the row's dialog and not an older
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog row = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) row.findViewById(R.id.modifier_quantity)).setText(quantity);
        row.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the updates from confirming, so the row's checkbox and quantity text reflect the
        // choice before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void futureMenuDateIsChosenAndTheMenuReloadsForIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuHolderFragment holder = openMenu(activity);
        holder.getMenuPresenter().onFutureDateClick();
        Backend.waitUntil(() -> activity.findViewById(R.id.order_timeDone) != null);
        // The date screen opens with ASAP on.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.order_asapSwitch)).isChecked());

        activity.findViewById(R.id.order_date).performClick();
        // Clicking the date field opens a DatePickerDialog, the latest dialog at this point.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming a date turns ASAP off.
        assertFalse(((SwitchCompat) activity.findViewById(R.id.order_asapSwitch)).isChecked());
        activity.findViewById(R.id.order_timeDone).performClick();
        // Done closes the date screen and the menu reloads for the chosen date, so the wait also
        // needs categories back in the grid.
        Backend.waitUntil(() -> activity.findViewById(R.id.order_timeDone) == null
                && ((RecyclerView) activity.findViewById(R.id.restaurant_menu_categories_list)).getAdapter().getItemCount() > 0);

        Date chosen = DataManager.getInstance().getOrderDate("s1");
        Calendar day = Calendar.getInstance();
        day.setTime(chosen);
        // The saved date is compared by day of year with the tomorrow computed above.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), day.get(Calendar.DAY_OF_YEAR));

        // ASAP again: no time is kept for the store
        holder.getMenuPresenter().onFutureDateClick();
        Backend.waitUntil(() -> activity.findViewById(R.id.order_timeDone) != null);
        ((SwitchCompat) activity.findViewById(R.id.order_asapSwitch)).setChecked(true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.order_timeDone).performClick();
        Backend.waitUntil(() -> activity.findViewById(R.id.order_timeDone) == null);
        // With ASAP on again, Done leaves no order date stored for "s1".
        assertNull(DataManager.getInstance().getOrderDate("s1"));
    }
}
