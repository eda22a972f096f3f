package com.mirotra.customer.core.order.fragments;

import com.mirotra.customer.core.base.fragments.BaseFragment;

/**
 * The base of the store screens shown inside the order screen (over the floor plan).
 */
public abstract class BaseStoreFragment extends BaseFragment {
}
