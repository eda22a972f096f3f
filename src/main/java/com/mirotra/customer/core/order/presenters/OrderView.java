package com.mirotra.customer.core.order.presenters;

import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.vo.BaseOrder;
import com.mirotra.customer.core.order.vo.Order;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import java.math.BigDecimal;

import cartmodels.CartLine;
import cartmodels.PaymentSummary;
import rx.Single;

/**
 * The presenter of the order screen (OrderHolderFragment and its child OrderFragment2).
 */
public interface OrderView {
    /** Loads the order and shows the first screen; openCheckout goes straight to the checkout. */
    void start(boolean openCheckout);

    /** The order to render: an Order, or an Order2 for a draft. */
    Single<BaseOrder> getOrderObservable();

    void refreshOrder();

    void cancelOrder();

    void repeatOrder(Order order);

    void leaveReview(boolean fromOrder);

    void rateOrder(Integer rating);

    boolean isPaymentStarted();

    void onContactVerified();

    void onContactNotVerified();

    void onEmptyOrder();

    /** The checkout's promo codes are asked for, to add to and confirm. */
    void onPromoCodesRequested();

    void proceedToHistory();

    void replaceEditedItem(CartLine cartLine, BigDecimal quantity, PaymentSummary paymentSummary, String currencyCode, String measureName);

    void onAddressSelected(AddressModel address);

    /** The delivery address chosen last (onAddressSelected), or null. */
    AddressModel getSelectedAddress();

    void onNoAddressSelected();

    void onPaymentSelected();

    /** The key of the cart the screen shows: the tenant, a store, whose draft it is. */
    String getTenantId();

    String getStoreId();

    /** The cart was opened from a store's menu. */
    boolean isOpenedFromMenu();

    /** The cart was saved as the draft to check out. */
    void onOrderSaved();

    /** Back to the store's menu to shop. */
    void openMenu();

    void onItemEdited(CartItem item, StoreDto tenant);

    void onItemRemoved(CartItem item);
}
