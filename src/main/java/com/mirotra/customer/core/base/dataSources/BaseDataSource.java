package com.mirotra.customer.core.base.dataSources;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;

import com.mirotra.customer.core.common.network.LoadState;

/**
 * A positional source that publishes the state of its first load (initialState) and of its later
 * ranges (rangeState), and keeps the action that repeats its last failed load (retry).
 */
public abstract class BaseDataSource<T> extends PositionalDataSource<T> {

    protected final MutableLiveData<LoadState> initialState = new StateLiveData<>();
    protected final MutableLiveData<LoadState> rangeState = new StateLiveData<>();
    protected Runnable retry;

    /** The state of the ranges loaded after the first page. */
    public MutableLiveData<LoadState> getNetworkState() {
        return rangeState;
    }

    /** The state of the first page. */
    public MutableLiveData<LoadState> getRefreshState() {
        return initialState;
    }

    /** Repeats the last failed load; nothing when none failed. */
    public void retry() {
        Runnable action = retry;
        if (action != null) {
            action.run();
        }
    }

    /**
     * Makes the sources of a pager and publishes each one it makes (dataSourceLiveData), so that a
     * holder of the factory reaches the current source.
     */
    public abstract static class BaseFactory<DS extends BaseDataSource<T>, T> extends DataSource.Factory<Integer, T> {
        protected final MutableLiveData<DS> dataSourceLiveData = new StateLiveData<>();

        public MutableLiveData<DS> getSourceLiveData() {
            return dataSourceLiveData;
        }
    }

    /**
     * Values are posted to the main thread: the sources are made and first loaded on the pager's
     * fetch thread, and a loaded page reaches the pager's list through the main thread too, so a
     * state posted after it is seen with the page already in the list.
     */
    static final class StateLiveData<T> extends MutableLiveData<T> {
        private final Handler mainThread = new Handler(Looper.getMainLooper());

        @Override
        public void setValue(T value) {
            mainThread.post(() -> super.setValue(value));
        }
    }
}
