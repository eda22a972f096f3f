/*
 * Base class for payment processors, which are told apart by the flow that getFlow returns. Each
 * public entry point checks its arguments and the flow it needs, logs the order, and then calls an
 * abstract network hook that a subclass implements. It then keeps the shared PaymentStorage,
 * created in the constructor, in step with the result. Paying with a new card (AFTER_PAYMENT) and
 * paying with a stored instrument both void the order in the background if the payment fails.
 * Every result is an untyped Single, so each lambda casts its element to the type it expects.
 */
package com.mirotra.customer.core.payment.processors;

import android.text.TextUtils;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.CrashReporter;
import com.mirotra.customer.core.common.helpers.DialogHelper;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.common.network.errors.NetworkError;
import com.mirotra.customer.core.common.network.errors.PosError;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.utils.ResourceFormatter;
import com.mirotra.customer.core.common.utils.StringUtils;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.storages.PaymentStorage;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;
import options.ProcessorOptions;
import api.ApiResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Single;

public abstract class BasePaymentProcessor {
    private static final String logTag = "BasePaymentProcessor";
    /**
     * Passed to the payment API by subclasses so the server knows which processor is charging.
     */
    public final PaymentProcessorStatus processorType;
    public final ProcessorOptions options;

    /**
     * Local instrument cache shared by every method here; writes and lookups are keyed by the
     * processorHash the caller passes in.
     */
    protected PaymentStorage storage;

    public abstract PaymentFlow getFlow();

    public abstract String getReturnUrl();

    /**
     * The subclasses shown return Single.error(NotSupportedException) from each hook they do not
     * support; loadOrderInstruments and deleteStoredInstrument recover from that error in their
     * own ways.
     */
    protected abstract Single fetchInstruments(String storeId);
    protected abstract Single deleteInstrument(PaymentInstrument instrument, String storeId);
    protected abstract Single createInstrument(PaymentCard card, String storeId);

    protected abstract Single createPaymentForm(String orderId, String storeId, BigDecimal amount, PaymentInstrument instrument);
    protected abstract Single completePaymentForm(String orderId, String storeId, PaymentInstrument instrument);

    protected abstract Single payRecurringInstrument(String orderId, String storeId, BigDecimal amount, PaymentInstrument instrument);
    protected abstract Single payWithNewInstrument(String orderId, String storeId, BigDecimal amount, PaymentCard card);

    public abstract PaymentInstrument findInstrument(String paymentFormUrl, String orderId);

    public List<PaymentInstrument> getStoredInstruments(String storeId) {
        return storage.getAll(storeId);
    }

    public PaymentInstrument getInstrument(String id) {
        return storage.get(id);
    }

    /**
     * Only AFTER_PAYMENT processors get past the flow check. A totalPrice of "12.50" becomes
     * BigDecimal 12.50, and null or "" becomes ZERO. A non-numeric string makes new BigDecimal
     * throw NumberFormatException straight out of this call rather than through the Single.
     */
    public Single payOrderWithNewInstrument(String orderId, String storeId, String totalPrice, PaymentCard card, String processorHash) {
        if (getFlow() != PaymentFlow.AFTER_PAYMENT) {
            return Single.error(new NotSupportedException("payment with new binding not supported"));
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(storeId) || TextUtils.isEmpty(processorHash) || card == null) {
            return Single.error(new IllegalArgumentException("payOrderWithNewInstrument missing arguments"));
        }

        CrashReporter.log(logTag, "payOrderWithNewInstrument: orderId: " + orderId);

        final BigDecimal total = TextUtils.isEmpty(totalPrice) ? BigDecimal.ZERO : new BigDecimal(totalPrice);

        // doOnError sits before flatMap, so only a failed payWithNewInstrument voids the order; a
        // failure in finalizeInstrumentPayment reaches the subscriber without a void. The
        // instrument is saved only after finishOrder succeeds.
        return payWithNewInstrument(orderId, storeId, total, card)
                .doOnError(error -> cancelPayment(orderId, storeId, (Throwable) error))
                .flatMap(paid -> finalizeInstrumentPayment(orderId, storeId, processorHash, (PaymentInstrument) paid));
    }

    /**
     * No flow check here, so every processor can charge a stored instrument. An empty totalPrice
     * is charged as zero, as in payOrderWithNewInstrument.
     */
    public Single recurringPayOrder(String orderId, String storeId, String totalPrice, PaymentInstrument instrument, String processorHash) {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(storeId)) {
            return Single.error(new IllegalArgumentException("recurringPayOrder missing orderId or storeId"));
        }
        if (TextUtils.isEmpty(processorHash) || instrument == null) {
            return Single.error(new IllegalArgumentException("recurringPayOrder missing instrument or processorHash"));
        }
        CrashReporter.log(logTag, "recurringPayOrder: orderId: " + orderId + " PI: " + instrument);

