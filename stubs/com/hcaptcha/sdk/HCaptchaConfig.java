package com.hcaptcha.sdk;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): a challenge's settings;
 * {@code t} and {@code c} are the builder's siteKey and build, the names the code uses.
 */
public final class HCaptchaConfig {
    public final String siteKey;
    public final HCaptchaSize size;
    public final HCaptchaTheme theme;

    private HCaptchaConfig(String siteKey, HCaptchaSize size, HCaptchaTheme theme) {
        this.siteKey = siteKey;
        this.size = size;
        this.theme = theme;
    }

    public static HCaptchaConfigBuilder builder() {
        return new HCaptchaConfigBuilder();
    }

    public static final class HCaptchaConfigBuilder {
        private String siteKey;
        private HCaptchaSize size;
        private HCaptchaTheme theme;

        /** siteKey */
        public HCaptchaConfigBuilder t(String siteKey) {
            this.siteKey = siteKey;
            return this;
        }

        public HCaptchaConfigBuilder size(HCaptchaSize size) {
            this.size = size;
            return this;
        }

        public HCaptchaConfigBuilder theme(HCaptchaTheme theme) {
            this.theme = theme;
            return this;
        }

        /** build */
        public HCaptchaConfig c() {
            return new HCaptchaConfig(siteKey, size, theme);
        }
    }
}
