package com.mirotra.customer.core.profile.network.dtos;

public class ContactRequest {
    public final ContactDto contact;

    public ContactRequest(ContactDto contact) {
        this.contact = contact;
    }
}
