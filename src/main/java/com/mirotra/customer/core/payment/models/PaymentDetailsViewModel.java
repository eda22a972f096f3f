/*
 * Keeps the order for a stored order id and turns it into display values for a payment screen, and
 * runs payments for that order. loadOrder reads the order id from the SavedStateHandle, fetches
 * the order and posts it into orderData; every public LiveData field is mapped from orderData,
 * from its store, or from saved-state keys. setOrderId has to be called before any load or pay
 * call, or they fail with OrderNotFoundException. payWithInstrument and payWithTips write the
 * returned order back into orderData. They also save the chosen instrument or tip amount under
 * saved-state keys, and later payments and the instrument-name LiveData read those keys back. The
 * constructor fetches the customer profile once and stores the avatar id and full name under the
 * customer keys.
 */
package com.mirotra.customer.core.payment.models;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;

import com.mirotra.customer.core.base.viewModels.BaseViewModel;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.order.errors.OrderNotFoundException;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.PaymentStatus;
import com.mirotra.customer.core.order.network.dtos.OrderDto2.PaymentType;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.store.network.dtos.Photo;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import rx.Single;

import responses.ProfileResponse;
import tips.TipSetting;

public class PaymentDetailsViewModel extends BaseViewModel {

    private static final String TAG = "PaymentDetailsViewModel";

    /**
     * Starts empty. loadOrder fills it with postValue, and saveTips and savePaymentInstrument fill
     * it with setValue, which LiveData only allows on the main thread.
     */
    private final MutableLiveData<OrderDto2> orderData = new MutableLiveData<>(null);

    /**
     * Null when no order is held. storeName, payToLabel, storeAddress and storeImageId map from
     * this value rather than from orderData.
     */
    public final LiveData<StoreDetails> store = Transformations.map(orderData, PaymentDetailsViewModel::getStoreOrNull);
    /**
     * timeText, orderDate and sequenceNumber stay null unless the order reports a pickup time.
     */
    public final LiveData<String> timeText = Transformations.map(orderData, PaymentDetailsViewModel::formatPickupTime);
    public final LiveData<Date> orderDate = Transformations.map(orderData, PaymentDetailsViewModel::getOrderDate);
    public final LiveData<Integer> sequenceNumber =
            Transformations.map(orderData, PaymentDetailsViewModel::getSequenceNumber);
    public final LiveData<String> storeName = Transformations.map(store, PaymentDetailsViewModel::getStoreName);
    /**
     * payToLabel is an instance method reference because it needs the context to read the string
     * resource.
     */
    public final LiveData<String> payToLabel = Transformations.map(store, this::getPayToLabel);
    public final LiveData<String> storeAddress = Transformations.map(store, PaymentDetailsViewModel::getStoreAddress);
    public final LiveData<Long> orderNumber = Transformations.map(orderData, PaymentDetailsViewModel::getOrderNumber);
    public final LiveData<String> orderNumberText = Transformations.map(orderNumber, this::getOrderNumberText);
    public final LiveData<String> orderTotal = Transformations.map(orderData, PaymentDetailsViewModel::formatOrderTotal);
    public final LiveData<String> pickupTimeText =
            Transformations.map(orderData, PaymentDetailsViewModel::formatPickupDateTime);
    public final LiveData<String> storeImageId = Transformations.map(store, PaymentDetailsViewModel::getStoreImageId);
    /**
     * paymentInstrumentName follows the "extra_payment_instrument" saved-state key, so a
     * successful payWithInstrument also updates the displayed name.
     */
    public final LiveData<String> paymentInstrumentName =
            Transformations.map(getPaymentInstrumentLive(), this::getInstrumentName);
    /**
     * tipSetting is only non-null while the order's payment status is UNPAID.
     */
    public final LiveData<TipSetting> tipSetting = Transformations.map(orderData, PaymentDetailsViewModel::getTipSetting);

    /**
     * With cached true and an order already held, the held order is returned without a fetch. In
     * every other case forceReload is passed to the repository. For example, cached true with
     * orderData still empty still fetches.
     */
    public Single<OrderDto2> loadOrder(final boolean cached, final boolean forceReload) {
        final String orderId = getStoredOrderId();
        // With no stored order id the repository is never called. An OrderNotFoundException is
        // handed to Single.error instead.
        if (TextUtils.isEmpty(orderId)) {
            return Single.error(new OrderNotFoundException());
        }

        final OrderDto2 cachedOrder = orderData.getValue();
        if (cachedOrder != null && cached) {
            return Single.just(cachedOrder);
        }

        // postValue applies the order later on the main thread, so orderData.getValue() right
        // after success may still return the previous order.
        return services().orderRepository().fetchOrder(orderId, forceReload)
                .doOnSuccess(orderData::postValue);
    }

