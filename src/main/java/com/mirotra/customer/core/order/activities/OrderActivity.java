/*
 * Hosts one order screen: on first creation it puts an OrderHolderFragment, built from the
 * launching intent's extras, into fragmentContainer. Later lookups of that container hand the
 * holder's presenter to the screens that ask, either as a presenter or as a promo codes listener.
 */
package com.mirotra.customer.core.order.activities;

import android.content.Intent;
import android.os.Bundle;

import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.order.base.OrderBaseActivity;
import com.mirotra.customer.core.order.fragments.OrderHolderFragment;
import com.mirotra.customer.core.order.fragments.PromoCodesListFragment;
import com.mirotra.customer.core.order.presenters.OrderView;
import com.yumasoft.ypos.toki.customer.R;

/**
 * Shows one order (OrderHolderFragment) in fragmentContainer, and hands the order screens the
 * holder's presenter. Extras (Navigator.openCart): order_id, store_id, orderViewType, repeat_order,
 * vd_id, open_checkout; order_number for the title.
 */
public class OrderActivity extends OrderBaseActivity implements presenter.PresenterProvider, presentation.PromoCodesListenerProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_a_order);
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the holder itself and no second holder is created.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // commitNow attaches the holder before onCreate returns, so getPresenter can find it
            // at once; missing extras give null ids, view type 0 and false flags.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, OrderHolderFragment.newInstance(
                    intent.getStringExtra("order_id"), intent.getStringExtra("store_id"),
                    intent.getIntExtra("orderViewType", 0), intent.getBooleanExtra("repeat_order", false),
                    intent.getStringExtra("vd_id"), intent.getBooleanExtra("open_checkout", false))).commitNow();
        }
    }

    @Override
    protected void injectDependencies(AppComponent appComponent) {
    }

    @Override
    public OrderView getPresenter() {
        // This is null until the holder is in fragmentContainer.
        OrderHolderFragment holder = (OrderHolderFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return holder != null ? holder.getPresenter() : null;
    }

    @Override
    public PromoCodesListFragment.PromoCodesListener getPromoCodesListener() {
        OrderView presenter = getPresenter();
        // Returns null when there is no presenter or the presenter does not implement the
        // listener, so callers must check.
        return presenter instanceof PromoCodesListFragment.PromoCodesListener ? (PromoCodesListFragment.PromoCodesListener) presenter : null;
    }
}
