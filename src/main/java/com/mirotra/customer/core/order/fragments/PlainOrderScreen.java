package com.mirotra.customer.core.order.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.yumasoft.ypos.toki.customer.R;

/**
 * The plain form of the order screen's child screens whose own code is missing: each shows the
 * values its opener passes, as text.
 */
abstract class PlainOrderScreen extends BaseFragment {
    private static final String TEXT = "plain_text";

    static <F extends PlainOrderScreen> F create(F fragment, String text) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.order_f_plain);
        args.putString(TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        ((TextView) view.findViewById(R.id.plain_text)).setText(requireArguments().getString(TEXT));
    }
}
