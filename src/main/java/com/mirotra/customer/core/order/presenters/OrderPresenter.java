/*
 * Presents a single order, identified by the id given at construction, on an OrderView and listens
 * for push updates for that id. loadOrder is the central fetch: it pulls the order from the
 * application's repository, keeps the payment processor from the response, maps the response to an
 * Order and caches it. reloadOrder, onPaymentRequested and getOrderItems are built on it.
 * submitOrder posts the order and installs the server's result as the current order. submitRating
 * rates the order and then fetches it again into the cached object. The cached order and the
 * payment processor stay null until a load succeeds, so members that read them without a null
 * check must run after loadOrder.
 */
package com.mirotra.customer.core.order.presenters;

import android.content.DialogInterface;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Alerts;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.common.push.PushManager;
import com.mirotra.customer.core.order.fragments.OrderHolderFragment;
import com.mirotra.customer.core.order.fragments.PromoCodeEntryFragment;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.FreeOrderItem;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.network.dtos.OrderRequest;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import com.mirotra.customer.core.order.vo.Order;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;
import com.mirotra.customer.core.store.network.dtos.Store;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import api.ApiResponse;

import cartmodels.CartLine;
import cartmodels.PaymentSummary;

import webview.LegalDocument;

import orderview.OrderView;

import payments.PaymentRequest;

import rx.Single;

import floorplan.FloorPlan;
import floorplan.FloorTable;

public class OrderPresenter implements OrderPresenterContract, PushManager.PushListener {
    private final OrderView view;
    private final String orderId;
    /**
     * Replaced on each successful loadOrder; getOrderTime, getOrderTitle and getOrderItems read it
     * with null checks, while updateTotal and onOrderReloaded do not.
     */
    private Order order;
    /**
     * Taken from each order response before mapping, so it can be newer than the cached order if
     * mapping fails.
     */
    private BasePaymentProcessor paymentProcessor;

    public OrderPresenter(final OrderView view, final String orderId) {
        this.view = view;
        this.orderId = orderId;
        // Registers for push updates under this order id as soon as the presenter is built;
        // onStop drops the registration and onStart makes it again.
        PushManager.getInstance().subscribe(orderId, this);
    }

    private void showOrderUnavailable(String msg) {
        view.showEmptyState();
    }

    /**
     * Shared by both stages of reloadOrder. Hiding loading first keeps the indicator from staying
     * up behind the error.
     */
    private void onLoadError(Throwable e) {
        view.hideLoading();
        view.showError(e);
    }

    /**
     * Returns the store's item list, not the order's orderItems; getOrderItems uses it after a
     * fresh load.
     */
    private static List getOrderItemsOf(Order o) {
        return o.store.items;
    }

    private void setOrder(Order order) {
        this.order = order;
    }

    private void setPaymentProcessor(OrderResponse response) {
        paymentProcessor = response.payment.getPaymentProcessor();
    }