    public Single<StoreDetails> loadStore(boolean cached, boolean forceReload) {
        // The store is taken from the loaded order, so it obeys the same cached and forceReload
        // rules as loadOrder.
        return loadOrder(cached, forceReload).map(PaymentDetailsViewModel::getStore);
    }

    public LiveData<PaymentInstrument> getPaymentInstrumentLive() {
        return savedStateHandle.getLiveData("extra_payment_instrument", null);
    }

    public LiveData<BigDecimal> getTipsAmountLive() {
        return savedStateHandle.getLiveData("ex_tips_amount", null);
    }

    public LiveData<PaymentInstrument> getOldPaymentInstrumentLive() {
        return savedStateHandle.getLiveData("extra_old_payment_instrument", null);
    }

    public LiveData<String> getAvatarIdLive() {
        return savedStateHandle.getLiveData("ex_customer_avatar_id", null);
    }

    public LiveData<String> getFullNameLive() {
        return savedStateHandle.getLiveData("ex_customer_full_name", null);
    }

    /**
     * Returns false when the flag was never set.
     */
    public boolean isWebPaymentInProgress() {
        Boolean isWebPayment = savedStateHandle.get("ex_web_payment_in_progress");
        return isWebPayment != null && isWebPayment;
    }

    /**
     * The profile request runs once per ViewModel. On success the customer extras are written
     * before onProfileLoaded runs; a failure is only logged, and the customer LiveData values stay
     * null.
     */
    public PaymentDetailsViewModel(Application application, SavedStateHandle savedStateHandle) {
        super(application, savedStateHandle);

        ((Single<ProfileResponse>) services().getProfileService().getProfile()).map(response -> response.profile)
                .doOnSuccess(profile -> putCustomerExtras(savedStateHandle, profile))
                .subscribe(PaymentDetailsViewModel::onProfileLoaded, Logger::logException);
    }

    /**
     * Passes the order date and sequence number to the range formatter. The result is null when
     * the order has no pickup time.
     */
    private static String formatPickupTime(final @Nullable OrderDto2 orderData) {
        return orderData != null && orderData.hasPickupTime()
                ? DateFormatter.formatDateWithTimeRange(orderData.orderDate, orderData.sequenceNumber)
                : null;
    }

    private static Date getOrderDate(final @Nullable OrderDto2 orderData) {
        return orderData != null && orderData.hasPickupTime() ? orderData.orderDate : null;
    }

    private static Integer getSequenceNumber(final @Nullable OrderDto2 orderData) {
        return orderData != null && orderData.hasPickupTime() ? orderData.sequenceNumber : null;
    }

    private static String getStoreName(final @Nullable StoreDetails store) {
        return store != null ? store.name : null;
    }

    private String getPayToLabel(final StoreDetails store) {
        // The store name fills the placeholder in the payment_to_label string.
        return store != null ? getContext().getString(R.string.payment_to_label, store.name) : null;
    }

    private static String getStoreAddress(final StoreDetails store) {
        return store != null ? DateFormatter.formatStoreAddress(store.address) : null;
    }

    private String getOrderNumberText(Long id) {
        return id != null ? getContext().getString(R.string.order_number, id) : null;
    }

    private static Long getOrderNumber(final @Nullable OrderDto2 orderData) {
        return orderData != null ? orderData.orderNumber : null;
    }

    /**
     * Unlike timeText, this is not gated on hasPickupTime; it formats pickupTime whenever an order
     * is held.
     */
    private static String formatPickupDateTime(final OrderDto2 orderData) {
        return orderData != null ? DateFormatter.formatDateTimeMedium(orderData.pickupTime, false) : null;
    }

    /**
     * Null when there is no store or the store has no image.
     */
    private static String getStoreImageId(final StoreDetails store) {
        if (store != null) {
            Photo image = store.image;
            if (image != null) {
                return image.id;
            }
        }
        return null;
    }

    private static String formatOrderTotal(final OrderDto2 orderData) {
        // The total is formatted with the order's store passed along, so the store decides the
        // price format.
        return orderData != null ? DateFormatter.formatStorePrice(orderData.total, orderData.store) : null;
    }

    private String getInstrumentName(final @Nullable PaymentInstrument instrument) {
        return instrument != null ? instrument.getDisplayName(getContext()) : null;
    }

    /**
     * Returns null until setOrderId has run; loadOrder treats that as a missing order.
     */
    public String getStoredOrderId() {
        return savedStateHandle.get("order_id");
    }

    public void setOrderId(final String id) {
        savedStateHandle.set("order_id", id);
    }

    public void setWebPaymentInProgress(final boolean webPayment) {
        savedStateHandle.set("ex_web_payment_in_progress", webPayment);
    }

    /**
     * The order is always read from the cache here. forceReload only decides whether
     * chooseInstrument may return a placeholder when the store lists no instruments.
     */
    public Single<PaymentInstrument> fetchInstrument(boolean forceReload) {
        return loadStore(true, false)
                .flatMap(store -> loadInstrument(forceReload, store));
    }

