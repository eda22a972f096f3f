/*
 * The child fragment reads the order id from its parent's arguments and gives it to an
 * OrderPresenter, which it starts and stops with its own lifecycle. initViews adds the map
 * fragment, fills the store list from the saved filter, wires the submit, favourite and rating
 * controls, then loads the order. The loaded order goes through showOrder into the order field,
 * which submit and openNewOrder use later. The OrderView callbacks the presenter invokes update
 * these views.
 */
package com.mirotra.customer.core.order.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Alerts;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.order.adapters.StoreListAdapter;
import com.mirotra.customer.core.order.presenters.OrderPresenter;
import com.mirotra.customer.core.order.vo.Order;
import com.mirotra.customer.core.store.network.dtos.Store;
import com.yumasoft.ypos.toki.customer.R;

import java.util.Date;
import java.util.List;

import orderholder.OrderHolderView;
import orderview.OrderView;
import presenter.PresenterProvider;
import responses.StoreResponse;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The order screen of a scheduled order (plain form), driven by OrderPresenter: the order with its
 * note and promo codes, favourite, rating and send; and the store choice, on a map
 * (StoreMapSelectionFragment) and in a list (StoreListAdapter) with closed stores marked for the
 * scheduled time.
 */
public class OrderFragment extends BaseFragment implements OrderView {
    /**
     * Created in onCreate, so every method called from onStart on can use it.
     */
    private OrderPresenter presenter;
    /**
     * Null until showOrder runs; the submit button passes whatever is here at click time.
     */
    private Order order;


    /**
     * The scheduled time is stored as epoch milliseconds only when it is given, which is why
     * initViews checks containsKey before reading it.
     */
    public static OrderFragment newInstance(String vdId, String storeId, Date scheduledTime) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.order_f_store_choice);
        args.putString("vd_id", vdId);
        args.putString("store_id", storeId);
        if (scheduledTime != null) {
            args.putLong("scheduled_time", scheduledTime.getTime());
        }
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is the one the order screen (the parent) shows.
        presenter = new OrderPresenter(this, requireParentFragment().requireArguments().getString("order_id"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter starts after the fragment has started and stops before the fragment's own
        // onStop.
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void initViews(View view) {
        // After recreation the child manager already holds the map fragment, so it is only added
        // when absent. commitNow makes it present at once.
        if (getChildFragmentManager().findFragmentById(R.id.order_storeMap) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.order_storeMap, StoreMapSelectionFragment.newInstance()).commitNow();
        }
        Bundle args = requireArguments();
        // The store list is built now but stays empty until the store request below returns.
        StoreListAdapter adapter = new StoreListAdapter(this, null,
                args.containsKey("scheduled_time") ? new Date(args.getLong("scheduled_time")) : null);
        RecyclerView list = findView(R.id.order_storeList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The saved filter is loaded and then used to fetch stores, which reach the adapter on the
        // main thread. Errors here are only logged.
        addSubscription(Application.getAppComponent().getFilterRepository().loadFilter()
                .flatMap(filter -> (Observable<StoreResponse>) Application.getAppComponent().getStoreService().getFilteredStores(filter, 0, 100))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> adapter.setStores(response.stores), Logger::logException));

        bindClick(R.id.order_submitButton, button -> presenter.submitOrder(order));
        CheckBox favorite = findView(R.id.order_favorite);
        // The click listener runs after the box has toggled, so isChecked is already the new
        // state.
        favorite.setOnClickListener(box -> presenter.setFavorite(favorite.isChecked()));
        ((RatingBar) findView(R.id.order_rating)).setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // setRating in showOrder also fires this listener, so only changes the user makes are
            // sent on.
            if (fromUser) {
                presenter.submitRating((int) rating);
            }
        });
        showLoading();
        // After the order is shown, the presenter recomputes the total and the order amount, in
        // that order.
        addSubscription(presenter.loadOrder().observeOn(AndroidSchedulers.mainThread()).subscribe(loaded -> {
            hideLoading();
            showOrder((Order) loaded);
            presenter.updateTotal();
            presenter.updateOrderAmount();
        }, error -> {
            hideLoading();
            showError((Throwable) error);
        }));
    }

    /** The presenter, which takes the store picked in the list or on the map. */
    public OrderFragmentCallbacks getCallbacks() {
        return presenter;
    }

    /** The delivery address the order screen's presenter was given, or null. */
    public AddressModel getSelectedAddress() {
        // Returns null when the parent does not provide a presenter or provides a null one.
        com.mirotra.customer.core.order.presenters.OrderView holder = getParentFragment() instanceof PresenterProvider
                ? ((PresenterProvider) getParentFragment()).getPresenter() : null;
        return holder != null ? holder.getSelectedAddress() : null;
    }

    /** A store picked on the map. */
    public void onStoreSelected(Store store) {
        presenter.onStoreSelected(store);
    }

    @Override
    public void showLoading() {
        findView(R.id.order_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findView(R.id.order_loading).setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        // The spinner is hidden first so it does not stay over the empty state.
        hideLoading();
        findView(R.id.order_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Throwable error) {
        showDialog(NetworkErrors.createErrorDialog(error, this));
    }

    @Override
    public void handleError(Throwable error) {
        hideLoading();
        showError(error);
    }

    @Override
    public void showOrder(Order order) {
        // Keeps the order for the submit button and for openNewOrder, which reads its store id.
        this.order = order;
        findView(R.id.order_empty).setVisibility(View.GONE);
        ((TextView) findView(R.id.order_summary)).setText(getString(R.string.order_summary, order.store.name,
                order.number, order.orderStatus, DisplayFormatter.formatStorePrice(order.amount, order.store)));
        ((RatingBar) findView(R.id.order_rating)).setRating(order.orderReview != null ? order.orderReview.rating : 0);
    }

    @Override
    public void openNewOrder(String orderId) {
        // The new order opens in the cart with the current order's store.
        Navigator.openCart(requireActivity(), orderId, order.store.id, false, null, false);
    }

    @Override
    public void showNote(String note, boolean isEditable) {
        ((TextView) findView(R.id.order_note)).setText(note);
    }

    @Override
    public void showPromoCodes(List<String> promoCodes, boolean isEditable) {
        ((TextView) findView(R.id.order_promoCodes)).setText(TextUtils.join(", ", promoCodes));
    }

    @Override
    public void setOrderFavorite(String orderId, boolean isFavorite) {
        ((CheckBox) findView(R.id.order_favorite)).setChecked(isFavorite);
    }

    @Override
    public void setButtonsEnabled(boolean isEnabled) {
        findView(R.id.order_submitButton).setEnabled(isEnabled);
    }

    @Override
    public void startPayment(Order order) {
        ((OrderHolderView) getParentFragment()).openPaymentSelection(order.orderId, null);
    }

    @Override
    public void showMessage(String title, String body) {
        Navigator.showMessage(requireActivity(), title, body, true);
    }

    @Override
    public void callWaiter(String orderId, String message) {
        // Calling the waiter is not supported here, so the not-supported alert is shown.
        Alerts.notSupported();
    }

    public interface OrderFragmentCallbacks {
        void onStoreSelected(Store store);

        /** The store's details. */
        default void onInfoClicked(Store store) {
            // The default opens the store with the application context, not this fragment's
            // activity.
            Navigator.openStore(Application.getContext(), store.id);
        }
    }
}
