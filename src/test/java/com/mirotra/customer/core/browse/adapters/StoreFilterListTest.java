/*
 * Drives FilterAdapter inside a real RecyclerView on a bare Activity, over the app-wide
 * StoreFilter, and checks the filter after each row interaction. The row helper forces a full
 * measure and layout before each lookup, so every row exists as a view to click and read. Rows by
 * position: 0 is the reset button, 1 is named Distance, 2 holds the radius slider and its value
 * label, 3 toggles open-now, and 5 and 6 carry sort check marks.
 */
package com.mirotra.customer.core.browse.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.StatusFilter;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The store filter list over the app's filter: rows, sort choice, open-now, radius, reset. */
@RunWith(RobolectricTestRunner.class)
public class StoreFilterListTest {

    private RecyclerView list;

    /**
     * Measures at exactly 480 by 4000 px and lays out, so the LinearLayoutManager attaches all
     * eight rows; findViewByPosition returns null for a row that is not laid out.
     */
    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void filterRowsChangeTheAppFilterAndResetRestoresIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StoreFilter filter = Application.getInstance().getFilterSettings();
        // This is an array so the reset lambda can increment it, because a plain local captured by
        // a lambda must be effectively final.
        int[] resets = {0};
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FilterAdapter(filter, () -> resets[0]++, new StoreFilterSource()));
        activity.setContentView(list);

        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Reset filters", ((Button) row(0)).getText().toString());
        assertEquals("Distance", text(1, R.id.rowName));
        assertEquals("No limit", text(2, R.id.rowValue));

        row(6).performClick();
        // Row 6 sets a single sort order, by name, with the flag false; row 5's mark turning GONE
        // shows the earlier choice is unmarked.
        assertEquals(List.of(new StatusFilter("Name", false)), filter.getSortOrders());
        assertEquals(View.VISIBLE, row(6).findViewById(R.id.rowChecked).getVisibility());
        assertEquals(View.GONE, row(5).findViewById(R.id.rowChecked).getVisibility());

        row(3).performClick();
        assertTrue(filter.isOpenNow());
        assertEquals("OpeningDate", filter.getConditions().get(0).key);

        SeekBar slider = row(2).findViewById(R.id.rowSlider);
        slider.setProgress(120);
        // setProgress never calls the touch callbacks, so the test calls onStopTrackingTouch
        // itself, as lifting a finger would, to hand the value to the filter.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(120, filter.getRadius());
        assertFalse(filter.isUnlimitedRadius());
        slider.setProgress(252);
        // A progress of 252 reads back as 260, and the value label already shows No limit before
        // the touch ends.
        assertEquals(260, slider.getProgress());
        assertEquals("No limit", text(2, R.id.rowValue));
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertTrue(filter.isUnlimitedRadius());

        // Reset calls the listener once and puts open-now, conditions and radius back to off, none
        // and 250.
        row(0).performClick();
        assertEquals(1, resets[0]);
        assertFalse(filter.isOpenNow());
        assertTrue(filter.getConditions().isEmpty());
        assertEquals(250, filter.getRadius());
    }
}
