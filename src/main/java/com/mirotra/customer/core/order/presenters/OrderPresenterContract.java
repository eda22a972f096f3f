/*
 * Declares everything the order screens call on their presenter. It merges the listener interfaces
 * of the items, promo-code entry, promo-code list, payment-method, order and order-details
 * fragments with lifecycle, load, submit and UI-state calls. The Single-returning methods use raw
 * types, so callers cast the emitted value themselves.
 */
package com.mirotra.customer.core.order.presenters;

import android.content.DialogInterface;

import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.order.fragments.OrderDetailsFragment;
import com.mirotra.customer.core.order.fragments.OrderFragment;
import com.mirotra.customer.core.order.fragments.OrderItemsFragment;
import com.mirotra.customer.core.order.fragments.PromoCodeEntryFragment;
import com.mirotra.customer.core.order.fragments.PromoCodesListFragment;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.vo.Order;
import com.mirotra.customer.core.payment.fragments.PaymentMethodsFragment;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import java.math.BigDecimal;
import java.util.Date;

import cartmodels.CartLine;
import cartmodels.PaymentSummary;

import webview.LegalDocument;

import rx.Single;

public interface OrderPresenterContract
        extends
        OrderItemsFragment.Listener,
        PromoCodeEntryFragment.OnPromoCodeEnteredListener,
        PromoCodesListFragment.PromoCodesListener,
        PaymentMethodsFragment.Listener,
        OrderFragment.OrderFragmentCallbacks,
        OrderDetailsFragment.Listener {

    /**
     * Raw Single; OrderPresenter emits an Order, which callers such as reloadOrder and
     * onPaymentRequested cast.
     */
    Single loadOrder();

    /**
     * Expected to drive the view's loading state and show the refreshed order.
     */
    void reloadOrder();

    /**
     * OrderPresenter sends only the order's id and merges the server result with the given order.
     */
    void submitOrder(Order order);

    void submitRating(Integer rating);

    void setFavorite(boolean value);

    void setLoading(boolean flag);

    void setRefreshing(boolean refreshing);

    void showMessage(String title, String body);

    void setEditable(boolean value);

    boolean isReadOnly();

    /**
     * Boxed Boolean, unlike isReadOnly and isSupported.
     */
    Boolean isPaymentEnabled();

    void onResume();

    /**
     * Paired with onStop; OrderPresenter registers for push updates here and drops the
     * registration in onStop.
     */
    void onStart();

    void onStop();

    void onLayoutChanged();

    void onRefreshed();

    void onTimeSlotChanged();

    void onPickupTimeChanged(Date time);

    void onAddressChanged();

    void onDeliveryChanged();

    void onTipChanged(BigDecimal tip);

    void onCouponApplied();

    void onCheckoutClicked();

    /**
     * Redeclares a method from one of the extended listeners; OrderPresenter names the second
     * parameter isExpressPaymentViaApp.
     */
    @Override
    void onPaymentChanged(PaymentInstrument paymentInstrument, boolean isSelected);

    void onCancelClicked();

    void onDismiss();

    boolean isSupported();

    void onErrorDialog(AddressModel address);

    void onDialogError(String title, String message);

    DialogInterface.OnClickListener getDialogClickListener();

    void updateTotal();

    void updateOrderAmount();

    void setButtonsEnabled(boolean b);

    /**
     * Raw Single; OrderPresenter returns null here.
     */
    Single getPaymentMethodSelector();

    void onItemChanged(OrderDto2.FilterType filter);

    void onEmptyState();

    void showEmptyState();

    void onPaymentSelected(PaymentInstrument paymentInstrument, boolean isSelected);

    void onItemTotalChanged(CartLine item, BigDecimal total, PaymentSummary totalSummary, String formattedTotal, String formattedPerQuantity);

    void onHelpRequested();

    /**
     * Redeclared from an extended listener; OrderPresenter returns null rather than a Single.
     */
    @Override
    Single getPendingSingle();

    void onEvent(LegalDocument document);

    void onCallWaiter();

    void onOrderItemAdded(CartItem item, StoreDto store);

    void onOrderItemRemoved(CartItem item);

    void onQuantityChanged(Integer value);

    void onLoadFailed(Throwable t);

    void onLoadFinished();

    String getOrderTitle();

    /**
     * The id the presenter was built with, available before any load.
     */
    String getOrderId();
}
