package com.mirotra.customer.core.order.fragments;

import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.store.network.dtos.Store;

import java.util.Date;

import floorplan.FloorPlan;
import floorplan.FloorTable;

/**
 * The details part of the order screen (store, time, address, table); only its listener is used.
 */
public final class OrderDetailsFragment {
    private OrderDetailsFragment() {
    }

    public interface Listener {
        Date getOrderTime();

        void onStoreLoaded(Store store);

        void onModelLoaded(AddressModel address);

        void onFloorPlanSelected(FloorPlan floorPlan, FloorTable table);

        void onErrorMessage(String message);
    }
}
