package config;

/**
 * Build-time switches of the app.
 */
public class AppConfig {
    /** Whether a store that does not say so itself prohibits orders. */
    public static final boolean defaultProhibitOrderCreation = false;

    /** Whether tenant settings count as disabled while none are loaded. */
    public static final boolean settingsDisabledByDefault = false;

    /** Whether the store filter offers the "open now" switch. */
    public static final boolean hasOpenNowFilter = true;
}
