package com.hcaptcha.sdk;

/**
 * Stand-in for the hCaptcha SDK (a sign-in service, not served): the challenge's size.
 */
public enum HCaptchaSize {
    INVISIBLE
}
