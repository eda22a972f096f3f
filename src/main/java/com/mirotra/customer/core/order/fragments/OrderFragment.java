package com.mirotra.customer.core.order.fragments;

import android.os.Bundle;
import android.view.View;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.store.network.dtos.Store;
import com.yumasoft.ypos.toki.customer.R;

import java.util.Date;

/**
 * Store choice for a scheduled order (plain form): the stores on a map (StoreMapSelectionFragment);
 * a picked store goes to the callbacks of the presenter that opened it.
 */
public class OrderFragment extends BaseFragment {
    private AddressModel selectedAddress;

    public static OrderFragment newInstance(String vdId, String storeId, Date scheduledTime) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.order_f_store_choice);
        args.putString("vd_id", vdId);
        args.putString("store_id", storeId);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        if (getChildFragmentManager().findFragmentById(R.id.order_storeMap) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.order_storeMap, StoreMapSelectionFragment.newInstance()).commitNow();
        }
    }

    /** The presenter of the order screen when it takes store choices, else none. */
    public OrderFragmentCallbacks getCallbacks() {
        OrderHolderFragment holder = getParentFragment() instanceof OrderHolderFragment ? (OrderHolderFragment) getParentFragment() : null;
        return holder != null && holder.getPresenter() instanceof OrderFragmentCallbacks ? (OrderFragmentCallbacks) holder.getPresenter() : null;
    }

    public AddressModel getSelectedAddress() {
        return selectedAddress;
    }

    public void onStoreSelected(Store store) {
        OrderFragmentCallbacks callbacks = getCallbacks();
        if (callbacks != null && store != null) {
            callbacks.onStoreSelected(store);
        }
    }

    public interface OrderFragmentCallbacks {
        void onStoreSelected(Store store);

        default void onInfoClicked(Store store) {
        }
    }
}
