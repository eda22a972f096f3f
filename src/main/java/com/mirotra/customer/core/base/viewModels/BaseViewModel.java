package com.mirotra.customer.core.base.viewModels;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

import com.mirotra.customer.core.common.application.dependencies.AppComponent;

/**
 * The base of the app's view models: the application and the saved state of the screen.
 */
public abstract class BaseViewModel extends AndroidViewModel {
    protected final SavedStateHandle savedStateHandle;

    public BaseViewModel(Application application, SavedStateHandle savedStateHandle) {
        super(application);
        this.savedStateHandle = savedStateHandle;
    }

    /** The app's services (repositories and server calls). */
    protected AppComponent services() {
        return com.mirotra.customer.core.common.application.Application.getAppComponent();
    }

    protected Context getContext() {
        return getApplication();
    }

    /** The name the view model logs under. */
    protected abstract String getTag();
}
