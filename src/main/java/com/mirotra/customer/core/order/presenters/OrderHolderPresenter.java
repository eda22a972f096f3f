package com.mirotra.customer.core.order.presenters;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.order.model.OrderModel;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderResponse;
import com.mirotra.customer.core.order.fragments.OrderHolderFragment;
import com.mirotra.customer.core.order.fragments.PromoCodeEntryFragment;
import com.mirotra.customer.core.order.fragments.PromoCodesListFragment;
import com.mirotra.customer.core.order.repositories.OrderRepository;
import com.mirotra.customer.core.order.vo.BaseOrder;
import com.mirotra.customer.core.order.vo.Order;
import com.mirotra.customer.core.order.vo.Order2;
import com.mirotra.customer.core.order.vo.OrderMapping;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.mirotra.customer.core.store.network.dtos.StoreDto;

import java.math.BigDecimal;
import java.util.List;

import cartmodels.CartLine;
import cartmodels.PaymentSummary;
import data.DataManager;
import orderholder.OrderHolderView;
import responses.ProfileResponse;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The order screen's presenter: loads the order shown by OrderHolderFragment and OrderFragment2
 * and runs its actions against the server (cancel, repeat, review, pay); without an order it
 * serves the store's cart (ShoppingCartFragment), whose checkout places the order.
 */
