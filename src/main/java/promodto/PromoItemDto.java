package promodto;

import com.google.gson.annotations.SerializedName;

/**
 * An item named by a promo, with the quantity it covers and how many were already bought.
 */
public class PromoItemDto {
    @SerializedName("name")
    public String name;

    @SerializedName("quantity")
    public Integer quantity;

    @SerializedName("purchased")
    public Integer purchased;
}
