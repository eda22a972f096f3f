package com.mirotra.customer.core.order.fragments;

/**
 * The store's floor plan for picking a table (plain form): shows the order's device id; back
 * closes it.
 */
public class FloorPlanFragment extends PlainOrderScreen {
    public static FloorPlanFragment newInstance(String vdId, boolean isRestoPlusStore) {
        return create(new FloorPlanFragment(), vdId);
    }

    public void handleBack() {
        getParentFragmentManager().popBackStack();
    }
}
