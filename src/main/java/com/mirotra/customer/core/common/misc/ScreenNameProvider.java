package com.mirotra.customer.core.common.misc;

/**
 * A screen that has a name for analytics; the name comes from its tag.
 */
public interface ScreenNameProvider {
}
