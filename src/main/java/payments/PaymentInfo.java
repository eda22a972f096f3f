package payments;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

/**
 * Payment details of a vending device, looked up by its id: the store it sells for.
 */
public class PaymentInfo {

    @SerializedName("details")
    public StoreDetails details;
}
