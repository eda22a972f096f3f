/*
 * Fills the store info layout from the StoreDetails that the parent's observable emits, on the
 * main thread, and each emission overwrites the text fields. The map child is added only on the
 * first emission, as the Yandex or the Google map fragment according to the tenant config. The
 * parent must implement ObservableProvider.
 */
package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import app.vending.ObservableProvider;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The info tab of the store details: description, address, phone and e-mail of the store its
 * parent provides, and the store on the map of the tenant's map type.
 */
public class StoreInfoFragment extends BaseFragment {

    public static StoreInfoFragment newInstance() {
        StoreInfoFragment fragment = new StoreInfoFragment();
        Bundle args = new Bundle();
        // The layout is named through the arguments under LAYOUT_ID_ARG.
        args.putInt(LAYOUT_ID_ARG, R.layout.store_f_info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscriptions.add(((ObservableProvider) getParentFragment()).getObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(details -> show((StoreDetails) details), e -> { }));
    }

    private void show(StoreDetails store) {
        // The check keeps later emissions from replacing the map, so the map stays on the store
        // from the first emission.
        if (getChildFragmentManager().findFragmentById(R.id.info_map) == null) {
            String storeJson = JsonUtils.getGson().toJson(store);
            getChildFragmentManager().beginTransaction().replace(R.id.info_map,
                Application.getAppComponent().getTenantConfig().isYandexMap()
                    ? YandexStoreMapFragment.newInstance(storeJson) : GoogleStoreMapFragment.newInstance(storeJson)).commit();
        }
        ((TextView) findView(R.id.info_description)).setText(store.description);
        ((TextView) findView(R.id.info_address)).setText(store.address != null ? DateFormatter.formatStoreAddress(store.address) : null);
        ((TextView) findView(R.id.info_phone)).setText(store.phone);
        ((TextView) findView(R.id.info_email)).setText(store.email);
    }
}
