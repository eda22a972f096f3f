/*
 * Shows a paged list whose rows are drawn by a list of delegates, plus one extra retry row after
 * the last paged item while the load state is an error. The view type of a paged row is the index
 * of its delegate, and the retry row has its own type. setLoadState tells the RecyclerView when
 * that extra row appears, changes or goes.
 */
package com.mirotra.customer.core.base.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.network.LoadState;
import com.yumasoft.ypos.toki.customer.R;

import java.util.List;

/**
 * A paged list whose rows come from delegates. When loading more fails, a last row shows the
 * error with a button that calls loadMoreListener.
 */
public abstract class BaseItemAdapter<T> extends PagedListAdapter<T, RecyclerView.ViewHolder> {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Negative, so it cannot clash with a delegate index, which starts at 0.
     */
    private static final int RETRY_ROW = -1;

    public LoadMoreListener loadMoreListener;
    private List<BaseItemDelegate> delegates;
    private LoadState loadState;

    protected BaseItemAdapter(DiffUtil.ItemCallback<T> diffCallback, LoadMoreListener loadMoreListener) {
        super(diffCallback);
        this.loadMoreListener = loadMoreListener;
    }

    protected abstract List<BaseItemDelegate> createDelegates();

    protected abstract String getAdapterName();

    /**
     * Made on first use and then kept, so createDelegates runs once per adapter and the view-type
     * indices stay the same across binds.
     */
    private List<BaseItemDelegate> delegates() {
        if (delegates == null) {
            delegates = createDelegates();
        }
        return delegates;
    }

    private boolean hasRetryRow() {
        return loadState != null && loadState.isError();
    }

    /**
     * Compares the retry row before and after the change; its position is always the paged item
     * count. For example, with 20 items a first error inserts row 20 and the count becomes 21. A
     * second error rebinds that row, and a non-error state removes it.
     */
    public void setLoadState(LoadState loadState) {
        boolean hadRetryRow = hasRetryRow();
        this.loadState = loadState;
        if (hadRetryRow && !hasRetryRow()) {
            notifyItemRemoved(super.getItemCount());
        } else if (!hadRetryRow && hasRetryRow()) {
            notifyItemInserted(super.getItemCount());
        } else if (hasRetryRow()) {
            notifyItemChanged(super.getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (hasRetryRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The index just past the paged items is only reached while the retry row is counted by
        // getItemCount.
        if (position == super.getItemCount()) {
            return RETRY_ROW;
        }
        T item = getItem(position);
        for (int i = 0; i < delegates().size(); i++) {
            // A null item, a placeholder not loaded yet, takes the first delegate. Otherwise the
            // first delegate whose matches accepts the item wins, so the order returned by
            // createDelegates sets the priority.
            if (item == null || delegates().get(i).matches(position, item)) {
                return i;
            }
        }
        throw new IllegalStateException(getAdapterName() + ": no row for item " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == RETRY_ROW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_li_retry, parent, false);
            // The listener is read at click time, so a later change to the public field takes
            // effect, and a null listener is ignored.
            view.findViewById(R.id.retry_button).setOnClickListener(v -> {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            });
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return delegates().get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Shows the error text of the current state; this row is only bound while that state is an
        // error.
        if (position == super.getItemCount()) {
            ((TextView) holder.itemView.findViewById(R.id.retry_message)).setText(loadState.errorMessage);
            return;
        }
        // The holder's view type is the delegate index chosen in getItemViewType, and the item may
        // be null for a placeholder.
        delegates().get(holder.getItemViewType()).bindViewHolder(holder, getItem(position));
    }
}
