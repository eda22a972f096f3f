/*
 * Plain Robolectric tests that do not use the backend. The first test drives ModifierListItem rows
 * over RelatedModifier and CommonModifier objects and checks that the model fields follow the row.
 * The second test feeds PagingScrollListener scroll events from a small laid-out list and follows
 * its offset and load calls.
 */
package com.mirotra.customer.core.store.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.store.network.dtos.CommonModifier;
import com.mirotra.customer.core.store.network.dtos.CommonModifierOption;
import com.mirotra.customer.core.store.network.dtos.RelatedModifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Modifier rows in step with their model, and paging by 10 at the end of a list. */
@RunWith(RobolectricTestRunner.class)
public class ModifierRowsAndPagingTest {

    @Test
    public void rowsKeepSelectionAndQuantityInStepWithTheModel() {
        RelatedModifier related = new RelatedModifier();
        related.quantity = 3;
        ModifierListItem row = new ModifierListItem(related, true);
        List<Object> seen = new ArrayList<>();
        // The listener adds each value it receives to seen, which must end as false, true, false.
        row.setListener(seen::add);
        row.setSelected(true);
        assertTrue(related.selected);
        // Selecting the row keeps the quantity of 3 that was set beforehand.
        assertEquals(3, related.quantity);
        row.setQuantity(5);
        assertEquals(5, related.quantity);
        row.setSelected(false);
        // Deselecting writes 0 to the model's quantity; the earlier 5 is not kept.
        assertEquals(0, related.quantity);
        assertEquals(List.of(false, true, false), seen);

        CommonModifier common = new CommonModifier();
        ModifierListItem plural = new ModifierListItem(common);
        plural.setSelected(true);
        // A common modifier that starts without a quantity gets 1 when selected.
        assertEquals(1, common.quantity);
        assertTrue(plural.isSelected());

        // rows differ by their section label, and by the option of the same common modifier
        assertFalse(new ModifierListItem("Milk").equals(new ModifierListItem("Syrup")));
        CommonModifierOption oat = new CommonModifierOption();
        oat.id = "oat";
        CommonModifierOption soy = new CommonModifierOption();
        soy.id = "soy";
        // Two rows on the same common modifier are different items when their option ids differ
        // ("oat" and "soy").
        assertFalse(new ModifierListItem(common, oat, false).equalsItem(new ModifierListItem(common, soy, false)));
    }

    @Test
    public void pagesByTenWhenTheLastRowShows() {
        // A bare Activity is built only to host the list.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                // Each item is 10×10, so all three fit in the 100 px list and the last row is
                // visible after layout.
                view.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        // Layout is needed so the layout manager knows which positions are visible when the
        // listener asks.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);

        int[] calls = {0};
        // Each load request adds one to calls[0]; the array lets the lambda change the count.
        PagingScrollListener paging = new PagingScrollListener(layoutManager, () -> calls[0]++);
        // With the last row showing, the scroll asks for a page: the offset goes from 0 to 10 and
        // calls becomes 1.
        paging.onScrolled(list, 0, 5);
        assertEquals(10, paging.getOffset());
        paging.setLoading(true);
        // While loading is set, the scroll asks for nothing, so calls stays at 1.
        paging.onScrolled(list, 0, 5);
        assertEquals(1, calls[0]);
        paging.setLoading(false);
        // Loading is cleared, so this scroll asks again: the offset goes to 20 and calls to 2.
        paging.onScrolled(list, 0, 5);
        assertEquals(20, paging.getOffset());
        // decrementOffset goes back one page of 10, so the offset goes from 20 to 10.
        paging.decrementOffset();
        assertEquals(10, paging.getOffset());
        paging.setFinished(true);
        // Once the listener is finished, scrolling asks for nothing more; calls stays at 2.
        paging.onScrolled(list, 0, 5);
        assertEquals(2, calls[0]);
        paging.reset();
        assertEquals(0, paging.getOffset());
    }
}
