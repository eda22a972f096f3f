package com.hcaptcha.sdk;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): the errors a challenge fails
 * with.
 */
public enum HCaptchaError {
    NETWORK_ERROR(7, "No internet connection"),
    CHALLENGE_CLOSED(30, "Challenge Closed");

    private final int errorId;
    private final String message;

    HCaptchaError(int errorId, String message) {
        this.errorId = errorId;
        this.message = message;
    }

    public int getErrorId() {
        return errorId;
    }

    public String getMessage() {
        return message;
    }
}
