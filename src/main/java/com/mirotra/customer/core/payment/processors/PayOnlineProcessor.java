/*
 * Payment processor that works only through a web form. createPaymentForm creates the payment and
 * returns its form URL and reference, and completePaymentForm asks for the status by order and
 * store. findInstrument reads a card from a form URL's query string and builds an instrument only
 * when both the card number parameter and the anchor parameter are present. A recurring payment
 * creates a payment for a stored card and then queries its status. Creating, listing and deleting
 * cards fail with NotSupportedException.
 */
package com.mirotra.customer.core.payment.processors;

import android.net.Uri;
import android.text.TextUtils;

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

public class PayOnlineProcessor extends BasePaymentProcessor {

    public PayOnlineProcessor() {
        // buildSettings is static so it can be called in the super call.
        super(buildSettings(), PaymentProcessorStatus.PAY_ONLINE);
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
        return "https://pay.vendor-one.example/paymentComplete";
    }

    @Override
    public PaymentFlow getFlow() {
        return PaymentFlow.WEB_FORM;
    }

    @Override
    protected Single payRecurringInstrument(String orderId, String storeId, BigDecimal sum, PaymentInstrument instrument) {
        // The instrument must be non-null. A card id is sent only for a real, online instrument.
        String cardId = (!instrument.isPlaceholder() && instrument.isOnline()) ? instrument.getId() : null;

        // The status query runs only if creation succeeds.
        return Application.getInstance().getPaymentsApi().createPayment(orderId, storeId, processorType, sum, cardId, null)
            .flatMap(paymentResponse -> queryPayment(orderId, storeId, paymentResponse));
    }

    /**
     * The create response is not read. Status is fetched again by order and store id,
     * without a card id.
     */
    private static Single queryPayment(String orderId, String storeId, PaymentResponse paymentResponse) {
        return Application.getInstance().getPaymentsApi().getPaymentStatus(orderId, storeId, null /* cardId */);
    }

    @Override
    protected Single payWithNewInstrument(String orderId, String storeId, BigDecimal sum, PaymentCard card) {
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single createPaymentForm(String orderId, String storeId, BigDecimal sum, PaymentInstrument instrument) {
        // A null instrument is allowed and gives a null card id.
        String cardId = (instrument != null && !instrument.isPlaceholder() && instrument.isOnline()) ? instrument.getId() : null;
        return Application.getInstance().getPaymentsApi().createPayment(orderId, storeId, processorType, sum, cardId, null)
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
    protected Single createInstrument(PaymentCard card, String storeId) {
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single deleteInstrument(PaymentInstrument instrument, String storeId) {
        // Stored cards can't be deleted here; the caller gets NotSupportedException through the
        // Single, not as a thrown exception.
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single fetchInstruments(String storeId) {
        // Listing cards likewise ends with NotSupportedException.
        return Single.error(new NotSupportedException());
    }

    @Override
    public PaymentInstrument findInstrument(String paymentFormUrl, String orderId) {
        // A null or empty URL returns null before any parsing.
        if (TextUtils.isEmpty(paymentFormUrl)) return null;

        // Uri.parse does not validate the URL. A string without these query parameters simply
        // gives nulls below.
        Uri uri = Uri.parse(paymentFormUrl);

        //parse cardId
        String cardId = uri.getQueryParameter("CardNumber");
        // Both parameters are required. For example, ...?CardNumber=X&RebillAnchor=Y gives an
        // instrument with id Y and card id X, while a URL with only CardNumber gives null.
        String cryptoId = uri.getQueryParameter("RebillAnchor");
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(cryptoId)) return null;

        return PaymentInstrument.create(cryptoId, PaymentProcessorStatus.PAY_ONLINE, cardId, null);
    }

    @Override
    protected Single completePaymentForm(String orderId, String storeId, PaymentInstrument instrument) {
        // The instrument argument is ignored; no card id is sent.
        return Application.getInstance().getPaymentsApi().getPaymentStatus(orderId, storeId, null /* cardId */);
    }
}
