package paymentdata;

import com.google.gson.annotations.SerializedName;

/**
 * Data of a form payment reply: the instrument created for the card, if any.
 */
public class FormPaymentData {

    @SerializedName("instrumentBuilder")
    public InstrumentBuilder instrumentBuilder;
}
