package com.mirotra.customer.core.store.injection.presenter;

import android.view.View;

import com.google.gson.JsonElement;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.fragments.EditTimeFragment;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.models.CurrencyCode;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.order.model.OrderModel;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.store.fragments.MenuHolderFragment;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.MenuSelection;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;

import api.ApiResponse;
import cartmodels.CartLine;
import cartmodels.CartState;
import cartmodels.PaymentSummary;
import data.DataManager;
import rx.Single;
import support.ActionCallback;

/**
 * The presenter of a store's menu (MenuHolderFragment and its child screens): the store, the
 * category levels entered, the cart button, adding items to the store's draft order, and the
 * order time the menu is shown for.
 */
public class MenuCategoriesPresenter implements EditTimeFragment.DateSelectionListener {

    private final MenuHolderFragment view;
    private final OrderModel orderModel;
    private String storeId;
    private StoreDetails store;
    private final Deque<MenuSelection> categories = new ArrayDeque<>();
    private List<MenuSelection> lastMenu = new ArrayList<>();
    private boolean cartVisible = true;
    private String menuUpdated;

    public MenuCategoriesPresenter(MenuHolderFragment view, String storeId, OrderModel orderModel) {
        this.view = view;
        this.storeId = storeId;
        this.orderModel = orderModel;
        if (storeId != null) {
            Application.getInstance().getSessionRepository().selectStore(storeId);
        }
    }

    /** The store's draft order, kept with the screen's state. */
    public OrderDto getMenuState() {
        return storeId != null ? orderModel.getCurrentOrder(storeId, false) : null;
    }

    /** Puts the saved draft back when the app process lost it. */
    public void restoreMenuState(OrderDto draft) {
        if (draft.storeId != null && orderModel.getCurrentOrder(draft.storeId, false) == null) {
            orderModel.loadOrder(draft.storeId);
            orderModel.saveDraft(draft);
        }
    }

    /** Redraws the cart button, and asks the server whether the menu changed since it was loaded. */
    public void refreshCart() {
        drawCartButton();
        if (storeId != null && menuUpdated != null) {
            Application.getAppComponent().getStoreService().getMenuUpdated(storeId).subscribe(response -> {
                String updated = updatedOf(response);
                if (updated != null && !updated.equals(menuUpdated)) {
                    menuUpdated = updated;
                    view.onStoreUpdated();
                }
            }, error -> Logger.logException((Throwable) error));
        }
    }

    private void drawCartButton() {
        OrderDto order = getMenuState();
        view.drawOrderButton(new CartState(order != null ? order.itemCount : 0, cartVisible));
    }

    /** The category level entered last, or null at the top. */
    public MenuSelection getCurrentCategory() {
        return categories.peek();
    }

    public void popCategory() {
        categories.poll();
    }

    /** No category waits to be opened: the menu opens at its top level, or at a category's items. */
    public MenuSelection getPendingCategory() {
        return null;
    }

    public MenuSelection getSelectedCategory() {
        return getCurrentCategory();
    }

    /** A category with subcategories is entered as a level; any category goes to the screen. */
    public void openCategory(MenuSelection selection) {
        if (selection.subcategories != null && !selection.subcategories.isEmpty()) {
            categories.push(selection);
        }
        view.onCategorySelected(selection);
    }

    /** The categories of the level entered (all at the top), as a list the caller may change. */
    public List<MenuSelection> filterCategories(List<MenuSelection> menu) {
        lastMenu = menu;
        MenuSelection current = getCurrentCategory();
        return new ArrayList<>(current != null ? current.subcategories : menu);
    }

    /** Loads the store (the session's current store when none was given), selects it and draws its cart button. */
    public Single<StoreDetails> loadMenuModel(boolean inBackground) {
        Single<String> id = storeId != null ? Single.just(storeId)
                : Application.getInstance().getSessionRepository().getCurrentStore().map(tenant -> tenant.mainStoreId);
        return id.flatMap(storeId -> Application.getInstance().getStoreRepository().loadStore(storeId)).doOnSuccess(loaded -> {
            store = loaded;
            storeId = loaded.id;
            Application.getInstance().getSessionRepository().selectStore(storeId);
            drawCartButton();
            Application.getAppComponent().getStoreService().getMenuUpdated(storeId)
                    .subscribe(response -> menuUpdated = updatedOf(response), error -> Logger.logException((Throwable) error));
        });
    }

