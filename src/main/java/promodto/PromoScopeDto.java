package promodto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The categories and items a promo is limited to.
 */
public class PromoScopeDto {
    @SerializedName("categories")
    public List<PromoItemDto> categories;

    @SerializedName("items")
    public List<PromoItemDto> items;
}
