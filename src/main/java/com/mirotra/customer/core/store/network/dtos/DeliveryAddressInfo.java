package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.common.models.CountryCode;
import com.mirotra.customer.core.common.models.CurrencyCode;

/**
 * The tenant (brand) a store belongs to, as embedded in store records: its id, country, currency
 * and loyalty switch.
 */
public class DeliveryAddressInfo {
    @SerializedName("tenantId")
    public String tenantId;

    @SerializedName("country")
    public CountryCode country;

    @SerializedName("currency")
    public CurrencyCode currency;

    @SerializedName("loyaltyEnabled")
    public Boolean loyaltyEnabled;

    /**
     * A missing flag reads as false.
     */
    public boolean isLoyaltyEnabled() {
        return loyaltyEnabled != null && loyaltyEnabled;
    }

    /** The store's tenant is known with its currency, so the store can take orders to an address. */
    public boolean isValid() {
        return tenantId != null && currency != null;
    }
}