    /** When the menu last changed, from the answer to Stores/GetMenuUpdated. */
    private static String updatedOf(Object response) {
        JsonElement data = JsonUtils.getGson().toJsonTree(((ApiResponse<?>) response).data);
        return data.isJsonObject() && data.getAsJsonObject().has("updated") && !data.getAsJsonObject().get("updated").isJsonNull()
                ? data.getAsJsonObject().get("updated").getAsString() : null;
    }

    /** The store loaded for the menu, loading it first when needed. */
    public Single<StoreDetails> loadStore(boolean inBackground) {
        return store != null ? Single.just(store) : loadMenuModel(inBackground);
    }

    public StoreDetails getStore() {
        return store;
    }

    public void openCart() {
        Navigator.openCart(view.requireActivity(), null, storeId, false, null, false);
    }

    /** The lines of the store's draft. */
    public List<CartItem> getOrderItems() {
        OrderDto order = getMenuState();
        return order != null ? order.cartItems : new ArrayList<>();
    }

    /** An item tapped in a list: its details, from where it goes to the cart. */
    public void onItemClick(BarcodeLookupResult item) {
        view.showMenuItem(item, store);
    }

    /**
     * Puts one of the item into the cart: a weighted item asks for its amount first, an item with
     * options for the options.
     */
    public void addItem(BarcodeLookupResult item) {
        CartLine line = new CartLine(item);
        CurrencyCode currency = store.tenant != null ? store.tenant.currency : null;
        if (Boolean.TRUE.equals(item.weighted)) {
            line.weighted = Boolean.TRUE;
            line.measureUnit = item.measureUnit;
            view.requestMeasure(line, line.quantity, currency);
        } else if (item.options != null && !item.options.isEmpty()) {
            view.showModifiers(item, BigDecimal.ONE, currency);
        } else {
            orderModel.addItem(store, line, BigDecimal.ONE, null);
            view.onItemAdded();
            drawCartButton();
        }
    }

    /** Adds the measured (or chosen) amount of the line, closes the screen that asked for it. */
    public void addMeasuredItem(CartLine line, BigDecimal quantity, PaymentSummary paymentSummary, String measure) {
        orderModel.addItem(store, line, quantity, measure);
        cartVisible = true;
        view.resetMenu();
        view.onItemAdded();
        drawCartButton();
    }

    /** Hides the cart button while a screen over the menu (the measure) is open. */
    public void setBottomBarVisibility(int visibility) {
        cartVisible = visibility == View.VISIBLE;
        drawCartButton();
    }

    /** The time picker, starting at the time chosen for the store. */
    public void onFutureDateClick() {
        Date date = DataManager.getInstance().getOrderDate(storeId);
        view.showFutureMenuDate(date != null ? DateFormatter.formatIsoDate(date) : null);
    }

    /** The menu is shown again for the chosen time (null: now). */
    @Override
    public void onDateSelected(Date date) {
        DataManager.getInstance().setOrderDate(storeId, date);
        view.resetMenu();
    }

    /** Lines whose item left the menu go to the draft's unavailable items. */
    public void onItemsUnavailable() {
        OrderDto order = getMenuState();
        if (order != null) {
            orderModel.moveUnavailableItems(lastMenu, order.getId());
        }
        drawCartButton();
    }

    /** The store's name as the title; tapping it opens the store's details. */
    public void showStoreTitle(String name, ActionCallback onTitleClick) {
        view.setStoreTitleWithAbout(name, onTitleClick);
    }

    public void onTitleClick() {
        Navigator.openStoreDetails(view.requireActivity(), storeId, null);
    }

    /** The menu shows its categories on one page; nothing reads the page index. */
    public void setPageIndex(int pageIndex) {
    }
}
