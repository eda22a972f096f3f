/*
 * Shows the user's order history in a RecyclerView built in code. The list gets its adapter only
 * when the repository's history arrives on the main thread; until then it shows nothing, and
 * errors go to NetworkErrors. A tapped order opens in the cart with its own id and store id.
 */
package com.mirotra.customer.core.order.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;

import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The order history section (plain form): the user's orders, newest first; a tapped one opens on
 * the order screen.
 */
public class OrderHistoryFragment extends BaseFragment {

    public static OrderHistoryFragment newInstance() {
        return new OrderHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is the whole view, so no layout resource is inflated.
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The subscription is registered with the fragment so it can be ended with the fragment.
        addSubscription(Application.getInstance().getOrderRepository().getHistory().observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> list.setAdapter(new OrdersAdapter(response.data.orders)),
                        error -> NetworkErrors.handleError(error, getActivity())));
        return list;
    }

    /**
     * An inner, non-static class, so it can use the fragment's getString, getLayoutInflater and
     * activity.
     */
    private class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<OrderDto2> orders;

        OrdersAdapter(List<OrderDto2> orders) {
            this.orders = orders;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // hold the row.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The first line shows the number and the store name; the second shows the status and
            // the total in the store's format.
            OrderDto2 order = orders.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(
                    getString(com.yumasoft.ypos.toki.customer.R.string.order_details_with_number, order.orderNumber) + " · " + order.store.name);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(
                    order.orderStatus + " · " + DisplayFormatter.formatStorePrice(order.total, order.store));
            // requireActivity is called at tap time and throws if the fragment is detached by
            // then.
            holder.itemView.setOnClickListener(view -> Navigator.openCart(requireActivity(), order.id, order.storeId, false, null, false));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }
}
