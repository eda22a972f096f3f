package options;

/**
 * Flags of a card processor. Of the eight flags the processors pass, only the first, enabled, is
 * read.
 */
public class ProcessorOptions {

    public final boolean enabled;

    /** A card processor's own terminal settings for a new card; none of the processors here has them. */
    public String merchantId, terminalId, currency, description, successUrl, failUrl;

    public ProcessorOptions(boolean enabled, boolean flag2, boolean flag3, boolean flag4,
            boolean flag5, boolean flag6, boolean flag7, boolean flag8) {
        this.enabled = enabled;
    }
}
