/*
 * Shows the signed-in user's full name. newInstance stores the layout to use under LAYOUT_ID_ARG.
 * initViews asks the profile service for the profile and writes ProfileDto.getFullName into the
 * name view, or shows the error's message if the request fails.
 */
package com.mirotra.customer.core.profile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.yumasoft.ypos.toki.customer.R;

import responses.ProfileResponse;

/**
 * The profile section (FragmentTag.PROFILE): the signed-in user's name.
 */
public class ProfileFragment extends BaseFragment {

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.profile_f_profile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        TextView name = view.findViewById(R.id.profile_name);
        // Both callbacks cast their arguments because the stream is untyped. A profile with no
        // first or last name gives "", so the view is left blank.
        addSubscription(Application.getAppComponent().getProfileService().getProfile()
                .subscribe(response -> name.setText(((ProfileResponse) response).profile.getFullName()),
                        error -> showError(((Throwable) error).getMessage())));
    }
}
