package com.mirotra.customer.core.profile.network.dtos;

public class PushTokenDto {
    public final String token;

    public PushTokenDto(String token) {
        this.token = token;
    }
}
