package responses;

import com.google.gson.annotations.SerializedName;

import api.ApiResponse;

import paymentdata.InstrumentBuilder;

/**
 * Answer to a card payment made outside a form, with the builder of the instrument it created.
 */
public class StandalonePaymentResponse extends ApiResponse<Object> {
    @SerializedName("instrument")
    public InstrumentBuilder builder;
}
