/*
 * Processor for the AFTER_PAYMENT flow: a new card's details are sent inline with the payOrder
 * call. The instrument built from the response goes back to the base class, which finishes the
 * order and stores the instrument. Stored instruments are charged through payOrder and then
 * finishOrder, with the id as the token. All other hooks return NotSupportedException, so listing
 * and deletion work on local storage only.
 */
package com.mirotra.customer.core.payment.processors;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import options.ProcessorOptions;
import paymentdata.FormPaymentData;
import paymentdata.InstrumentBuilder;
import responses.FormPaymentResponse;

import java.math.BigDecimal;

import rx.Single;

public class OptomanyPaymentProcessor extends BasePaymentProcessor {

    /**
     * Four %s slots filled in order with number, CVN, expiry month and expiry year, producing the
     * JSON object sent as the card details.
     */
    private final static String cardDetailsFormat = "{ \"Number\":\"%s\", \"CVN\":\"%s\", \"ExpiryMonth\":\"%s\", \"ExpiryYear\":\"%s\" }";

    public OptomanyPaymentProcessor() {
        super(buildOptions(), PaymentProcessorStatus.OPTOMANY);
    }

    private static ProcessorOptions buildOptions() {
        // A fixed set of eight flags handed to the base constructor; their meaning lives in
        // ProcessorOptions.
        return new ProcessorOptions(false, false, true, false, false, false, false, false);
    }

    @Override
    public PaymentFlow getFlow() {
        return PaymentFlow.AFTER_PAYMENT;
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
        return Single.error(new NotSupportedException());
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
        // Same token rule as the stand-alone processor: only a non-placeholder online instrument
        // sends its id, and any other instrument pays with a null token.
        String token = null;
        if (!instrument.isPlaceholder() && instrument.isOnline()) {
            token = instrument.getId();
        }

        return Application.getAppComponent().getPaymentApi().payOrder(orderId, storeId, processorType, totalPrice, token, null)
                .flatMap(payment -> finishOrder(orderId, storeId, (FormPaymentResponse) payment));
    }

    @Override
    protected Single payWithNewInstrument(String orderId, String storeId, BigDecimal totalPrice, PaymentCard card) {
        // Each value is substituted as given, so the card fields must already be strings in the
        // form the payment API expects.
        String cardDetails = String.format(
                cardDetailsFormat, card.number, card.cvn, card.expiryMonth, card.expiryYear);

        // The card details travel in place of a token (null here), and the payment response is
        // converted into the new instrument.
        return Application.getAppComponent().getPaymentApi().payOrder(orderId, storeId, processorType, totalPrice, null, cardDetails)
                .map(payment -> buildInstrument(card, (FormPaymentResponse) payment));
    }

    /**
     * Returns null when the response carries no instrument builder. When a builder is present, the
     * prefix is always overwritten with the card's first four digits, unlike the stand-alone
     * processor, which fills it only when it is empty.
     */
    private static PaymentInstrument buildInstrument(PaymentCard card, FormPaymentResponse payment) {
        FormPaymentData data = payment.data;
        InstrumentBuilder builder = data.instrumentBuilder;

        if (builder != null) {
            builder.cardPrefix = card.getNumberPart(0, 4);
            PaymentInstrument pi = builder.build();
            pi.isDefault = card.isDefault;
            return pi;
        }

        return null;
    }

    /**
     * The payment response is ignored; only orderId and storeId reach finishOrder.
     */
    private static Single finishOrder(String orderId, String storeId, FormPaymentResponse payment) {
        return Application.getAppComponent().getPaymentApi().finishOrder(orderId, storeId, null);
    }
}
