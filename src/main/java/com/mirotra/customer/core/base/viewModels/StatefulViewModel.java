package com.mirotra.customer.core.base.viewModels;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.r0_2;
import androidx.lifecycle.v_2;

import com.mirotra.customer.core.common.models.ViewState;

public abstract class StatefulViewModel<Item> extends BaseViewModel {

    /**
     * Initialized by a field initializer, so createState runs before any subclass constructor body
     * or subclass field initializer. It must not rely on subclass fields.
     */
    protected final v_2 state = createState();

    public final v_2 primary;
    public final v_2 secondary;
    public final v_2 tertiary;

    public StatefulViewModel(Application application, SavedStateHandle handle) {
        super(application, handle);
        // These are built in the constructor because state is already assigned by then. Each one
        // reads a single field of the ViewState.
        primary = r0_2.c(state, value -> selectItems((ViewState) value));
        secondary = r0_2.c(state, value -> selectError((ViewState) value));
        tertiary = r0_2.c(state, value -> selectLoading((ViewState) value));
    }

    private static v_2 selectItems(ViewState className) {
        return className.items;
    }

    private static v_2 selectError(ViewState className) {
        return className.error;
    }

    private static v_2 selectLoading(ViewState className) {
        return className.loading;
    }

    protected abstract v_2 createState();

    /**
     * Does nothing when state holds no value yet or the current ViewState has no primary action.
     */
    public void runPrimaryAction() {
        ViewState viewState = (ViewState) state.e();
        if (viewState != null) {
            Runnable runnable = viewState.primaryAction;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public void runSecondaryAction() {
        ViewState viewState = (ViewState) state.e();
        if (viewState != null) {
            Runnable runnable = viewState.secondaryAction;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
