package com.mirotra.customer.core.common.adapters;

/**
 * Told which adapter position was long-pressed.
 */
public interface ItemLongClickListener {
    void onItemLongClick(int position);
}
