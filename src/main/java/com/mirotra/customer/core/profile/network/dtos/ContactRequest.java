package com.mirotra.customer.core.profile.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the contact calls that act on one contact.
 */
public class ContactRequest {
    @SerializedName("contact")
    public ContactDto contact;

    public ContactRequest(ContactDto contact) {
        this.contact = contact;
    }
}
