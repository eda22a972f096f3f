/*
 * Processor for the stand-alone flow: a card is first turned into a stored instrument through the
 * instrument API, and orders are later paid by charging that stored instrument. Fetching,
 * deleting, web-form hooks and new-card payment all return NotSupportedException. As a result, the
 * base class serves instrument lists from local storage and deletes only locally. Recurring
 * payment calls payOrder and then finishOrder.
 */
package com.mirotra.customer.core.payment.processors;

import android.text.TextUtils;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import options.ProcessorOptions;
import paymentdata.InstrumentBuilder;
import responses.FormPaymentResponse;
import responses.StandalonePaymentResponse;

import java.math.BigDecimal;
import java.util.UUID;

import rx.Single;

public class EWayPaymentProcessor extends BasePaymentProcessor {

    public EWayPaymentProcessor() {
        super(buildOptions(), PaymentProcessorStatus.E_WAY);
    }

    private static ProcessorOptions buildOptions() {
        // A fixed set of eight flags handed to the base constructor; their meaning lives in
        // ProcessorOptions.
        return new ProcessorOptions(false, true, true, true, true, false, false, false);
    }

    @Override
    public PaymentFlow getFlow() {
        return PaymentFlow.STAND_ALONE;
    }

    @Override
    public String getReturnUrl() {
        return "https://checkout.example/paymentComplete";
    }

    @Override
    protected Single fetchInstruments(String storeId) {
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single deleteInstrument(PaymentInstrument instrument, String storeId) {
        return Single.error(new NotSupportedException());
    }

    @Override
    public PaymentInstrument findInstrument(String paymentFormUrl, String orderId) {
        return null;
    }

    @Override
    protected Single createInstrument(PaymentCard card, String storeId) {
        // A new random correlation id is sent with every creation request.
        String correlationId = UUID.randomUUID().toString();
        return Application.getAppComponent().getInstrumentApi().createInstrument(card, storeId, correlationId)
                .map(response -> buildInstrument(card, (StandalonePaymentResponse) response));
    }

    @Override
    protected Single createPaymentForm(String orderId, String storeId, BigDecimal totalPrice, PaymentInstrument instrument) {
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single completePaymentForm(String orderId, String storeId, PaymentInstrument instrument) {
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single payRecurringInstrument(String orderId, String storeId, BigDecimal totalPrice, PaymentInstrument instrument) {
        // The instrument id is sent as the token only for a non-placeholder, online instrument.
        // Otherwise payOrder gets a null token and null card details.
        String token = null;
        if (!instrument.isPlaceholder() && instrument.isOnline()) {
            token = instrument.getId();
        }

        // The payOrder response is only a trigger; finishOrder uses just orderId and storeId.
        return Application.getAppComponent().getPaymentApi().payOrder(orderId, storeId, processorType, totalPrice, token, null)
                .flatMap(payment -> finishOrder(orderId, storeId, (FormPaymentResponse) payment));
    }

    @Override
    protected Single payWithNewInstrument(String orderId, String storeId, BigDecimal totalPrice, PaymentCard card) {
        // The base class checks for AFTER_PAYMENT before calling this hook, so with a STAND_ALONE
        // flow the request is rejected before it gets here.
        return Single.error(new NotSupportedException());
    }

    private static Single finishOrder(String orderId, String storeId, FormPaymentResponse payment) {
        return Application.getAppComponent().getPaymentApi().finishOrder(orderId, storeId, null);
    }

    /**
     * Mutates the builder held by the response before building. The new instrument takes its
     * isDefault flag from the card, not from the server.
     */
    private static PaymentInstrument buildInstrument(PaymentCard card, StandalonePaymentResponse response) {
        InstrumentBuilder builder = response.builder;
        // When the response has no prefix (null or empty), the card's first digits are used instead.
        if (TextUtils.isEmpty(builder.cardPrefix)) {
            builder.cardPrefix = card.getNumberPart(0, 4);
        }

        PaymentInstrument pi = builder.build();
        pi.isDefault = card.isDefault;
        return pi;
    }
}
