package com.hcaptcha.sdk;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): a failed challenge.
 */
public class HCaptchaException extends Exception {
    private final HCaptchaError error;

    public HCaptchaException(HCaptchaError error) {
        super(error.getMessage());
        this.error = error;
    }

    public HCaptchaError getHCaptchaError() {
        return error;
    }

    public int getStatusCode() {
        return error.getErrorId();
    }
}
