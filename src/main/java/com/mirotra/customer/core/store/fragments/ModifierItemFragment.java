package com.mirotra.customer.core.store.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.customer.core.base.fragments.BaseDialogFragment;
import com.mirotra.customer.core.store.misc.ModifierListItem;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import support.ModifierOptions;

/**
 * One modifier of a menu item (a row of its modifier list) to choose or not: OK chooses it,
 * Cancel leaves it unchosen.
 */
public class ModifierItemFragment extends BaseDialogFragment {
    private ModifierListItem listItem;

    public static ModifierItemFragment newInstance(ModifierListItem listItem, ModifierOptions options, StoreDetails store, boolean temporaryItem) {
        ModifierItemFragment fragment = new ModifierItemFragment();
        fragment.listItem = listItem;
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return "ModifierItemFragment";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String name = listItem.relatedModifier != null ? listItem.relatedModifier.name
                : listItem.commonModifierOption != null ? listItem.commonModifierOption.name : listItem.sectionLabel;
        return new AlertDialog.Builder(requireContext())
                .setTitle(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listItem.setSelected(true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listItem.setSelected(false))
                .create();
    }
}
