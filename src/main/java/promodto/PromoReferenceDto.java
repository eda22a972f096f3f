package promodto;

import com.google.gson.annotations.SerializedName;

/**
 * A category or item a promo refers to by name.
 */
public class PromoReferenceDto {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;
}
