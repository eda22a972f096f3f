package com.mirotra.customer.core.common.models;

import androidx.lifecycle.LiveData;

/**
 * What a list screen observes: the items, the state of loading more (error), the state of the
 * first load (loading), and the actions that reload the list (primary) and retry a failed load
 * (secondary).
 */
public class ViewState<T> {
    public final LiveData items;
    public final LiveData error;
    public final LiveData loading;
    public final Runnable primaryAction;
    public final Runnable secondaryAction;

    public ViewState(LiveData items, LiveData networkState, LiveData refreshState, Runnable primaryAction, Runnable secondaryAction) {
        this.items = items;
        this.error = networkState;
        this.loading = refreshState;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }
}
