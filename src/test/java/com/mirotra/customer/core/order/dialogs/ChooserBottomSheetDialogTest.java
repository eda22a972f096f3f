/*
 * Shows a chooser bottom sheet in a plain activity, finds its list in the dialog's view tree and
 * clicks rows by position. The test checks that the picked row's action receives the dialog itself
 * and that the sheet closes. It also checks that no other row's action runs, and that a row with a
 * null action still closes the sheet.
 */
package com.mirotra.customer.core.order.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirotra.customer.core.common.misc.ChoiceItem;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chooser runs the picked choice's action (ItemChoiceListener) with the dialog and dismisses it. */
@RunWith(RobolectricTestRunner.class)
public class ChooserBottomSheetDialogTest {

    /**
     * Running pending transactions and idling make the dialog exist and show before its views are
     * searched.
     */
    private static ListView show(AppCompatActivity activity, ChooserBottomSheetDialog chooser) {
        chooser.show(activity.getSupportFragmentManager(), "chooser");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return findList(chooser.getDialog());
    }

    /**
     * Breadth-first search from the decor view. It returns the first ListView, or null if there is
     * none.
     */
    private static ListView findList(Dialog dialog) {
        android.view.View content = dialog.getWindow().getDecorView();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(content);
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof ListView) {
                return (ListView) view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Test
    public void runsThePickedActionAndDismisses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<DialogInterface> picked = new AtomicReference<>();
        // The first choice throws if run, so a click that reaches the wrong row fails the test at
        // once.
        ChooserBottomSheetDialog chooser = ChooserBottomSheetDialog.newInstance(Arrays.asList(
                new ChoiceItem("Pickup", dialog -> { throw new AssertionError("wrong choice"); }),
                new ChoiceItem("Delivery", picked::set),
                new ChoiceItem("Nothing", null)));
        ListView list = show(activity, chooser);
        Dialog dialog = chooser.getDialog();
        assertTrue(dialog.isShowing());

        shadowOf(list).performItemClick(1);
        // assertSame: the action receives the very dialog that was shown.
        assertSame(dialog, picked.get());
        assertFalse(dialog.isShowing());

        ChooserBottomSheetDialog second = ChooserBottomSheetDialog.newInstance(Arrays.asList(new ChoiceItem("Nothing", null)));
        shadowOf(show(activity, second)).performItemClick(0);
        // getDialog may be null after dismissal, so both a null dialog and a hidden one count as
        // closed.
        assertFalse(second.getDialog() != null && second.getDialog().isShowing());
    }
}
