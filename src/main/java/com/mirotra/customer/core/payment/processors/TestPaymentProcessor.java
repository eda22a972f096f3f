/*
 * Processor with no payment flow and no return URL. Each payment, form and card operation ends at
 * once with NotSupportedException, and findInstrument returns null. voidPayment succeeds at once
 * with an empty ApiResponse. None of its methods reaches the network.
 */
package com.mirotra.customer.core.payment.processors;

import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import java.math.BigDecimal;

import api.ApiResponse;
import options.ProcessorOptions;
import rx.Single;

public class TestPaymentProcessor extends BasePaymentProcessor {

    public TestPaymentProcessor() {
        // buildSettings is static so it can run in the super call.
        super(buildSettings(), PaymentProcessorStatus.TEST_PROCESSOR);
    }

    private static ProcessorOptions buildSettings() {
        // Only the second flag is true.
        return new ProcessorOptions(
            false,
            true,
            false,
            false,
            false,
            false,
            false,
            false
        );
    }

    @Override
    public String getReturnUrl() {
        // There is no return URL, in line with the NONE flow below.
        return null;
    }

    @Override
    public PaymentFlow getFlow() {
        // NONE marks that this processor uses no form.
        return PaymentFlow.NONE;
    }

    @Override
    protected Single payRecurringInstrument(String orderId, String storeId, BigDecimal sum, PaymentInstrument instrument) {
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single createPaymentForm(String orderId, String storeId, BigDecimal sum, PaymentInstrument instrument) {
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single payWithNewInstrument(String orderId, String storeId, BigDecimal sum, PaymentCard card) {
        return Single.error(new NotSupportedException());
    }

    @Override
    public Single voidPayment(String orderId, String storeId) {
        // This override makes voiding succeed locally: the Single emits a new, empty ApiResponse
        // right away, with no server request.
        return Single.just(new ApiResponse<>());
    }

    @Override
    protected Single createInstrument(PaymentCard card, String storeId) {
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single deleteInstrument(PaymentInstrument instrument, String storeId) {
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single fetchInstruments(String storeId) {
        return Single.error(new NotSupportedException());
    }

    @Override
    public PaymentInstrument findInstrument(String paymentFormUrl, String orderId) {
        // No instrument is ever found.
        return null;
    }

    @Override
    protected Single completePaymentForm(String orderId, String storeId, PaymentInstrument instrument) {
        // Completion fails too, as createPaymentForm never produces a form.
        return Single.error(new NotSupportedException());
    }
}
