package com.mirotra.customer.core.order.activities;

import android.content.Context;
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
 * holder's presenter. Extras: order_id, store_id, orderViewType, order_number.
 */
public class OrderActivity extends OrderBaseActivity implements presenter.PresenterProvider, presentation.PresenterProvider {

    public static Intent createIntent(Context context, String orderId, String storeId) {
        return new Intent(context, OrderActivity.class)
                .putExtra("order_id", orderId)
                .putExtra("store_id", storeId)
                .putExtra("orderViewType", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_a_order);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, OrderHolderFragment.newInstance(
                    intent.getStringExtra("order_id"), intent.getStringExtra("store_id"),
                    intent.getIntExtra("orderViewType", 0), false, null, false)).commitNow();
        }
    }

    @Override
    protected void injectDependencies(AppComponent appComponent) {
    }

    @Override
    public OrderView getPresenter() {
        OrderHolderFragment holder = (OrderHolderFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return holder != null ? holder.getPresenter() : null;
    }

    @Override
    public PromoCodesListFragment.PromoCodesListener getPromoCodesListener() {
        OrderView presenter = getPresenter();
        return presenter instanceof PromoCodesListFragment.PromoCodesListener ? (PromoCodesListFragment.PromoCodesListener) presenter : null;
    }
}