    /**
     * On success both the returned order and the instrument are saved. Errors are logged and still
     * reach the subscriber.
     */
    public Single<OrderDto2> payWithInstrument(PaymentInstrument instrument) {
        return loadOrder(true, false)
                .flatMap(order -> resolvePayment(instrument, order))
                .doOnSuccess(order -> savePaymentInstrument(order, instrument))
                .doOnError(Logger::logException);
    }

    /**
     * Pays with the instrument already on the order plus the given tips. On success the tip amount
     * is saved, and later non-mobile payWithInstrument calls send it.
     */
    public Single<OrderDto2> payWithTips(BigDecimal tips) {
        return loadOrder(true, false)
                .flatMap(order -> payAmount(tips, order))
                .doOnSuccess(order -> saveTips(tips, order))
                .doOnError(Logger::logException);
    }

    private void saveTips(BigDecimal tips, OrderDto2 order) {
        orderData.setValue(order);
        savedStateHandle.set("ex_tips_amount", tips);
    }

    /**
     * A MOBILE instrument does not trigger a repository call. The order's current instrument is
     * saved under the old-instrument key and the order is returned unchanged. Any other
     * instrument, including null, is paid through the repository with the saved tip amount, which
     * is null if no payWithTips has succeeded.
     */
    private Single<OrderDto2> resolvePayment(PaymentInstrument instrument, OrderDto2 order) {
        if (instrument != null && instrument.paymentType == PaymentType.MOBILE) {
            savedStateHandle.set("extra_old_payment_instrument", order.paymentInstrument);
            return Single.just(order);
        }
        return services().orderRepository().payOrder(order.id, instrument, order.customerId,
                getTipsAmountLive().getValue());
    }

    private Single<OrderDto2> payAmount(BigDecimal tips, OrderDto2 order) {
        return services().orderRepository().payOrder(order.id, order.paymentInstrument, order.customerId,
                tips);
    }

    private void savePaymentInstrument(OrderDto2 order, PaymentInstrument instrument) {
        orderData.setValue(order);
        savedStateHandle.set("extra_payment_instrument", instrument);
    }

    private static Single<PaymentInstrument> loadInstrument(boolean forceReload, StoreDetails store) {
        // The store's payment processor lists the instruments available for this store, and
        // chooseInstrument picks one of them.
        return store.getPaymentProcessor()
                .loadOrderInstruments(store)
                .map(instruments -> chooseInstrument(store, forceReload, (List<PaymentInstrument>) instruments));
    }

    private static PaymentInstrument chooseInstrument(StoreDetails store, boolean forceReload,
            List<PaymentInstrument> instruments) {
        // Returns null when the store does not accept MOBILE payments or its processor options are
        // enabled, whatever the list holds.
        if (!store.supportsPaymentType(PaymentType.MOBILE)
                || store.getPaymentProcessor().options.enabled) {
            return null;
        }

        final boolean isEmpty = instruments == null || instruments.size() == 0;
        if (!isEmpty) {
            // The first instrument marked isDefault wins. For example, [A, B(default), C] gives B,
            // and [A, B] gives A.
            for (PaymentInstrument instrument : instruments) {
                if (instrument.isDefault) {
                    return instrument;
                }
            }
            return instruments.get(0); // no default instrument, select first
        } else if (forceReload) {

            // return placeholder
            return PaymentInstrument.createForType(PaymentType.MOBILE, store.paymentProcessorType);
        }

        return null;
    }

    private static StoreDetails getStore(OrderDto2 order) {
        // Used only after a successful load, where the order is non-null; getStoreOrNull below
        // serves the LiveData mapping, where it may be null.
        return order.store;
    }

    private static StoreDetails getStoreOrNull(final @Nullable OrderDto2 orderData) {
        return orderData != null ? orderData.store : null;
    }

    private static TipSetting getTipSetting(final OrderDto2 orderData) {
        // For an unpaid order its store is read without a null check.
        return orderData != null && orderData.paymentStatus == PaymentStatus.UNPAID
                ? orderData.store.getFilteredTipSetting()
                : null;
    }

    private static void putCustomerExtras(SavedStateHandle savedStateHandle, ProfileDto profileDto) {
        Photo avatar = profileDto.avatar;
        // Stores a null avatar id when the profile has no avatar.
        savedStateHandle.set("ex_customer_avatar_id", avatar != null ? avatar.id : null);
        savedStateHandle.set("ex_customer_full_name", profileDto.getFullName());
    }

    /**
     * Does nothing, because the profile data was already saved in doOnSuccess.
     */
    private static void onProfileLoaded(ProfileDto profile) {}

    @Override
    protected String getTag() {
        return TAG;
    }
}
