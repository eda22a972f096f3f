package com.mirotra.customer.core.profile.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a contact confirmation: the contact value and the code sent to it.
 */
public class ContactConfirmRequest {
    @SerializedName("value")
    public String value;

    @SerializedName("code")
    public String code;

    @SerializedName("type")
    public ContactDto.ContactType type;

    public ContactConfirmRequest(String value, String code, ContactDto.ContactType type) {
        this.value = value;
        this.code = code;
        this.type = type;
    }
}
