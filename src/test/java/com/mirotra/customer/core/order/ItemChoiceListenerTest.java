package com.mirotra.customer.core.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.customer.core.common.misc.ChoiceItem;
import com.mirotra.customer.core.order.dialogs.ItemChoiceListener;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chooser runs the picked choice's action with the dialog and then dismisses it. */
@RunWith(RobolectricTestRunner.class)
public class ItemChoiceListenerTest {

    @Test
    public void runsThePickedActionAndDismisses() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        AtomicReference<DialogInterface> picked = new AtomicReference<>();
        ItemChoiceListener listener = new ItemChoiceListener(Arrays.asList(
                new ChoiceItem("Pickup", dialog -> { throw new AssertionError("wrong choice"); }),
                new ChoiceItem("Delivery", picked::set),
                new ChoiceItem("Nothing", null)));
        AlertDialog dialog = new AlertDialog.Builder(activity).setItems(new String[] {"Pickup", "Delivery", "Nothing"}, listener).show();

        listener.onClick(dialog, 1);
        assertSame(dialog, picked.get());
        assertFalse(dialog.isShowing());

        dialog.show();
        listener.onClick(dialog, 2);
        assertFalse(dialog.isShowing());
    }
}
