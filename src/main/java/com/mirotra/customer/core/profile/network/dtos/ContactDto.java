package com.mirotra.customer.core.profile.network.dtos;

import com.google.gson.annotations.SerializedName;

/**
 * A customer contact (e-mail or phone). captchaToken is sent with changes that need a captcha.
 */
public class ContactDto {

    public enum ContactType {
        EMAIL,
        PHONE
    }

    @SerializedName("value")
    public String value;

    @SerializedName("type")
    public ContactType type;

    @SerializedName("captchaToken")
    public String captchaToken;

    @SerializedName("isConfirmed")
    public boolean isConfirmed;
}
