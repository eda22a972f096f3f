/*
 * Payment processor whose web form is built in two network hops. First the payments API creates
 * the payment and returns a form URL plus a JSON payload. The app then posts that payload's fields
 * as a form to the URL and keeps the HTML that comes back. The HTML, URL and reference go into a
 * PaymentFormResult, and completePaymentForm later asks for the status, passing the instrument's
 * id when there is one. Recurring payment, card listing and card deletion use the shared payments
 * and cards APIs; new cards and payments with a new card are not supported.
 */
package com.mirotra.customer.core.payment.processors;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.common.network.errors.EmptyResponseBody;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentFormResult;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import paymentmodels.CardItem;
import paymentmodels.PaymentFormData;
import paymentresponses.CardsResponse;
import paymentresponses.PaymentResponse;
import options.ProcessorOptions;
import rx.Single;

public class BccKzPaymentProcessor extends BasePaymentProcessor {

    /**
     * Log tag for the message submitForm writes when the form data is incomplete.
     */
    private static final String TAG = "BccKzPaymentProcessor";

    public BccKzPaymentProcessor() {
        super(buildSettings(), PaymentProcessorStatus.BCC_KZ_BANK);
    }

    private static ProcessorOptions buildSettings() {
        // Every flag is false here, while several processors in this package set the second one.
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
        return "https://pay.vendor-two.example/paymentComplete";
    }

    @Override
    public PaymentFlow getFlow() {
        return PaymentFlow.WEB_FORM;
    }

    @Override
    protected Single payRecurringInstrument(String orderId, String storeId, BigDecimal sum, PaymentInstrument instrument) {
        // The instrument must be non-null. A card id is sent only for a real, online instrument;
        // otherwise the payment is created without one.
        String cardId = (!instrument.isPlaceholder() && instrument.isOnline()) ? instrument.getId() : null;

        // The status query follows only a successful creation, and a creation error skips it.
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

        // There are three steps: create the payment, take its data block, then post the form. An
        // error at any step skips the steps after it and becomes the Single's error.
        return Application.getInstance().getPaymentsApi().createPayment(orderId, storeId, processorType, sum, cardId, null)
            .map(paymentResponse -> getPaymentData(paymentResponse))
            .flatMap(paymentData -> submitForm(paymentData));
    }

    private static PaymentFormData getPaymentData(PaymentResponse paymentResponse) {
        // Only the data block is passed on; the rest of the reply is dropped.
        return paymentResponse.data;
    }

    private Single submitForm(PaymentFormData paymentData) {
        // Both the form URL and the payload must be non-empty. If either is null or empty, the
        // flow ends with EmptyResponseBody before any form is posted.
        if (TextUtils.isEmpty(paymentData.formUrl) || TextUtils.isEmpty(paymentData.requestPayload)) {
            Logger.logMessage(TAG, "missing formUrl or requestPayload");
            return Single.error(new EmptyResponseBody());
        }

        String formUrl = paymentData.formUrl;
        Map<String, String> formParams;

        // The anonymous TypeToken subclass keeps the generic Map<String, String> type at runtime,
        // so the JSON is read as a string-to-string map. For example, a payload {"a":"1","b":"2"}
        // gives the posted fields a=1 and b=2.
        Type payloadType = new TypeToken<Map<String, String>>(){}.getType();
        try {
            // Malformed JSON is logged and returned as the Single's error, so nothing is posted.
            formParams = (Map) JsonUtils.fromJson(paymentData.requestPayload, payloadType);
        } catch (JsonSyntaxException e) {
            Logger.logException(e);
            return Single.error(e);
        }

        // The Retrofit call is built inside the lambda, so it is created only when ApiCallExecutor
        // invokes it. Through @Url the server's form URL replaces the base URL, and the map is
        // sent form-encoded.
        return ApiCallExecutor.execute(() -> Application.getInstance().getBccKzApi().getForm(formUrl, formParams))
            .flatMap(response -> readResponseBody(response))
            .map(body -> toPaymentResult(paymentData, body));
    }

    /**
     * If reading fails, the form fails with the read error.
     */
    private static Single<String> readResponseBody(ResponseBody responseBody) {
        // string() reads the whole body into memory as text.
        try {
            return Single.just(responseBody.string());
        } catch (IOException e) {
            return Single.error(e);
        }
    }

    private static PaymentFormResult toPaymentResult(PaymentFormData paymentData, String formHtml) {
        // The URL that was posted to stays the result's URL, so the returned HTML and the URL that
        // produced it travel together.
        String paymentUrl = paymentData.formUrl;
        String reference = paymentData.reference;
        return new PaymentFormResult(paymentUrl, formHtml, reference);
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

        // A missing data block or card list gives an empty list. Cards that convert to null are
        // left out.
        if (cardsResponse.data != null && cardsResponse.data.cards != null) {
            for (CardItem cardItem: cardsResponse.data.cards) {
                PaymentInstrument instrument = cardItem.toInstrument();
                if (instrument != null) result.add(instrument);
            }
        }

        return result;
    }

    @Override
    public PaymentInstrument findInstrument(String paymentFormUrl, String orderId) {
        // No instrument is read from the form URL.
        return null;
    }

    @Override
    protected Single completePaymentForm(String orderId, String storeId, PaymentInstrument instrument) {
        // Unlike some processors in this package, the instrument's id is sent when an instrument
        // is given; otherwise null is sent.
        return Application.getInstance().getPaymentsApi().getPaymentStatus(orderId, storeId, instrument != null ? instrument.getId() : null);
    }
}
