package com.mirotra.customer.core.common.application.dependencies;

/**
 * Holds the app-wide services. Application creates it once in onCreate.
 */
public class AppComponent {
}