    @Override
    public void onQuantityChanged(Integer quantity) {

    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onOrderItemAdded(CartItem item, StoreDto store) {

    }

    @Override
    public void onOrderItemRemoved(CartItem item) {

    }

    @Override
    public void onItemChanged(OrderDto2.FilterType filter) {

    }

    @Override
    public void onItemsLoaded(List<FreeOrderItem> items) {
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        view.showEmptyState();
    }

    @Override
    public void setEditable(boolean value) {

    }

    @Override
    public void onCallWaiter() {
        // Passes only the order id; the second argument is left null.
        view.callWaiter(orderId, null);
    }

    @Override
    public void onStoreLoaded(Store store) {
        Alerts.notSupported();
    }

    @Override
    public void onStoreSelected(Store store) {
        Alerts.notSupported();
    }

    @Override
    public void onFloorPlanSelected(FloorPlan selection, FloorTable table) {

    }

    @Override
    public void onLoadFailed(Throwable t) {

    }

    @Override
    public void onLoadFinished() {
        view.showEmptyState();
    }

    @Override
    public void onPickupTimeChanged(Date pickupTime) {

    }

    @Override
    public void setLoading(final boolean flag) {
    }

    @Override
    public void onDeliveryChanged() {

    }

    @Override
    public void onPaymentSelected(PaymentInstrument instrument, final boolean isExpressPaymentViaApp) {
    }

    @Override
    public void onCheckoutClicked() {

    }

    @Override
    public Boolean isPaymentEnabled() {
        // Dereferences paymentProcessor, so this throws if no loadOrder has succeeded yet.
        return paymentProcessor.options.enabled;
    }

    @Override
    public void onStart() {
        // Pairs with onStop. Together with the registration in the constructor, this restores push
        // updates each time the screen starts again.
        PushManager.getInstance().subscribe(orderId, this);
    }

    @Override
    public void onStop() {
        PushManager.getInstance().unsubscribe(orderId, this);
    }

    @Override
    public void onPaymentChanged(final PaymentInstrument instrument, final boolean isExpressPaymentViaApp) {
    }

    @Override
    public void onPaymentFailed(final PaymentInstrument instrument, boolean isExpressPaymentViaApp) {
        Alerts.notAvailable();
    }

    @Override
    public void onTipChanged(BigDecimal amount) {

    }

    /**
     * Runs in two stages. The repository first reloads by id, and the emitted id is ignored. Then
     * loadOrder fetches and caches the order, which also updates the payment processor. An error
     * in either stage goes to onLoadError, so loading is hidden on every outcome.
     */
    @Override
    public void reloadOrder() {
        view.showLoading();
        Application.getInstance().getOrderRepository().reloadOrder(orderId)
            .subscribe(
                id -> loadOrder().subscribe(loaded -> {
                    view.hideLoading();
                    view.showOrder((Order) loaded);
                }, error -> onLoadError((Throwable) error)),
                error -> onLoadError(error)
            );
    }

    @Override
    public void showEmptyState() {
        view.showEmptyState();
    }

    @Override
    public void onAddressChanged() {

    }

    @Override
    public void onErrorMessage(String message) {
        view.showEmptyState();
    }

    @Override
    public void submitOrder(final Order order) {
        view.showLoading();
        // Only the order id goes into the request; the local order is kept for merging in
        // onOrderSubmitted.
        Application.getInstance().getOrderRepository().postOrder(new OrderRequest(order.orderId))
                .subscribe(apiResponse -> onOrderSubmitted(order, apiResponse),
                        err -> onSubmitError(err));
    }

    /**
     * A null response or null data is ignored without any view update. Otherwise the current order
     * is cleared before the merged one is set, the view opens the id the server returned, and only
     * an OrderHolderFragment view is refreshed as well.
     */
    private void onOrderSubmitted(Order order, ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.data != null) {
            Application.getInstance().getOrderRepository().clearCurrentOrder();
            Application.getInstance().getOrderRepository().setCurrentOrder(mergeOrderDetails((OrderDto2) apiResponse.data, order));
            view.openNewOrder(((OrderDto2) apiResponse.data).getOrderId());

            if (view instanceof OrderHolderFragment)
                view.refresh();
        }
    }

    /**
     * Also used by onPaymentRequested, so load failures there are logged the same way.
     */
    private void onSubmitError(Throwable err) {
        Logger.logException(err);
        view.handleError(err);
    }

    @Override
    public void setFavorite(boolean favorite) {
        view.setOrderFavorite(orderId, favorite);
    }

    /**
     * After rating, the order is fetched again so onOrderReloaded can copy the server state into
     * the local order. A rating failure goes to onRatingError.
     */
    @Override
    public void submitRating(Integer rating) {
        view.showLoading();
        Application.getInstance().getOrderRepository().rateOrder(orderId, rating)
                .subscribe(response -> onRatingSubmitted(response),
                        error -> onRatingError(error));
    }

    /**
     * The rating response itself is unused; only its success triggers the fetch. An error in the
     * fetch goes straight to handleError.
     */
    private void onRatingSubmitted(ApiResponse response) {
        Application.getInstance().getOrderRepository().getOrder(orderId)
                .subscribe(orderResponse -> onOrderReloaded(orderResponse),
                        error -> view.handleError(error));
    }

    // Copies the store, order type and per-item data of the source order onto the new order
    private OrderDto2 mergeOrderDetails(OrderDto2 result, Order order) {
        // result is changed in place and returned as the same object.
        result.store = order.store;
        result.orderType = order.orderType;

        // Items are paired by index and both lists must be non-empty. Returned items past the end
        // of order.orderItems keep their own. For example, 3 returned items copy modifiers and
        // comment from source items 0, 1 and 2.
        if (result.items != null && result.items.size() > 0 &&
                order.orderItems != null && order.orderItems.size() > 0) {
            for (int i = 0; i < result.items.size() && i < order.orderItems.size(); i++) {
                result.items.get(i).modifiers = order.orderItems.get(i).modifiers;
                result.items.get(i).comment = order.orderItems.get(i).comment;
            }
        }
        return result;
    }

