package com.mirotra.customer.core.common.helpers;

/**
 * DateFormatter under the name most callers use; every method is DateFormatter's.
 */
public class DisplayFormatter extends DateFormatter {
}
