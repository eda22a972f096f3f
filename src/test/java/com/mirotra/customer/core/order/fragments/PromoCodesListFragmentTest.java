/*
 * Hosts PromoCodesListFragment in a small activity that answers as its listener, so confirmations
 * and edit requests land in the host's fields where the tests check them. One test adds,
 * long-press removes, confirms and asks to edit on an editable list, while the other checks that a
 * read-only list opens no removal dialog and confirms nothing.
 */
package com.mirotra.customer.core.order.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import presentation.PromoCodesListenerProvider;

/** The promo code list: shows, adds, removes after a long press, confirms and asks to edit. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodesListFragmentTest {

    /**
     * The host's only view is a FrameLayout with the fragmentHolder id, and it returns itself as
     * the listener, so the fragment's callbacks come straight to this activity.
     */
    public static class Host extends BaseActivity implements PromoCodesListenerProvider, PromoCodesListFragment.PromoCodesListener {
        /**
         * Stays null until the fragment confirms, which the read-only test relies on.
         */
        List<String> confirmed;
        PromoCodeEntryFragment.OnPromoCodeEnteredListener editListener;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragmentHolder);
            setContentView(container);
        }

        @Override
        public PromoCodesListFragment.PromoCodesListener getPromoCodesListener() {
            return this;
        }

        @Override
        public void onPromoCodeEditRequested(PromoCodeEntryFragment.OnPromoCodeEnteredListener listener) {
            editListener = listener;
        }

        @Override
        public void onPromoCodesConfirmed(List<String> promoCodes) {
            // A copy, so later changes to the fragment's list don't alter what was recorded.
            confirmed = promoCodes == null ? null : new ArrayList<>(promoCodes);
        }
    }

    /**
     * The list is measured and laid out by hand at 1000 by 2000 so its rows get view holders;
     * without this findViewHolderForAdapterPosition has nothing to return.
     */
    private static RecyclerView list(PromoCodesListFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.promo_codes_recycler_view);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void addsRemovesConfirmsAndAsksToEdit() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PromoCodesListFragment fragment = PromoCodesListFragment.newInstance(Arrays.asList("SPRING", "COFFEE"), true);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragmentHolder, fragment).commitNow();
        assertEquals(2, list(fragment).getAdapter().getItemCount());

        // The empty code leaves the count at 2; TEA raises it to 3.
        fragment.onPromoCodeAdded("");
        fragment.onPromoCodeAdded("TEA");
        assertEquals(3, list(fragment).getAdapter().getItemCount());

        // A long press on row 0 (SPRING) opens an options dialog whose first item removes it;
        // after the main looper runs, COFFEE and TEA remain.
        list(fragment).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(options.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(fragment).getAdapter().getItemCount());

        fragment.requireView().findViewById(R.id.promo_codes_confirm_button).performClick();
        assertEquals(Arrays.asList("COFFEE", "TEA"), host.confirmed);

        // The edit request passes the fragment itself as the entry listener and sets the title to
        // the promo codes title.
        fragment.editButton.performClick();
        assertSame(fragment, host.editListener);
        assertEquals(host.getString(R.string.promo_codes_title), host.getTitle().toString());
    }

    @Test
    public void readOnlyListOffersNoRemovalAndNoConfirm() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PromoCodesListFragment fragment = PromoCodesListFragment.newInstance(Arrays.asList("SPRING"), false);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragmentHolder, fragment).commitNow();

        // A read-only list opens no dialog on a long press, and its confirm button doesn't reach
        // the host.
        list(fragment).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        fragment.requireView().findViewById(R.id.promo_codes_confirm_button).performClick();
        assertNull(host.confirmed);
        assertSame(null, host.editListener);
    }
}
