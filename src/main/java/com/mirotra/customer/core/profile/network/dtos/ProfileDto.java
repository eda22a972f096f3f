/*
 * Gson model of the customer's profile: name, avatar, addresses and contacts. The two helpers read
 * the raw fields defensively, building a display name and giving a non-null address list.
 */
package com.mirotra.customer.core.profile.network.dtos;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.store.network.dtos.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's profile: name, avatar and saved addresses.
 */
public class ProfileDto {
    @SerializedName("id")
    public String id;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("avatar")
    public Photo avatar;

    @SerializedName("addresses")
    public List<AddressDto> addresses;

    @SerializedName("contacts")
    public List<ContactDto> contacts;

    /**
     * First and last name joined by a space, leaving out a missing part.
     */
    public String getFullName() {
        // Examples: "Ann" and "Lee" give "Ann Lee"; "Ann" and null give "Ann"; "" and "Lee" give
        // "Lee"; both missing give "".
        StringBuilder sb = new StringBuilder();
        if (firstName != null && !firstName.isEmpty()) {
            sb.append(firstName);
        }
        if (lastName != null && !lastName.isEmpty()) {
            // The space goes in only after an appended first name, so a lone last name has no
            // leading space.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(lastName);
        }
        return sb.toString();
    }

    /**
     * Never null.
     */
    public List<AddressDto> getAddresses() {
        // A missing list yields a new empty list on each call, so adding to it leaves addresses
        // unchanged.
        return addresses != null ? addresses : new ArrayList<>();
    }
}
