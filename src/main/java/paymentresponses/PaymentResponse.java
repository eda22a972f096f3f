package paymentresponses;

import com.google.gson.annotations.SerializedName;

import paymentmodels.PaymentFormData;

/**
 * Reply of the payment-form calls.
 */
public class PaymentResponse {

    @SerializedName("data")
    public PaymentFormData data;
}
