package com.hcaptcha.sdk;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): the challenge's colours.
 */
public enum HCaptchaTheme {
    DARK,
    LIGHT
}
