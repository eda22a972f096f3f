package com.hcaptcha.sdk;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): the token of a passed
 * challenge.
 */
public class HCaptchaTokenResponse {
    private final String token;

    public HCaptchaTokenResponse(String token) {
        this.token = token;
    }

    public String getTokenResult() {
        return token;
    }
}
