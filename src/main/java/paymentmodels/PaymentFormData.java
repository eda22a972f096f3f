package paymentmodels;

import com.google.gson.annotations.SerializedName;

/**
 * A payment form the server prepared: where to post it, the payload to post and the processor's
 * reference for the payment.
 */
public class PaymentFormData {

    @SerializedName("formUrl")
    public String formUrl;

    @SerializedName("requestPayload")
    public String requestPayload;

    @SerializedName("reference")
    public String reference;
}
