package com.mirotra.customer.core.base.viewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

/**
 * The base of the app's view models: the application and the saved state of the screen.
 */
public abstract class BaseViewModel extends AndroidViewModel {
    protected final SavedStateHandle savedStateHandle;

    public BaseViewModel(Application application, SavedStateHandle savedStateHandle) {
        super(application);
        this.savedStateHandle = savedStateHandle;
    }

    /** The name the view model logs under. */
    protected abstract String getTag();
}
