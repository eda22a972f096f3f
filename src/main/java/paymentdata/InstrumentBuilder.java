package paymentdata;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

/**
 * The instrument a processor created for a new card. The app sets cardPrefix from the entered
 * card when the server sends none; it becomes the instrument's alias.
 */
public class InstrumentBuilder {

    @SerializedName("instrumentId")
    public String instrumentId;

    @SerializedName("processorType")
    public PaymentProcessorStatus processorType;

    @SerializedName("cardPrefix")
    public String cardPrefix;

    @SerializedName("clientSideId")
    public String clientSideId;

    public PaymentInstrument build() {
        return PaymentInstrument.create(instrumentId, processorType, cardPrefix, clientSideId);
    }
}
