package com.mirotra.customer.core.profile.network.dtos;

public class ContactUpdateRequest {
    public final String newValue;
    public final ContactDto contact;
    public final String typeName;

    public ContactUpdateRequest(String newValue, ContactDto contact, String typeName) {
        this.newValue = newValue;
        this.contact = contact;
        this.typeName = typeName;
    }
}
