package com.mirotra.customer.core.auth.network.dto;

/**
 * The tokens the server hands out at sign-in and refresh.
 */
public class AuthenticationResponseDto {
    public String token;
    public String refreshToken;
}
