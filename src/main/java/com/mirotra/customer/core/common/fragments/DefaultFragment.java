package com.mirotra.customer.core.common.fragments;

import android.os.Bundle;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.yumasoft.ypos.toki.customer.R;

/**
 * The start screen on tablets: the app's name until a section is picked from the menu.
 */
public class DefaultFragment extends BaseFragment {

    public static DefaultFragment newInstance() {
        DefaultFragment fragment = new DefaultFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.common_f_default);
        fragment.setArguments(args);
        return fragment;
    }
}
