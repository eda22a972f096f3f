package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.store.network.dtos.PageRequest;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

import app.vending.ObservableProvider;
import responses.ReviewsResponse;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The reviews tab of the store details: the first page of the store's reviews (Stores/GetReviews),
 * one line each: author, stars and text.
 */
public class StoreReviewsFragment extends BaseFragment {

    private static final int PAGE_SIZE = 20;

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
        subscriptions.add(((ObservableProvider) getParentFragment()).getObservable()
            .flatMap(details -> ApiCallExecutor.execute(() -> ApiClient.getInstance()
                .getReviews(((StoreDetails) details).id, new PageRequest(0, PAGE_SIZE))).toObservable())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> show((ReviewsResponse) response), e -> { }));
    }

    private void show(ReviewsResponse response) {
        List<String> lines = new ArrayList<>();
        JsonElement data = JsonUtils.getGson().toJsonTree(response.data);
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("items")) {
            for (JsonElement item : data.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject review = item.getAsJsonObject();
                lines.add(review.get("author").getAsString() + " " + "★".repeat(review.get("rating").getAsInt())
                    + "\n" + review.get("text").getAsString());
            }
        }
        ((ListView) findView(R.id.reviews_list)).setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, lines));
    }
}
