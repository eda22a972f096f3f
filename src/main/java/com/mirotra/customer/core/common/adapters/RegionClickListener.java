package com.mirotra.customer.core.common.adapters;

/**
 * Hears a tap on the row (or tile) at a list position.
 */
public interface RegionClickListener {
    void onRegionClicked(int position);
}
