package com.mirotra.customer.core.order.fragments;

import com.mirotra.customer.core.order.presenters.OrderView;

/**
 * Adds a promo code to the order: the entered code goes to the order screen's presenter.
 */
public class PromoCodeAddFragment extends PromoCodeEntryFragment {

    public static PromoCodeAddFragment newInstance() {
        PromoCodeAddFragment fragment = new PromoCodeAddFragment();
        fragment.setArguments(layoutArgs());
        return fragment;
    }

    @Override
    protected OnPromoCodeEnteredListener getListener() {
        OrderView presenter = getParentFragment() instanceof OrderHolderFragment
                ? ((OrderHolderFragment) getParentFragment()).getPresenter() : null;
        return presenter instanceof OnPromoCodeEnteredListener ? (OnPromoCodeEnteredListener) presenter : null;
    }
}
