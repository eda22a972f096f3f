/*
 * Contract a menu presenter uses to push state back to the menu screen: the order button from the
 * cart state, category selection, measure and modifier dialogs, the store title, opening items or
 * other stores, and which item is being processed. The interface fixes no order of calls.
 */
package menulisteners;

import com.mirotra.customer.core.common.models.CurrencyCode;
import com.mirotra.customer.core.store.misc.ModifierListItem;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.MenuSelection;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import java.math.BigDecimal;

import cartmodels.CartLine;
import cartmodels.CartState;
import support.ActionCallback;
import support.ModifierOptions;

/**
 * The menu screen as its presenter drives it.
 */
public interface MenuListener {
    void drawOrderButton(CartState cartState);

    void onCategorySelected(MenuSelection selection);

    /**
     * The requested line, a base quantity and the menu's currency are passed together, so the
     * screen can build the measure prompt without asking the presenter again.
     */
    void requestMeasure(CartLine requestedLine, BigDecimal baseQuantity, CurrencyCode menuCurrency);

    void editMeasuredItem(CartLine existingLine, CurrencyCode menuCurrency);

    void showFutureMenuDate(String restrictedFromDate);

    void setSearchVisibility(int visibility);

    void setStoreTitle(String storeName);

    void setStoreTitleWithAbout(String storeName, ActionCallback callback);

    void showModifierItem(ModifierListItem listItem, ModifierOptions menuOptions, StoreDetails menuModel, boolean temporaryItem);

    void resetMenu();

    void onOpenItemDetails(String itemId);

    void onOpenStore(String targetStoreId, String targetCategoryId);

    void onStoreUpdated();

    void showMenuItem(BarcodeLookupResult product, StoreDetails menuModel);

    void showModifiers(BarcodeLookupResult product, BigDecimal qty, CurrencyCode menuCurrency);

    void onItemAdded();

    /**
     * The id is a boxed Integer, so null can be passed.
     */
    void onProcessingItemChanged(Integer processingItemId);
}
