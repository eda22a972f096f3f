/*
 * Builds a plain vertical list and returns it empty; it is filled once the current store has
 * loaded and then its payment processor's instruments. Each instrument gets a text row. Tapping a
 * row sets isDefault on that instrument only, saves every instrument through the processor with
 * the store's processor hash, and closes the sheet. A failed load is logged and leaves the list
 * empty.
 */
package com.mirotra.customer.core.payment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The saved payment instruments of the current store (plain form); the one tapped becomes the
 * default for paying there, and the sheet closes.
 */
public class PaymentInstrumentBottomSheet extends BottomSheetDialogFragment {

    public static PaymentInstrumentBottomSheet newInstance() {
        return new PaymentInstrumentBottomSheet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The store comes from the session's current store id, not from a fragment argument.
        String storeId = Application.getInstance().getSessionRepository().getCurrentStoreId();
        Application.getInstance().getStoreRepository().loadStore(storeId).observeOn(AndroidSchedulers.mainThread()).subscribe(
                store -> store.getPaymentProcessor().loadOrderInstruments(store)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(instruments -> show(list, store, (List<PaymentInstrument>) instruments),
                                error -> Logger.logException((Throwable) error)),
                error -> Logger.logException(error));
        return list;
    }

    private void show(LinearLayout list, StoreDetails store, List<PaymentInstrument> instruments) {
        for (PaymentInstrument instrument : instruments) {
            TextView row = new TextView(list.getContext());
            // setPadding takes pixels, so this padding does not scale with screen density.
            row.setPadding(48, 32, 48, 32);
            row.setText(instrument.getDisplayName(list.getContext()));
            row.setOnClickListener(view -> {
                for (PaymentInstrument other : instruments) {
                    // The comparison is by identity, so only the very object tapped becomes the
                    // default.
                    other.isDefault = other == instrument;
                    // Every instrument is saved, so the one that lost its default flag is stored
                    // as well. The saves are started but not awaited before the sheet closes.
                    store.getPaymentProcessor().saveInstrumentAsync(other, store.paymentProcessorHash).subscribe();
                }
                dismiss();
            });
            list.addView(row);
        }
    }
}
