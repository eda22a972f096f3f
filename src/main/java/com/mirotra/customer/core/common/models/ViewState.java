package com.mirotra.customer.core.common.models;

import androidx.lifecycle.v_2;

/**
 * What a list screen observes: the items, the state of loading more (error), the state of the
 * first load (loading), and the actions that reload the list (primary) and retry a failed load
 * (secondary).
 */
public class ViewState<T> {
    public final v_2 items;
    public final v_2 error;
    public final v_2 loading;
    public final Runnable primaryAction;
    public final Runnable secondaryAction;

    public ViewState(v_2 items, v_2 networkState, v_2 refreshState, Runnable primaryAction, Runnable secondaryAction) {
        this.items = items;
        this.error = networkState;
        this.loading = refreshState;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }
}
