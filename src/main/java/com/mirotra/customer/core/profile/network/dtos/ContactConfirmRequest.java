package com.mirotra.customer.core.profile.network.dtos;

public class ContactConfirmRequest {
    public final String value;
    public final String code;
    public final ContactDto.ContactType type;

    public ContactConfirmRequest(String value, String code, ContactDto.ContactType type) {
        this.value = value;
        this.code = code;
        this.type = type;
    }
}
