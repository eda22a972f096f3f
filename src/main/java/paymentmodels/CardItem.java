package paymentmodels;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.common.models.PaymentProcessorStatus;
import com.mirotra.customer.core.payment.models.PaymentInstrument;

import android.text.TextUtils;

/**
 * A saved card as the cards endpoint lists it.
 */
public class CardItem {

    @SerializedName("id")
    public String id;

    @SerializedName("alias")
    public String alias;

    @SerializedName("processorType")
    public PaymentProcessorStatus processorType;

    @SerializedName("isDefault")
    public boolean isDefault;

    /**
     * The card as a mobile payment instrument; null for a card without an id.
     */
    public PaymentInstrument toInstrument() {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        PaymentInstrument instrument = PaymentInstrument.create(id, processorType, alias, null);
        instrument.isDefault = isDefault;
        return instrument;
    }
}
