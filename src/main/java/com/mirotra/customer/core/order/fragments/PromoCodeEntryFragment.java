/*
 * Shows a promo code field and an add button. On a tap the trimmed text goes to whatever
 * getListener returns, then the screen pops itself off the parent's back stack. Subclasses can
 * override getListener to find the target some other way.
 */
package com.mirotra.customer.core.order.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.yumasoft.ypos.toki.customer.R;

/**
 * Lets the user type a promo code and hands it to the listener, then goes back.
 */
public class PromoCodeEntryFragment extends BaseFragment {
    /**
     * Held only in memory, not in the arguments, so it is null after the framework recreates the
     * fragment unless getListener is overridden.
     */
    private OnPromoCodeEnteredListener listener;

    public static PromoCodeEntryFragment newInstance(OnPromoCodeEnteredListener listener) {
        PromoCodeEntryFragment fragment = new PromoCodeEntryFragment();
        fragment.setArguments(layoutArgs());
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Shared with PromoCodeAddFragment, so both use the same entry layout.
     */
    static Bundle layoutArgs() {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.order_f_promo_code_entry);
        return args;
    }

    /** The listener told about the entered code; by default the given one. */
    protected OnPromoCodeEnteredListener getListener() {
        return listener;
    }

    @Override
    protected void initViews(View view) {
        EditText input = view.findViewById(R.id.promo_code_input);
        bindClick(R.id.promo_code_add_button, button -> {
            OnPromoCodeEnteredListener target = getListener();
            if (target != null) {
                // Surrounding spaces are removed, so "  SAVE10 " is sent as "SAVE10"; an empty
                // field is sent as an empty string.
                target.onPromoCodeAdded(input.getText().toString().trim());
            }
            // The screen closes even when there is no listener to take the code.
            getParentFragmentManager().popBackStack();
        });
    }

    public interface OnPromoCodeEnteredListener {
        void onPromoCodeAdded(String promoCode);
    }
}
