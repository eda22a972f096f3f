/*
 * Shows a bottom sheet whose list holds one title per ChoiceItem. A tap passes the dialog and the
 * tapped position to an ItemChoiceListener built over the same list. The choices live only in a
 * field set by newInstance.
 */
package com.mirotra.customer.core.order.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mirotra.customer.core.common.misc.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet listing choices by title; a tap runs the choice through ItemChoiceListener.
 */
public class ChooserBottomSheetDialog extends BottomSheetDialogFragment {
    /**
     * The choices are not stored in the arguments, so a fragment the framework recreates without
     * newInstance keeps this empty list.
     */
    private List<ChoiceItem> choices = new ArrayList<>();

    public static ChooserBottomSheetDialog newInstance(List<ChoiceItem> choices) {
        ChooserBottomSheetDialog dialog = new ChooserBottomSheetDialog();
        dialog.choices = choices;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        // Titles are added in the same order as the choices, so a list position is also the index
        // into choices.
        List<String> titles = new ArrayList<>();
        for (ChoiceItem choice : choices) {
            titles.add(choice.getTitle());
        }
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
        ItemChoiceListener listener = new ItemChoiceListener(choices);
        list.setOnItemClickListener((parent, view, position, id) -> listener.onClick(dialog, position));
        dialog.setContentView(list);
        return dialog;
    }
}
