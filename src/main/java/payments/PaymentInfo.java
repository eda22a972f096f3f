package payments;

import com.google.gson.annotations.SerializedName;

/**
 * Payment details of a vending device, looked up by its id.
 */
public class PaymentInfo {

    @SerializedName("details")
    public String details;
}
