/*
 * Payment processor that, instead of a remote form, opens a page bundled in the app's assets and
 * hands it the payment parameters in its query string. createPaymentForm creates the payment
 * through the payments API, wraps the returned requestPayload in a request model, and builds a
 * local file URL from that model's fields. The result is marked to open in a web view.
 * findInstrument returns an instrument whatever it is given, and completePaymentForm queries the
 * status with that instrument's id. Recurring payment, card listing and card deletion use the
 * shared APIs; adding a card or paying with a new one is not supported.
 */
package com.mirotra.customer.core.payment.processors;

import android.net.Uri;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.payment.models.GeideaPaymentRequest;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentFormResult;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import paymentmodels.CardItem;
import paymentmodels.PaymentFormData;
import paymentresponses.CardsResponse;
import paymentresponses.PaymentResponse;
import options.ProcessorOptions;
import rx.Single;

public class GeideaProcessor extends BasePaymentProcessor {

    public GeideaProcessor() {
        // buildSettings is static so it can run in the super call.
        super(buildSettings(), PaymentProcessorStatus.GEIDEA);
    }

    private static ProcessorOptions buildSettings() {
        // Every option is false.
        return new ProcessorOptions(
            false,
            false,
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
        return "https://pay.vendor-three.example/paymentComplete";
    }

    @Override
    public PaymentFlow getFlow() {
        return PaymentFlow.WEB_FORM;
    }

    @Override
    protected Single payRecurringInstrument(String orderId, String storeId, BigDecimal sum, PaymentInstrument instrument) {
        // The instrument must be non-null. Its id is sent only when it is real and online.
        String cardId = (!instrument.isPlaceholder() && instrument.isOnline()) ? instrument.getId() : null;

        // Status is queried only after the payment is created.
        return Application.getInstance().getPaymentsApi().createPayment(orderId, storeId, processorType, sum, cardId, null)
            .flatMap(paymentResponse -> queryPayment(orderId, storeId, paymentResponse));
    }

    /**
     * The create response is not read; status is fetched by order and store id, without a card
     * id.
     */
    private static Single queryPayment(String orderId, String storeId, PaymentResponse paymentResponse) {
        return Application.getInstance().getPaymentsApi().getPaymentStatus(orderId, storeId, null /*cardId*/);
    }

    @Override
    protected Single payWithNewInstrument(String orderId, String storeId, BigDecimal sum, PaymentCard card) {
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single createPaymentForm(String orderId, String storeId, BigDecimal sum, PaymentInstrument instrument) {
        // A null instrument is accepted and gives a null card id.
        String cardId = (instrument != null && !instrument.isPlaceholder() && instrument.isOnline()) ? instrument.getId() : null;

        // Create the payment, take its data block, then build the local page URL. An error at any
        // step becomes the Single's error.
        return Application.getInstance().getPaymentsApi().createPayment(orderId, storeId, processorType, sum, cardId, null)
            .map(paymentResponse -> getPaymentData(paymentResponse))
            .flatMap(paymentData -> startGeideaPayment(paymentData));
    }

    private static PaymentFormData getPaymentData(PaymentResponse paymentResponse) {
        // Only the data block moves on down the chain.
        return paymentResponse.data;
    }

    private static Single startGeideaPayment(PaymentFormData paymentData) {
        // The request model is built from the raw payload string. Its getters supply every value
        // placed in the page URL below.
        GeideaPaymentRequest paymentRequest = new GeideaPaymentRequest(paymentData.requestPayload);

        // Nothing is sent over the network here. Single.just only fits the value into the flatMap
        // chain, and an exception thrown while building the URL becomes the Single's error.
        return Single.just(paymentRequest)
            .map(signedRequest -> buildGeideaResult(paymentRequest, signedRequest));
    }

    /**
     * Uri.encode escapes each value, so a space, & or = inside a field cannot split the query. For
     * example, an amount 10.50 stays 10.50, while a custom value a&b becomes a%26b.
     */
    private static PaymentFormResult buildGeideaResult(GeideaPaymentRequest paymentRequest, GeideaPaymentRequest signedRequest) {
        // Each request field is appended, encoded, as a query parameter of the local asset page, in
        // this fixed order.
        String paymentUrl = "file:///android_asset/geidea_payment.html?" +
                "&merchantKey="         + Uri.encode(signedRequest.getMerchantKey()) +
                "&amount="              + Uri.encode(signedRequest.getAmount()) +
                "&currency="            + Uri.encode(signedRequest.getCurrency()) +
                "&callbackUrl="         + Uri.encode(signedRequest.getCallbackUrl()) +
                "&merchantReferenceId=" + Uri.encode(signedRequest.getMerchantReferenceId()) +
                "&paymentOperation="    + Uri.encode(signedRequest.getPaymentOperation()) +
                "&cardOnFile="          + Uri.encode(signedRequest.getCardOnFile()) +
                "&initiatedBy="         + Uri.encode(signedRequest.getInitiatedBy()) +
                "&custom="              + Uri.encode(signedRequest.getCustom()) +
                "&returnUrl="           + Uri.encode(signedRequest.getReturnUrl());

        // The merchant reference of the request is the payment's reference, as with the other
        // processors.
        String reference = paymentRequest.getMerchantReferenceId();

        // No HTML is supplied; the local page URL is the whole form.
        PaymentFormResult paymentResult = new PaymentFormResult(paymentUrl, null, reference);
        // openInWebView is set after construction because the constructor takes only the URL, HTML
        // and reference.
        paymentResult.openInWebView = true;

        return paymentResult;
    }

    @Override
    protected Single createInstrument(PaymentCard card, String storeId) {
        return Single.error(new NotSupportedException());
    }

    @Override
    protected Single deleteInstrument(PaymentInstrument instrument, String storeId) {
        // The card is deleted by its id, with the third argument null.
        return Application.getInstance().getCardsApi().deleteCard(instrument.getId(), storeId, null);
    }

    @Override
    protected Single fetchInstruments(String storeId) {
        // The cards reply is mapped to a list of instruments.
        return Application.getInstance().getCardsApi().getCards(storeId).map(cardsResponse -> extractCards(cardsResponse));
    }

    private static List extractCards(CardsResponse cardsResponse) {
        List<PaymentInstrument> result = new ArrayList<>();

        // A missing data block or card list gives an empty list, and null conversions are skipped.
        if (cardsResponse.data != null && cardsResponse.data.cards != null) {
            for (CardItem cardItem: cardsResponse.data.cards) {
                PaymentInstrument instrument = cardItem.toInstrument();
                if (instrument != null) result.add(instrument);
            }
        }

        return result;
    }

    /**
     * Both arguments are ignored. The returned instrument carries this processor's status and null
     * for the last two fields.
     */
    @Override
    public PaymentInstrument findInstrument(String paymentFormUrl, String orderId) {
        // placeholder id so that a non-null instrument is always returned
        return PaymentInstrument.create("not null", PaymentProcessorStatus.GEIDEA, null, null);
    }

    @Override
    protected Single completePaymentForm(String orderId, String storeId, PaymentInstrument instrument) {
        // With the instrument from findInstrument, the status query carries that instrument's
        // fixed id.
        return Application.getInstance().getPaymentsApi().getPaymentStatus(orderId, storeId, instrument != null ? instrument.getId() : null);
    }
}
