/*
 * Tracks the paging offset for a scrolling list. Each loadMore request from EndlessScrollListener
 * advances the offset by one page and then calls the owner back to fetch that page. The owner sets
 * the loading and finished flags, which the base class reads back through the overridden getters,
 * and can step the offset back or reset it.
 */
package com.mirotra.customer.core.store.misc;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mirotra.customer.core.history.misc.EndlessScrollListener;

import support.ActionCallback;

/**
 * Class encapsulates previous offset that will be used for paging
 */
public class PagingScrollListener extends EndlessScrollListener {

    /**
     * Items per page, and the step by which offset moves.
     */
    public static final int PAGE_SIZE = 10;

    private final ActionCallback loadMoreCallback;

    private int offset = 0;
    private boolean loading;
    private boolean finished;

    public PagingScrollListener(LinearLayoutManager linearLayoutManager, ActionCallback loadMoreCallback) {
        super(linearLayoutManager);
        this.loadMoreCallback = loadMoreCallback;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void loadMore() {
        // The offset grows before the callback runs, so the callback sees the new page start
        // through getOffset; starting from 0, the first call fetches at 10.
        offset += PAGE_SIZE;
        loadMoreCallback.call();
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Steps back one page, for example from 20 to 10.
     */
    public void decrementOffset() {
        offset -= PAGE_SIZE;
    }

    /**
     * Returns to the first page and clears both flags so paging can start over.
     */
    public void reset() {
        offset = 0;
        loading = false;
        finished = false;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
