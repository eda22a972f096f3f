/*
 * Lists a store's reviews in a RecyclerView, loading them from the store service a page at a time
 * as the list scrolls. The parent's observable supplies the store, and a new store id resets
 * paging and loads from offset 0. Page 0 replaces the lines while later pages append to them, and
 * the paging listener is told when a load is running and when every review has arrived. A load
 * error steps the offset back and shows a message.
 */
package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.store.misc.PagingScrollListener;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

import app.vending.ObservableProvider;
import responses.ReviewsResponse;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The reviews tab of the store details: the store's reviews (Stores/GetReviews through the store
 * network service), a page at a time as the list scrolls, one line each: author, stars and text.
 */
public class StoreReviewsFragment extends BaseFragment {

    /**
     * Each entry is one review's text, read by LinesAdapter.
     */
    private final List<String> lines = new ArrayList<>();
    private RecyclerView list;
    private PagingScrollListener paging;
    /**
     * It is null until the first store arrives, and the filter compares against it to skip
     * repeated emissions of the same store.
     */
    private String storeId;

    public static StoreReviewsFragment newInstance() {
        StoreReviewsFragment fragment = new StoreReviewsFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.store_f_reviews);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = findView(R.id.reviews_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(new LinesAdapter());
        // The lambda reads paging only on scroll, after the field has been assigned.
        paging = new PagingScrollListener(layoutManager, () -> loadPage(paging.getOffset()));
        list.addOnScrollListener(paging);
        // The store's own load error shows on the parent.
        subscriptions.add(((ObservableProvider) getParentFragment()).getObservable()
            .filter(details -> !((StoreDetails) details).id.equals(storeId))
            .subscribe(details -> {
                storeId = ((StoreDetails) details).id;
                // Paging is reset before page 0 is requested, so the offset starts again for the
                // new store.
                paging.reset();
                loadPage(0);
            }, e -> { }));
    }

    private void loadPage(int offset) {
        paging.setLoading(true);
        addSubscription(Application.getAppComponent().getStoreService().getReviews(storeId, offset, PagingScrollListener.PAGE_SIZE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> show(offset, (ReviewsResponse) response), error -> showLoadError(offset, (Throwable) error)));
    }

    private void show(int offset, ReviewsResponse response) {
        if (offset == 0) {
            lines.clear();
        }
        for (ReviewsResponse.Review review : response.data.items) {
            // Each star stands for one rating point, so a rating of 3 gives "★★★".
            lines.add(review.author + " " + "★".repeat(review.rating) + "\n" + review.text);
        }
        // Loading is finished once the lines reach the total, for example 20 lines of a total of
        // 20.
        paging.setFinished(lines.size() >= response.data.totalCount);
        paging.setLoading(false);
        list.getAdapter().notifyDataSetChanged();
    }

    /** The page is asked for again on the next scroll. */
    private void showLoadError(int offset, Throwable error) {
        // For a later page the offset is stepped back so the same page is asked for again, while
        // the first page's offset is left as it is.
        if (offset > 0) {
            paging.decrementOffset();
        }
        paging.setLoading(false);
        showError(NetworkErrors.fromThrowable(error, this).getMessage());
    }

    private class LinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder is an anonymous subclass because ViewHolder is abstract, and the root of
            // simple_list_item_1 is a TextView, which is why the cast when binding works.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    }
}
