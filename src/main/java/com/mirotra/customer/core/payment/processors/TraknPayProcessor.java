/*
 * Payment processor limited to the web form. createPaymentForm creates the payment with no card id
 * and no options and returns the form URL and reference, and completePaymentForm asks for the
 * payment status. Every other payment and card operation fails with NotSupportedException, and
 * findInstrument returns null, so this class never reads back a stored card.
 */
package com.mirotra.customer.core.payment.processors;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentFormResult;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import java.math.BigDecimal;

import paymentresponses.PaymentResponse;
import options.ProcessorOptions;
import rx.Single;

public class TraknPayProcessor extends BasePaymentProcessor {

    public TraknPayProcessor() {
        // buildSettings is static so it can be called before the instance exists.
        super(buildSettings(), PaymentProcessorStatus.TRAKN_PAY);
    }

    private static ProcessorOptions buildSettings() {
        // Only the second flag is true, as in PayOnlineProcessor.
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
        // This is the same value PayOnlineProcessor returns.
        return "https://pay.vendor-one.example/paymentComplete";
    }

    @Override
    public PaymentFlow getFlow() {
        return PaymentFlow.WEB_FORM;
    }

    @Override
    protected Single payRecurringInstrument(String orderId, String storeId, BigDecimal sum, PaymentInstrument instrument) {
        // Recurring payment is not offered, so the instrument is never charged directly.
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single createPaymentForm(String orderId, String storeId, BigDecimal sum, PaymentInstrument instrument) {
        // Card id and options are both null. The instrument argument is not read, so every form is
        // created without a stored card.
        return Application.getInstance().getPaymentsApi().createPayment(orderId, storeId, processorType, sum, null, null)
            .map(paymentResponse -> toPaymentResult(paymentResponse));
    }

    /**
     * formUrl becomes the page to open and reference the result's reference; no HTML is passed.
     */
    private static PaymentFormResult toPaymentResult(PaymentResponse paymentResponse) {
        String paymentUrl = paymentResponse.data.formUrl;
        String reference = paymentResponse.data.reference;
        return new PaymentFormResult(paymentUrl, null, reference);
    }

    @Override
    protected Single payWithNewInstrument(String orderId, String storeId, BigDecimal sum, PaymentCard card) {
        return Single.error(new NotSupportedException());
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
        // No instrument is read from the form URL.
        return null;
    }

    @Override
    protected Single completePaymentForm(String orderId, String storeId, PaymentInstrument instrument) {
        // The instrument is not passed on; the status is asked by order and store only.
        return Application.getInstance().getPaymentsApi().getPaymentStatus(orderId, storeId, null);
    }
}
