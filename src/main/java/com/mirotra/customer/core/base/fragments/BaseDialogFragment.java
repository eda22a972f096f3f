package com.mirotra.customer.core.base.fragments;

import androidx.fragment.app.DialogFragment;

/**
 * The base of the app's dialogs.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** The name the dialog is logged under. */
    protected abstract String getScreenName();
}
