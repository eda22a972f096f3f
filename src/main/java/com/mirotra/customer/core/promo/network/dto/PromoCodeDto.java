package com.mirotra.customer.core.promo.network.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A promo code sent with a message, valid for the given number of days.
 */
public class PromoCodeDto {
    @SerializedName("code")
    public String code;

    @SerializedName("days")
    public Integer days;
}
