package com.mirotra.customer.core.profile.network.dtos;

/**
 * The user's profile.
 */
public class ProfileDto {
    public String id;
    public String firstName;
}