        final BigDecimal total = TextUtils.isEmpty(totalPrice) ? BigDecimal.ZERO : new BigDecimal(totalPrice);

        // On success the instrument becomes the local default. On error the order is voided, and a
        // dialog is shown if the error carries a readable server message.
        return payRecurringInstrument(orderId, storeId, total, instrument)
                .doOnSuccess(response -> makeInstrumentDefault(instrument, processorHash, (ApiResponse) response))
                .doOnError(error -> reportPaymentFailure(orderId, storeId, (Throwable) error));
    }

    public Single saveInstrumentAsync(PaymentInstrument instrument, String processorHash) {
        // fromCallable defers the storage write until subscription, so it runs on whatever
        // scheduler the subscriber picks.
        return Single.fromCallable(() -> saveInstrumentSync(instrument, processorHash));
    }

    public Single startPaymentForm(String orderId, String storeId, BigDecimal total, PaymentInstrument instrument) {
        if (getFlow() != PaymentFlow.WEB_FORM) {
            return Single.error(new NotSupportedException("form payment not supported"));
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(storeId)) {
            return Single.error(new IllegalArgumentException("startPaymentForm missing orderId or storeId"));
        }

        CrashReporter.log(logTag, "startPaymentForm: orderId: " + orderId);
        // A null total is sent as zero, while a null instrument is passed through unchanged to the
        // subclass.
        return createPaymentForm(orderId, storeId, total != null ? total : BigDecimal.ZERO, instrument);
    }

    public Single voidPayment(String orderId, String storeId) {
        // Shared by cancelPayment and reportPaymentFailure, which subscribe to it themselves and
        // never hand it to the caller.
        return Application.getAppComponent().getPaymentApi().voidPayment(orderId, storeId);
    }

    /**
     * Unlike the payment methods, this does no argument checks; the instrument returned by
     * createInstrument is stored under processorHash only on success.
     */
    public Single createStandaloneInstrument(PaymentCard card, String storeId, String processorHash) {
        if (getFlow() != PaymentFlow.STAND_ALONE) {
            return Single.error(new NotSupportedException("creating standalone instruments are not supported"));
        }
        return createInstrument(card, storeId)
                .doOnSuccess(instrument -> saveInstrument(processorHash, (PaymentInstrument) instrument));
    }

    public Single deleteStoredInstrument(PaymentInstrument piToDelete, String storeId, String processorHash) {
        // A NotSupportedException from deleteInstrument is treated as success, so for processors
        // without server-side deletion the instrument is removed from local storage only.
        return deleteInstrument(piToDelete, storeId)
                .doOnSuccess(response -> removeInstrument(piToDelete, processorHash, (ApiResponse) response))
                .onErrorResumeNext(throwable -> handleUnsupportedError(piToDelete, processorHash, (Throwable) throwable));
    }

    public Single finishPaymentForm(String orderId, String storeId, PaymentInstrument instrument) {
        if (getFlow() != PaymentFlow.WEB_FORM) {
            return Single.error(new NotSupportedException("form payment not supported"));
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(storeId)) {
            return Single.error(new IllegalArgumentException("finishPaymentForm missing orderId or storeId"));
        }

        CrashReporter.log(logTag, "finishPaymentForm: orderId: " + orderId);
        return completePaymentForm(orderId, storeId, instrument);
    }

    /**
     * A null store, or one without MOBILE payment, yields an empty list without touching the
     * network or storage.
     */
    public Single loadOrderInstruments(StoreDetails storeDetails) {
        if (storeDetails != null && storeDetails.supportsPaymentType(OrderDto2.PaymentType.MOBILE)) {

            // map and doOnSuccess come before onErrorResumeNext, so an error in the fetch, the
            // flag merge or the save all fall back to the list stored locally under the store's
            // paymentProcessorHash.
            return fetchInstruments(storeDetails.id)
                    .map(instruments -> restoreInstrumentFlags(storeDetails, (List) instruments))
                    .doOnSuccess(instruments -> saveInstrumentList(storeDetails, (List) instruments))
                    .onErrorResumeNext(e -> fallbackInstruments(storeDetails, (Throwable) e));
        }
        return Single.just(new ArrayList<PaymentInstrument>());
    }

    public BasePaymentProcessor(ProcessorOptions options, PaymentProcessorStatus processorType) {
        this.options = options;
        this.processorType = processorType;
        storage = new PaymentStorage();
    }

    public enum PaymentFlow {
        NONE(0),
        WEB_FORM(1),
        STAND_ALONE(2),
        AFTER_PAYMENT(3);

        /**
         * Numeric code paired with each flow.
         */
        public final int rawValue;

        PaymentFlow(int rawValue) {
            this.rawValue = rawValue;
        }
    }

    //region private methods

    private void saveInstrument(String processorHash, PaymentInstrument instrument) {
        storage.save(instrument, processorHash);
    }

    private void removeInstrument(PaymentInstrument instrument, String processorHash, ApiResponse response) {
        storage.delete(instrument.getId(), processorHash);
    }

    /**
     * Only NotSupportedException is swallowed; it deletes the local copy and emits an empty
     * ApiResponse so the caller sees success. Any other error is passed on and the local copy
     * stays.
     */
    private Single handleUnsupportedError(PaymentInstrument instrument, String processorHash, Throwable throwable) {
        // treat not supported as success
        if (throwable instanceof NotSupportedException) {
            storage.delete(instrument.getId(), processorHash);
            return Single.just(new ApiResponse<>());
        }
        else {
            return Single.error(throwable);
        }
    }

    /**
     * The fetched list is changed in place: each instrument found locally by id gets the stored
     * isDefault flag, and any other instrument keeps the flag it arrived with. A null or empty
     * list is returned as is.
     */
    private List restoreInstrumentFlags(StoreDetails storeDetails, List instruments) {
        if (instruments != null && !instruments.isEmpty()) {
            for (PaymentInstrument instrument : (List<PaymentInstrument>) instruments) {
                PaymentInstrument stored = storage.find(storeDetails.paymentProcessorHash, instrument.getId());
                if (stored != null) {
                    instrument.isDefault = stored.isDefault;
                }
            }
        }
        return instruments;
    }

    private void saveInstrumentList(StoreDetails storeDetails, List instruments) {
        storage.saveAll(instruments, storeDetails.paymentProcessorHash);
    }

    private Single fallbackInstruments(StoreDetails storeDetails, Throwable e) {
        return Single.just(storage.getAll(storeDetails.paymentProcessorHash));
    }

    private Single finalizeInstrumentPayment(String orderId, String storeId, String processorHash, PaymentInstrument instrument) {
        // finishOrder is called with null as its third argument. The instrument is stored only
        // when finishOrder succeeds.
        return Application.getAppComponent().getPaymentApi().finishOrder(orderId, storeId, null)
                .doOnSuccess(response -> persistInstrument(instrument, processorHash, (ApiResponse) response));
    }

    // voids the payment; a voiding failure is only logged
    private void cancelPayment(String orderId, String storeId, Throwable error) {
        // Fire-and-forget subscription: the void result is thrown away and only its error is
        // logged. The original payment error still reaches the caller through doOnError.
        voidPayment(orderId, storeId).subscribe(voided -> ignoreResult((ApiResponse) voided) , voidingError -> CrashReporter.logError((Throwable) voidingError));
    }

    private static void ignoreResult(ApiResponse response) {}

    private void persistInstrument(PaymentInstrument instrument, String processorHash, ApiResponse response) {
        storage.save(instrument, processorHash);
    }

    private void makeInstrumentDefault(PaymentInstrument instrument, String processorHash, ApiResponse response) {
        storage.makeDefault(instrument.getId(), processorHash);
    }

    private void reportPaymentFailure(String orderId, String storeId, Throwable error) {
        // The void starts before the message is built and runs independently of the dialog.
        voidPayment(orderId, storeId).subscribe(voided -> ignoreVoidResult((ApiResponse) voided) , voidingError -> CrashReporter.logError((Throwable) voidingError));
        String message = "";
        // A message is built only for an error that is both a NetworkError and a
        // PosErrorContainer, taken from the first PosError with a non-empty message. For example,
        // message "Declined" with code 51 gives "Declined " plus the formatted error_code string
        // for 51. Any other error shows no dialog.
        if (error instanceof NetworkError) {
            if (error instanceof PosErrorContainer) {
                for (PosError e : ((PosErrorContainer) error).getErrors()) {
                    if (!StringUtils.isEmpty(e.message)) {
                        message = e.message + " " + ResourceFormatter.getFormattedString(R.string.error_code, e.code);
                        break;
                    }
                }
            }
        }
        if (!StringUtils.isEmpty(message)) {
            DialogHelper.showMessage(Application.getInstance().getContext(), ResourceFormatter.getString(R.string.payment_failed_title), message);
        }
    }

    private static void ignoreVoidResult(ApiResponse response) {}

    private PaymentInstrument saveInstrumentSync(PaymentInstrument instrument, String processorHash) throws Exception {
        // Returns the same instance it was given, so saveInstrumentAsync emits the caller's
        // object.
        storage.save(instrument, processorHash);
        return instrument;
    }

    //endregion
}
