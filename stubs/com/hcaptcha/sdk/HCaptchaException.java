package com.hcaptcha.sdk;

import uc.g_2;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): a failed challenge;
 * {@code b} and {@code c} are getHCaptchaError and getStatusCode, the names the code uses.
 */
public class HCaptchaException extends Exception {
    private final g_2 error;

    public HCaptchaException(g_2 error) {
        super(error.getMessage());
        this.error = error;
    }

    /** getHCaptchaError */
    public g_2 b() {
        return error;
    }

    /** getStatusCode */
    public int c() {
        return error.getErrorId();
    }
}
