package com.mirotra.customer.core.profile.network.dtos;

/**
 * An e-mail or phone contact of the user's profile.
 */
public class ContactDto {
    public enum ContactType {
        EMAIL,
        PHONE
    }

    public String id;
    public String value;
    public ContactType type;
    public String captchaToken;
}
