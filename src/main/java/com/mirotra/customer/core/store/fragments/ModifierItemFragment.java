package com.mirotra.customer.core.store.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.customer.core.base.fragments.BaseDialogFragment;
import com.mirotra.customer.core.store.misc.ModifierListItem;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import support.ModifierOptions;

/**
 * One modifier of a menu item (a related-modifier row of its modifier list) to choose or not: OK
 * chooses it with the quantity typed (the row's, else 1; 0 leaves it unchosen), Cancel leaves it
 * unchosen.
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
        // the quantity it is chosen with: the row's, at least 1
        int current = Math.max(1, listItem.relatedModifier.quantity);
        EditText quantity = new EditText(requireContext());
        quantity.setId(R.id.modifier_quantity);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantity.setText(String.valueOf(current));
        return new AlertDialog.Builder(requireContext())
                .setTitle(listItem.relatedModifier.name)
                .setView(quantity)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int count;
                    try {
                        count = Integer.parseInt(quantity.getText().toString());
                    } catch (NumberFormatException e) {
                        // none typed, or too long for an int
                        count = current;
                    }
                    listItem.setQuantity(count);
                    listItem.setSelected(count > 0);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listItem.setSelected(false))
                .create();
    }
}
