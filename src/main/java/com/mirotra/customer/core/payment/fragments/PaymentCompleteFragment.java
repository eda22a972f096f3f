package com.mirotra.customer.core.payment.fragments;

import com.yumasoft.ypos.toki.customer.R;

/**
 * The payment goes on outside the app (the processor's payment page); OK leaves.
 */
public class PaymentCompleteFragment extends PaymentStatusFragment {

    public static PaymentCompleteFragment newInstance() {
        return withArguments(new PaymentCompleteFragment(), null);
    }

    @Override
    protected int getDefaultText() {
        return R.string.payment_complete;
    }
}
