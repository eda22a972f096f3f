package com.hcaptcha.sdk;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): a challenge's settings.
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

        public HCaptchaConfigBuilder siteKey(String siteKey) {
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

        public HCaptchaConfig build() {
            // Size and theme left unset stay null here, unlike the SDK's builder, which defaults
            // them.
            return new HCaptchaConfig(siteKey, size, theme);
        }
    }
}