public class OrderHolderPresenter implements OrderView, PromoCodeEntryFragment.OnPromoCodeEnteredListener,
        PromoCodesListFragment.PromoCodesListener {
    private final OrderHolderView view;
    private final OrderRepository repository;
    private final OrderMapping mapper;
    private final String orderId;
    private final String storeId;
    private final boolean isOrderView;
    /** The refrigerator the order is for (the screen's vd_id, or the store's last order's); may be null. */
    private final String vdId;
    /** The drafts (carts); PresenterMembersInjector sets it. */
    OrderModel orderService;
    private Order order;
    private Order2 checkout;
    private boolean paymentStarted;
    /** Set once the profile has a confirmed contact: pay then goes on without reading it again. */
    private boolean contactChecked;
    private AddressModel selectedAddress;
    private PromoCodeEntryFragment.OnPromoCodeEnteredListener promoCodeList;
    private CartItem editedItem;
    private StoreDetails editedItemStore;

    public OrderHolderPresenter(OrderHolderView view, OrderRepository repository, OrderMapping mapper, String orderId, String storeId,
                                boolean isOrderView, String vdId) {
        this.view = view;
        this.repository = repository;
        this.mapper = mapper;
        this.orderId = orderId;
        this.storeId = storeId;
        this.isOrderView = isOrderView;
        this.vdId = vdId;
    }

    /** An order id shows that order, openCheckout the cart's checkout; else the store's cart is shown. */
    @Override
    public void start(boolean openCheckout) {
        if (orderId != null || openCheckout) {
            view.showOrderDetails();
        } else {
            view.showMenu();
        }
    }

    /** The order; without one, the checkout of the store's cart (its lines and their total). */
    @Override
    public Single<BaseOrder> getOrderObservable() {
        if (order != null) {
            return Single.just(order);
        }
        if (orderId == null) {
            OrderDto draft = orderService.getCurrentOrder(storeId, true);
            draft.total = BigDecimal.ZERO;
            for (CartItem line : draft.cartItems) {
                draft.total = draft.total.add(line.price.multiply(BigDecimal.valueOf(line.quantity)));
            }
            return Application.getInstance().getStoreRepository().loadStore(storeId)
                    .map(store -> (BaseOrder) (checkout = mapper.createDetails(draft, null, store, null)));
        }
        return repository.getOrder(orderId).doOnError(this::keepRedirect).map(response -> (BaseOrder) (order = mapper.createOrder(response)));
    }

    /**
     * An order that the server answers with an invalid status and a redirect URL: the URL goes on
     * the store's current order, where the order screen looks for it (OrderFragment2.tryRedirect).
     */
    private void keepRedirect(Throwable error) {
        Object answer = error instanceof PosErrorContainer ? ((PosErrorContainer) error).getData() : null;
        if (answer instanceof OrderResponse) {
            orderService.getCurrentOrder(storeId, true).redirectUrl = ((OrderResponse) answer).redirectUrl;
        }
    }

    @Override
    public void refreshOrder() {
        order = null;
        view.showOrderDetails();
    }

    @Override
    public void cancelOrder() {
        view.showLoading();
        repository.cancelOrder(orderId).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            view.hideLoading();
            refreshOrder();
        }, error -> {
            view.hideLoading();
            view.showError(error);
        });
    }

    /** Places the same items again and opens the new order. */
    @Override
    public void repeatOrder(Order order) {
        view.showLoading();
        repository.repeatOrder(order).observeOn(AndroidSchedulers.mainThread()).subscribe(created -> {
            view.hideLoading();
            view.replaceFragment(OrderHolderFragment.newInstance(created.id, storeId, 0, true, null, false));
        }, error -> {
            view.hideLoading();
            view.showError(error);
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

    /**
     * The pay button and a verified contact both lead to the payment screen; at the checkout the
     * cart is placed as an order first, which is then shown.
     */
    @Override
    public void onContactVerified() {
        if (!contactChecked) {
            // Before paying, a user without a confirmed contact is asked to verify one.
            Application.getAppComponent().getProfileService().getProfile().observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                for (ContactDto contact : ((ProfileResponse) response).profile.contacts) {
                    contactChecked |= contact.isConfirmed;
                }
                if (contactChecked) {
                    onContactVerified();
                } else {
                    onContactNotVerified();
                }
            }, error -> view.showError((Throwable) error));
            return;
        }
        paymentStarted = true;
        if (orderId != null) {
            view.openPaymentSelection(orderId, null);
            return;
        }
        view.showLoading();
        OrderDto draft = orderService.getCurrentOrder(storeId, true);
        if (vdId != null) {
            draft.setRefrigeratorId(vdId);
        }
        repository.createOrder(draft).observeOn(AndroidSchedulers.mainThread()).subscribe(created -> {
            view.hideLoading();
            orderService.clearOrder(storeId);
            view.onOrderSubmitted(checkout);
            view.replaceFragment(OrderHolderFragment.newInstance(created.id, storeId, 0, false, null, false));
            view.openPaymentSelection(created.id, checkout.paymentInstrument);
        }, error -> {
            view.hideLoading();
            view.showError(error);
        });
    }

    @Override
    public void onContactNotVerified() {
        view.showVerifyContact();
    }

    @Override
    public void onEmptyOrder() {
        view.setupHistoryButton();
    }

    /** The checkout's promo codes open in their list, where codes are added and confirmed. */
    @Override
    public void onPromoCodesRequested() {
        view.showPromoCodes(orderService.getCurrentOrder(storeId, true).promoCodes, true);
    }

    @Override
    public void proceedToHistory() {
        view.openOrderHistory();
    }

    /** The review from the review screen: sent, then back to the order, read again with it. */
    @Override
    public void rateOrder(Integer rating) {
        view.showLoading();
        repository.rateOrder(orderId, rating).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            view.hideLoading();
            order = null;
            view.handleBackPressed();
        }, error -> {
            view.hideLoading();
            view.showError(error);
        });
    }

    /** The cart line edited on the modifiers screen takes the place of the line it was opened for. */
    @Override
    public void replaceEditedItem(CartLine cartLine, BigDecimal quantity, PaymentSummary paymentSummary, String currencyCode, String measureName) {
        orderService.removeItem(orderService.getCurrentOrder(storeId, true), editedItem);
        orderService.addItem(editedItemStore, cartLine, quantity, null);
        view.showMenu();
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

    /** A promo code typed on the add screen goes to the list that asked for it. */
    @Override
    public void onPromoCodeAdded(String promoCode) {
        if (promoCodeList != null) {
            promoCodeList.onPromoCodeAdded(promoCode);
        }
    }

    /** The list asks for a code to add: the add screen opens, and its code goes to the list too. */
    @Override
    public void onPromoCodeEditRequested(PromoCodeEntryFragment.OnPromoCodeEnteredListener listener) {
        promoCodeList = listener;
        view.showAddPromoCode();
    }

    /** The codes confirmed on the list go with the store's draft, the order to place; back to it. */
    @Override
    public void onPromoCodesConfirmed(List<String> codes) {
        orderService.getCurrentOrder(storeId, true).promoCodes = codes;
        view.handleBackPressed();
    }

    /** The cart is the store's draft. */
    @Override
    public String getTenantId() {
        return storeId;
    }

    @Override
    public String getStoreId() {
        return storeId;
    }

    /** The cart (not an order) is shown when a store's menu opened it. */
    @Override
    public boolean isOpenedFromMenu() {
        return !isOrderView;
    }

    /** The saved cart goes to its checkout; signed in only. */
    @Override
    public void onOrderSaved() {
        if (AuthSession.isLoggedIn()) {
            view.showOrderDetails();
        } else {
            view.openSignIn();
        }
    }

    /** Back to the menu that opened the cart. */
    @Override
    public void openMenu() {
        view.handleBackPressed();
    }

    /** The line's item opens with its options to change them. */
    @Override
    public void onItemEdited(CartItem item, StoreDto tenant) {
        Application.getInstance().getStoreRepository().loadStore(storeId).observeOn(AndroidSchedulers.mainThread()).subscribe(store -> {
            editedItem = item;
            editedItemStore = store;
            view.showCartItemModifiers(item, store, DataManager.getInstance().getInventory(storeId, item.itemId));
        }, error -> view.showError(error));
    }

    /** The cart removed the line from the draft; the cart is shown again from the draft. */
    @Override
    public void onItemRemoved(CartItem item) {
        view.showMenu();
    }
}
