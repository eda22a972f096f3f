/*
 * Base for screens whose paged rows, error state and loading state all come from one ViewState
 * produced by the subclass. The single state LiveData is fanned out into items, networkState and
 * refreshState. The two action methods run the Runnables held by that same current ViewState.
 */
package com.mirotra.customer.core.base.viewModels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import com.mirotra.customer.core.common.models.ViewState;
import com.mirotra.customer.core.common.network.LoadState;

public abstract class StatefulViewModel<Item> extends BaseViewModel {

    /**
     * createState is called by this initializer while the base constructor runs, before any
     * subclass field initializers, so an implementation cannot rely on its own fields being set
     * yet.
     */
    protected final LiveData state = createState();

    public final LiveData<PagedList<Item>> items;
    public final LiveData<LoadState> networkState;
    public final LiveData<LoadState> refreshState;

    public StatefulViewModel(Application application, SavedStateHandle handle) {
        super(application, handle);
        // When state emits a new ViewState, switchMap stops following the previous ViewState's
        // LiveData and follows the new one's, so observers of these three fields never need to
        // re-subscribe.
        items = Transformations.switchMap(state, value -> selectItems((ViewState) value));
        networkState = Transformations.switchMap(state, value -> selectError((ViewState) value));
        refreshState = Transformations.switchMap(state, value -> selectLoading((ViewState) value));
    }

    private static LiveData selectItems(ViewState viewState) {
        return viewState.items;
    }

    private static LiveData selectError(ViewState viewState) {
        return viewState.error;
    }

    private static LiveData selectLoading(ViewState viewState) {
        return viewState.loading;
    }

    protected abstract LiveData createState();

    public void runPrimaryAction() {
        ViewState viewState = (ViewState) state.getValue();
        if (viewState != null) {
            Runnable runnable = viewState.primaryAction;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public void runSecondaryAction() {
        ViewState viewState = (ViewState) state.getValue();
        if (viewState != null) {
            Runnable runnable = viewState.secondaryAction;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