    private void onRatingError(Throwable error) {
        view.hideLoading();
        view.showError(error);
    }

    /**
     * Writes into the existing cached order instead of replacing it, so this needs a prior
     * successful load. The view is refreshed before loading is hidden and the order is shown.
     */
    private void onOrderReloaded(OrderResponse response) {
        order.copyFrom(response);
        view.refresh();
        view.hideLoading();
        view.showOrder(order);
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public void onErrorDialog(AddressModel model) {

    }

    @Override
    public Date getOrderTime() {
        // Null before the first successful load.
        return order != null ? order.deliveryTime : null;
    }

    @Override
    public void onTimeSlotChanged() {

    }

    @Override
    public void onModelLoaded(AddressModel model) {
        Alerts.notSupported();
    }

    @Override
    public void updateTotal() {
        // Reads order.note without a null check, so a loaded order is required.
        view.showNote(order.note, false);
    }

    @Override
    public void updateOrderAmount() {
        // Safe before loading; nothing is shown when there are no promo codes.
        if (order != null && order.hasPromoCodes()) {
            view.showPromoCodes(order.getPromoCodes(), false);
        }
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        view.setButtonsEnabled(enabled);
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public Single getNotSupportedSingle() {
        // Subscribers receive the NotSupportedException as an error at once.
        return Single.error(new NotSupportedException());
    }

    @Override
    public Single getPendingPayment() {
        // Returns null instead of a Single, so callers must check before subscribing.
        return null;
    }

    @Override
    public Single getPendingSingle() {
        return null;
    }

    @Override
    public void onItemTotalChanged(CartLine item, BigDecimal total, PaymentSummary totalSummary, String formattedTotal, String formattedPerQuantity) {

    }

    @Override
    public void onPaymentRequested(final PaymentRequest request) {
        // The order is fetched fresh before payment starts, so the payment uses current server
        // data. A failure is logged and shown.
        loadOrder().subscribe(order -> this.view.startPayment((Order) order)
                , e -> onSubmitError((Throwable) e)
        );
    }

    @Override
    public void onPromoCodesConfirmed(final List<String> promoCodes) {
        view.showEmptyState();
    }

    @Override
    public void onPromoCodeEditRequested(final PromoCodeEntryFragment.OnPromoCodeEnteredListener listener) {
    }

    @Override
    public void onPromoCodeAdded(String promoCode) {
    }

    @Override
    public Single findOrderPayment(String id) {
        // Returns null instead of a Single, like getPendingPayment.
        return null;
    }

    @Override
    public Single loadOrder() {
        // The side effects run on each successful emission, in this order: set the payment
        // processor from the raw response, map it to an Order, then cache it. If the mapper
        // throws, the processor is already updated but the cached order is not.
        return Application.getInstance().getOrderRepository().getOrder(orderId)
            .doOnSuccess(response -> setPaymentProcessor(response))
            .map(response -> mapOrderResponse(response))
            .doOnSuccess(order -> setOrder(order));
    }

    @Override
    public Single getPaymentMethodSelector() {
        return null;
    }

    private static Order mapOrderResponse(final OrderResponse response) {
        // Mapping is delegated to the application-wide order mapper.
        return Application.getInstance().getOrderMapper().createOrder(response);
    }

    @Override
    public void showMessage(String title, String body) {
        view.showMessage(title, body);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRefreshed() {

    }

    @Override
    public DialogInterface.OnClickListener getDialogClickListener() {
        return null;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void onDismiss() {
        view.showEmptyState();
    }

    @Override
    public void onEvent(LegalDocument document) {

    }

    @Override
    public Single getOrderItems() {
        // A cached order is answered at once with Single.just. Otherwise loadOrder runs first,
        // which also fills the cache for later calls.
        if (order == null)
            return loadOrder()
                .map(loaded -> getOrderItemsOf((Order) loaded));
        else
            return Single.just(order.store.items);
    }

    @Override
    public void onDialogError(String title, String body) {
        view.showEmptyState();
    }

    @Override
    public void onEmptyState() {
        view.showEmptyState();
    }

    @Override
    public void onCouponApplied() {

    }

    @Override
    public void onHelpRequested() {

    }

    @Override
    public String getOrderTitle() {
        // Returns null if the order is not loaded or has no store or store name.
        if (order != null && order.store != null && order.store.name != null) {
            return order.store.name;
        }
        return null;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

}
