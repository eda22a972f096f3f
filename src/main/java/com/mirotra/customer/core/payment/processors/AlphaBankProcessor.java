/*
 * Payment processor that pays through a web form opened at a URL issued by the server. It can also
 * charge a stored card directly, and list and delete stored cards. createPaymentForm asks the
 * payments API to create a payment, passing a JSON options string, and maps the reply's form URL
 * and reference into a PaymentFormResult. completePaymentForm then asks for that payment's status.
 * A recurring payment creates the payment and then runs a status query. Adding a card and paying
 * with a new card fail with NotSupportedException.
 */
package com.mirotra.customer.core.payment.processors;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentFormResult;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import paymentmodels.CardItem;
import paymentresponses.CardsResponse;
import paymentresponses.PaymentResponse;
import options.ProcessorOptions;
import rx.Single;

public class AlphaBankProcessor extends BasePaymentProcessor {

    public AlphaBankProcessor() {
        // buildSettings is static so it can run inside the super call, before the instance exists.
        super(buildSettings(), PaymentProcessorStatus.ALPHA_BANK);
    }

    private static ProcessorOptions buildSettings() {
        // Only the second flag is true; all the other options are false.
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
        return "https://pay.vendor-two.example/paymentComplete";
    }

    @Override
    public PaymentFlow getFlow() {
        return PaymentFlow.WEB_FORM;
    }

    @Override
    protected Single payRecurringInstrument(String orderId, String storeId, BigDecimal sum, PaymentInstrument instrument) {
        // The instrument must be non-null here, unlike in createPaymentForm. A card id is sent
        // only for a real, online instrument; a placeholder or offline one creates the payment
        // without a card.
        String cardId = (!instrument.isPlaceholder() && instrument.isOnline()) ? instrument.getId() : null;

        // The status query runs only after creation succeeds; if creation fails, the Single ends
        // with that error and no query is made.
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
        // A null instrument is allowed and gives a null card id, the same as a placeholder or
        // offline instrument.
        String cardId = (instrument != null && !instrument.isPlaceholder() && instrument.isOnline()) ? instrument.getId() : null;

        String paymentOptions = "{\"hidegpaybutton\" : true}"; //hide gpay button

        // No form HTML is fetched for this processor, so the result carries only the URL and the
        // reference.
        return Application.getInstance().getPaymentsApi().createPayment(orderId, storeId, processorType, sum, cardId, paymentOptions)
            .map(paymentResponse -> toPaymentResult(paymentResponse));
    }

    private static PaymentFormResult toPaymentResult(PaymentResponse paymentResponse) {
        // data is read without a null check; any exception thrown inside the map step becomes the
        // Single's error.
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
        // The card is deleted on the server by its id, with the third argument left null.
        return Application.getInstance().getCardsApi().deleteCard(instrument.getId(), storeId, null);
    }

    @Override
    protected Single fetchInstruments(String storeId) {
        // The cards reply is turned into a plain list of instruments inside the Single.
        return Application.getInstance().getCardsApi().getCards(storeId).map(cardsResponse -> extractCards(cardsResponse));
    }

    private static List extractCards(CardsResponse cardsResponse) {
        List<PaymentInstrument> result = new ArrayList<>();

        // A missing data block or card list gives an empty list, not an error. Items whose
        // conversion returns null are skipped, so the list can be shorter than the reply.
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
        // No instrument is read back from the form URL for this processor.
        return null;
    }

    @Override
    protected Single completePaymentForm(String orderId, String storeId, PaymentInstrument instrument) {
        // The status is requested without a card id, whatever instrument is passed in.
        return Application.getInstance().getPaymentsApi().getPaymentStatus(orderId, storeId, null);
    }
}
