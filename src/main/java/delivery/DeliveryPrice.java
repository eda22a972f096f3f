package delivery;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * A delivery zone's price step: the price, the order sum needed for delivery and the sum from
 * which delivery is free.
 */
public class DeliveryPrice {
    @SerializedName("price")
    public BigDecimal price;

    @SerializedName("minimumSum")
    public BigDecimal minimumSum;

    @SerializedName("minimumSumForFree")
    public BigDecimal minimumSumForFree;
}
