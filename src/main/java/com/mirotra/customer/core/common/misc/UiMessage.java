package com.mirotra.customer.core.common.misc;

/**
 * A message that a presenter hands to a view (ProfileView) to show.
 */
public class UiMessage {
}
