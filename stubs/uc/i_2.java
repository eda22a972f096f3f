package uc;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): HCaptchaTokenResponse under the
 * short name the code uses; {@code a} is getTokenResult.
 */
public class i_2 {
    private final String token;

    public i_2(String token) {
        this.token = token;
    }

    /** getTokenResult */
    public String a() {
        return token;
    }
}
