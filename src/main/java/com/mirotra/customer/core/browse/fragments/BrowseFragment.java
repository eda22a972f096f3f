package com.mirotra.customer.core.browse.fragments;

import android.os.Bundle;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.yumasoft.ypos.toki.customer.R;

/**
 * The stores section.
 */
public class BrowseFragment extends BaseFragment {

    public static BrowseFragment newInstance() {
        BrowseFragment fragment = new BrowseFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.browse_f_browse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getFragmentTag() {
        return "BrowseFragment";
    }
}
