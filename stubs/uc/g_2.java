package uc;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): HCaptchaError under the short
 * name the code uses.
 */
public enum g_2 {
    NETWORK_ERROR(7, "No internet connection"),
    CHALLENGE_CLOSED(30, "Challenge Closed");

    private final int errorId;
    private final String message;

    g_2(int errorId, String message) {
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
