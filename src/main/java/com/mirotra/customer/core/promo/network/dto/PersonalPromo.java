package com.mirotra.customer.core.promo.network.dto;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.store.network.dtos.DeliveryAddressInfo;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import promodto.PromoItemDto;
import promodto.PromoReferenceDto;
import promodto.PromoScopeDto;

/**
 * A promo offered to the signed-in customer: what it gives (type and value, or free items), what
 * it applies to (a scope, or sets, categories and items with exclusions) and the minimum sum.
 */
public class PersonalPromo {

    public enum Type {
        @SerializedName("0")
        PRICE_REDUCTION(R.string.promo_type_price_reduction),
        @SerializedName("1")
        PERCENT_REDUCTION(R.string.promo_type_percent_reduction),
        @SerializedName("2")
        POINTS(R.string.promo_type_points),
        @SerializedName("3")
        FREE_ITEMS(R.string.promo_type_free_items),
        @SerializedName("4")
        FREE_ITEMS_TO_CHOOSE(R.string.promo_type_free_items_to_choose);

        public final int templateRes;

        Type(int templateRes) {
            this.templateRes = templateRes;
        }
    }

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public Type type;

    @SerializedName("value")
    public BigDecimal value;

    @SerializedName("tenant")
    public DeliveryAddressInfo tenant;

    @SerializedName("scope")
    public PromoScopeDto scope;

    @SerializedName("setItems")
    public List<PromoItemDto> setItems;

    @SerializedName("setExtraItems")
    public List<PromoItemDto> setExtraItems;

    @SerializedName("categories")
    public List<PromoReferenceDto> categories;

    @SerializedName("items")
    public List<PromoReferenceDto> items;

    @SerializedName("excludedItems")
    public List<PromoReferenceDto> excludedItems;

    @SerializedName("freeItems")
    private List<PromoItemDto> freeItems;

    @SerializedName("minSum")
    public BigDecimal minSum;

    public List<PromoItemDto> getFreeItems() {
        return freeItems;
    }

    /**
     * Run once after loading: a free-item promo without its own free-item list gives the set's
     * extra items.
     */
    public void prepare() {
        if (freeItems == null && (type == Type.FREE_ITEMS || type == Type.FREE_ITEMS_TO_CHOOSE) && setExtraItems != null) {
            freeItems = new ArrayList<>(setExtraItems);
        }
    }
}
