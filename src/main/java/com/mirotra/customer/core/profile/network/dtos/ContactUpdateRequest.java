package com.mirotra.customer.core.profile.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a contact change: the contact, its new value and the contact type's name.
 */
public class ContactUpdateRequest {
    @SerializedName("newValue")
    public String newValue;

    @SerializedName("contact")
    public ContactDto contact;

    @SerializedName("type")
    public String type;

    public ContactUpdateRequest(String newValue, ContactDto contact, String type) {
        this.newValue = newValue;
        this.contact = contact;
        this.type = type;
    }
}
