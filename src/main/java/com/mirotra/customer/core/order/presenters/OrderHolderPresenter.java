package com.mirotra.customer.core.order.presenters;

import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.order.fragments.OrderHolderFragment;
import com.mirotra.customer.core.order.fragments.PromoCodeEntryFragment;
import com.mirotra.customer.core.order.repositories.OrderRepository;
import com.mirotra.customer.core.order.vo.BaseOrder;
import com.mirotra.customer.core.order.vo.Order;
import com.mirotra.customer.core.order.vo.OrderMapping;

import java.math.BigDecimal;

import cartmodels.CartLine;
import cartmodels.PaymentSummary;
import orderholder.OrderHolderView;
import rx.Single;
import ui.a_2;

/**
 * The order screen's presenter: loads the order shown by OrderHolderFragment and OrderFragment2
 * and runs its actions against the server (cancel, repeat, review, pay).
 */
public class OrderHolderPresenter implements OrderView, PromoCodeEntryFragment.OnPromoCodeEnteredListener {
    private final OrderHolderView view;
    private final OrderRepository repository;
    private final OrderMapping mapper;
    private final String orderId;
    private final String storeId;
    private Order order;
    private boolean paymentStarted;
    private AddressModel selectedAddress;

    public OrderHolderPresenter(OrderHolderView view, OrderRepository repository, OrderMapping mapper, String orderId, String storeId) {
        this.view = view;
        this.repository = repository;
        this.mapper = mapper;
        this.orderId = orderId;
        this.storeId = storeId;
    }

    /** An order id shows that order; without one the store's cart is shown. */
    @Override
    public void start(boolean openCheckout) {
        if (orderId != null) {
            view.showOrderDetails();
        } else {
            view.showMenu();
        }
    }

    @Override
    public Single<BaseOrder> getOrderObservable() {
        if (order != null) {
            return Single.just(order);
        }
        return repository.getOrder(orderId).o(response -> (BaseOrder) (order = mapper.createOrder(response)));
    }

    @Override
    public void refreshOrder() {
        order = null;
        view.showOrderDetails();
    }

    @Override
    public void cancelOrder() {
        view.showLoading();
        repository.cancelOrder(orderId).q(a_2.c()).w(response -> {
            view.hideLoading();
            refreshOrder();
        }, error -> {
            view.hideLoading();
            view.showError((Throwable) error);
        });
    }

    /** Places the same items again and opens the new order. */
    @Override
    public void repeatOrder(Order order) {
        view.showLoading();
        repository.repeatOrder(order).q(a_2.c()).w(created -> {
            view.hideLoading();
            view.replaceFragment(OrderHolderFragment.newInstance(created.id, storeId, 0, true, null, false));
        }, error -> {
            view.hideLoading();
            view.showError((Throwable) error);
        });
    }

    @Override
    public void leaveReview(boolean fromOrder) {
        view.showOrderReview();
    }

    @Override
    public boolean isPaymentStarted() {
        return paymentStarted;
    }

    /** The pay button and a verified contact both lead to the payment screen. */
    @Override
    public void onContactVerified() {
        paymentStarted = true;
        view.openPaymentSelection(orderId, null);
    }

    @Override
    public void onContactNotVerified() {
        view.showVerifyContact();
    }

    @Override
    public void onEmptyOrder() {
        view.setupHistoryButton();
    }

    @Override
    public void proceedToHistory() {
        view.openOrderHistory();
    }

    @Override
    public void submitPayment(CartLine cartLine, BigDecimal amount, PaymentSummary paymentSummary, String description, String metadata) {
        onContactVerified();
    }

    @Override
    public void onAddressSelected(AddressModel address) {
        selectedAddress = address;
        refreshOrder();
    }

    @Override
    public AddressModel getSelectedAddress() {
        return selectedAddress;
    }

    @Override
    public void onNoAddressSelected() {
        view.showStoreListOnMap(null);
    }

    /** Back from the payment screen: the order is read again to show its payment state. */
    @Override
    public void onPaymentSelected() {
        paymentStarted = false;
        refreshOrder();
    }

    /** A promo code typed on the add screen is listed with the order's codes. */
    @Override
    public void onPromoCodeAdded(String promoCode) {
        view.showPromoCodes(order != null ? order.getPromoCodes() : null, true);
    }
}
