/*
 * Gson body holding one push token for the registration call.
 */
package com.mirotra.customer.core.profile.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the push-token registration.
 */
public class PushTokenDto {
    @SerializedName("token")
    public String token;

    public PushTokenDto(String token) {
        this.token = token;
    }
}
