/*
 * Lists a store's promotional campaigns from the details emitted by the parent fragment's
 * observable, using a vertical RecyclerView with loading, content, empty and error states.
 * showPromos picks the empty view for a null or empty list, or else sets a StorePromoAdapter with
 * this fragment as click listener. onPromoClick then opens the chosen promo through Navigator by
 * its id and name.
 */
package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.OnPromoClickListener;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.promo.network.dto.PromoDto;
import com.mirotra.customer.core.store.adapters.StorePromoAdapter;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import app.vending.ObservableProvider;

import java.util.List;

public class StorePromoFragment extends BaseFragment implements OnPromoClickListener {

    private static final String SCREEN_NAME = "StorePromoFragment";

    @Override
    protected String getFragmentTag() {
        return SCREEN_NAME;
    }

    private ListStateController loadingState;

    private TextView errorLabel;
    private RecyclerView promoList;

    /**
     * The parent fragment must implement ObservableProvider, or this cast throws.
     */
    private ObservableProvider getOwner() {
        return (ObservableProvider) getParentFragment();
    }

    @Override
    public void onPromoClick(PromoDto promo) {
        // The hosting activity must be a BaseActivity for this cast to succeed.
        BaseActivity activity = (BaseActivity) getActivity();

        Navigator.openPromo(activity, promo.id, promo.name);
    }

    /**
     * Also fills the shared empty-state views with the promo icon and text and hides their button;
     * promoList must be bound here because onViewCreated passes it as the content view.
     */
    @Override
    protected void bindViews(View v) {
        errorLabel = findView(R.id.error_label);
        promoList = findView(R.id.store_promoList);

        ((ImageView)findView(R.id.empty_icon)).setImageResource(R.drawable.ic_promos_empty);
        ((Button)findView(R.id.empty_button)).setVisibility(View.GONE);
        ((TextView)findView(R.id.empty_label)).setText(R.string.promo_empty);
    }

    private void showError(Throwable e) {
        NetworkErrors error = NetworkErrors.fromThrowable(e, this);
        // Shows the message mapped from the throwable, then switches to the error view.
        errorLabel.setText(error.getMessage());

        loadingState.showError();
    }


    public static StorePromoFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.store_f_promo);

        StorePromoFragment fragment = new StorePromoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void showPromos(StoreDetails details) {
        List<PromoDto> promos = details.promotionalCampaigns;

        if (promos == null || promos.isEmpty()) {
            loadingState.showEmpty();
        } else {
            // A new adapter is set on each emission, replacing any earlier list.
            promoList.setAdapter(new StorePromoAdapter(details.promotionalCampaigns, this));

            loadingState.showContent();
        }

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingState = new ListStateController.Builder()
                .loadingView(view.findViewById(R.id.loading_ui))
                .contentView(promoList)
                .errorView(view.findViewById(R.id.error_ui))
                .emptyView(view.findViewById(R.id.empty_ui))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .build();

        // A default LinearLayoutManager lays the promos out in a single vertical list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        promoList.setLayoutManager(layoutManager);

        // No schedulers are applied here, so showPromos and showError run on the thread on which
        // the parent's observable emits.
        subscriptions.add(getOwner().getObservable()
                .subscribe(details -> showPromos((StoreDetails) details), e -> showError((Throwable) e)));
    }

}
