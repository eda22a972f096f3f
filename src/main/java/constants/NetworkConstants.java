package constants;

/**
 * Network constants.
 */
public final class NetworkConstants {
    /** The tag of a request that is retried after a token refresh. */
    public static final Object RETRY_TAG = "retry";

    private NetworkConstants() {
    }
}
