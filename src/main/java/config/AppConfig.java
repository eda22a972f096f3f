package config;

/**
 * Build-time switches of the app.
 */
public final class AppConfig {

    /** Whether stores forbid orders when the server does not say. */
    public static final boolean defaultProhibitOrderCreation = false;

    /** Whether the store filter offers the open-now switch. */
    public static final boolean hasOpenNowFilter = true;

    /** Whether the tenant's settings count as disabled when the server sends none. */
    public static final boolean settingsDisabledByDefault = false;

    private AppConfig() {
    }
}
