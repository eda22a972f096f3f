/*
 * Shows a paged list of ScreenItem tiles and, while networkState is an error, one extra retry row
 * after them. getItemCount, getItemViewType and setNetworkState all rest on that rule: positions
 * below the paged count are tiles, and the one at the paged count is the retry row. Tiles are
 * bound by matching their containerId against ItemType. setLocation rebinds everything so the main
 * store tile can show its distance.
 */
package com.mirotra.customer.core.homescreen.adapters;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.adapters.BaseViewHolder;
import com.mirotra.customer.core.common.adapters.RegionClickListener;
import com.mirotra.customer.core.common.network.LoadState;
import com.mirotra.customer.core.common.utils.ResourceFormatter;
import com.mirotra.customer.core.homescreen.network.dto.ScreenItem;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's tiles: each kind (ItemType, by the tile's containerId) shows its own text, a
 * tap goes to the listener with the position. While a later page fails, a last row offers retry.
 */
public class HomeScreenAdapter extends PagedListAdapter<ScreenItem, RecyclerView.ViewHolder> {

    /** The tile kinds by their container id. */
    public enum ItemType {
        /**
         * Container ids run from 0 to 7 in this order; bind compares each tile's containerId with
         * them, and TYPE_QR and TYPE_SMALL_QR are drawn the same way.
         */
        TYPE_POINTS(0), TYPE_QR(1), TYPE_SMALL_QR(2), TYPE_MAIN_STORE(3), TYPE_STORES(4), TYPE_NEW_ITEM(5),
        TYPE_POPULAR_ITEMS(6), TYPE_SCAN_QR(7);

        private final int containerId;

        ItemType(int containerId) {
            this.containerId = containerId;
        }

        public int getContainerId() {
            return containerId;
        }
    }

    private static final int VIEW_TILE = 0;
    private static final int VIEW_RETRY = 1;

    private static final DiffUtil.ItemCallback<ScreenItem> DIFF = new DiffUtil.ItemCallback<ScreenItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull ScreenItem oldItem, @NonNull ScreenItem newItem) {
            // Items are the same when their containerId matches.
            return oldItem.containerId == newItem.containerId;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ScreenItem oldItem, @NonNull ScreenItem newItem) {
            // Contents never compare equal, so every tile matched by containerId is rebound
            // whenever a new list is submitted.
            return false;
        }
    };

    /** Runs when the retry row is tapped. */
    public Runnable onRetryListener;

    private final RegionClickListener listener;
    private final FragmentActivity activity;
    private final String accountId;
    private LoadState networkState;
    private Location location;

    public HomeScreenAdapter(RegionClickListener listener, FragmentActivity activity, String accountId) {
        super(DIFF);
        this.listener = listener;
        this.activity = activity;
        this.accountId = accountId;
    }

    /** The tile at a position, or null. */
    public ScreenItem getItemAt(int position) {
        // Checks against the paged count, not getItemCount, so the retry row's position gives null
        // rather than a tile.
        return position >= 0 && position < super.getItemCount() ? getItem(position) : null;
    }

    /** Shows (on an error) or hides the retry row. */
    public void setNetworkState(LoadState state) {
        // Notifies only when the row appears or disappears: with 5 tiles it sits at position 5,
        // and an error followed by another error changes nothing.
        boolean hadRow = hasRetryRow();
        networkState = state;
        if (hadRow != hasRetryRow()) {
            if (hadRow) {
                notifyItemRemoved(super.getItemCount());
            } else {
                notifyItemInserted(super.getItemCount());
            }
        }
    }

    /** The device location; the main store tile shows its distance. */
    public void setLocation(Location location) {
        this.location = location;
        // Every tile is rebound, since the distance is computed while binding.
        notifyDataSetChanged();
    }

    private boolean hasRetryRow() {
        return networkState != null && networkState.isError();
    }

    @Override
    public int getItemCount() {
        // One more than the paged count while the retry row shows, e.g. 5 tiles plus 1.
        return super.getItemCount() + (hasRetryRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Anything past the tiles is the retry row, the only extra row there can be.
        return position < super.getItemCount() ? VIEW_TILE : VIEW_RETRY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == VIEW_RETRY) {
            View row = inflater.inflate(R.layout.home_li_retry, parent, false);
            row.findViewById(R.id.home_retry).setOnClickListener(v -> {
                if (onRetryListener != null) {
                    onRetryListener.run();
                }
            });
            // The retry row needs no binding, so a plain anonymous holder is enough.
            return new RecyclerView.ViewHolder(row) {
            };
        }
        return new TileHolder(inflater.inflate(R.layout.home_li_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TileHolder)) {
            return;
        }
        TileHolder tile = (TileHolder) holder;
        // getItem can return null for a tile not loaded yet, and the reset below then leaves it
        // blank.
        ScreenItem item = getItem(position);
        // The position is read at tap time, so it stays right after items move.
        tile.itemView.setOnClickListener(v -> listener.onRegionClicked(tile.getAdapterPosition()));
        // Holders are recycled, so views that a previous tile filled are cleared first.
        tile.barcode.setVisibility(View.GONE);
        tile.title.setText(null);
        tile.text.setText(null);
        if (item != null) {
            bind(tile, item);
        }
    }

    private void bind(TileHolder tile, ScreenItem item) {
        int id = item.containerId;
        if (id == ItemType.TYPE_POINTS.containerId) {
            // A missing points count shows as 0, which also picks the plural form.
            int points = item.points == null ? 0 : item.points;
            tile.title.setText(activity.getResources().getQuantityString(R.plurals.you_have_points, points, points));
        } else if (id == ItemType.TYPE_QR.containerId || id == ItemType.TYPE_SMALL_QR.containerId) {
            // The title is set even with no card id; only the barcode waits for one.
            tile.title.setText(activity.getString(R.string.profile_label_cardNumber, item.cardId));
            if (item.cardId != null) {
                tile.barcode.setImageBitmap(ResourceFormatter.createBarcode("shopapp://c/" + item.cardId));
                tile.barcode.setVisibility(View.VISIBLE);
            }
        } else if (id == ItemType.TYPE_MAIN_STORE.containerId) {
            // Without a store, the account id is shown as the title.
            tile.title.setText(item.store == null ? accountId : item.store.name);
            Float distance = distanceKm(item.store);
            if (distance != null) {
                tile.text.setText(activity.getString(R.string.home_distance_km, distance));
            }
        } else if (id == ItemType.TYPE_STORES.containerId) {
            // A missing store count shows as 0.
            int count = item.storeCount == null ? 0 : item.storeCount;
            tile.title.setText(activity.getResources().getQuantityString(R.plurals.home_store_count, count, count));
        } else if (id == ItemType.TYPE_NEW_ITEM.containerId || id == ItemType.TYPE_POPULAR_ITEMS.containerId) {
            // The two list kinds differ only in their title; both join the item names with commas,
            // giving empty text when items is null.
            tile.title.setText(id == ItemType.TYPE_NEW_ITEM.containerId ? R.string.home_new_items : R.string.home_popular_items);
            List<String> names = new ArrayList<>();
            if (item.items != null) {
                for (ScreenItem.Named named : item.items) {
                    names.add(named.name);
                }
            }
            tile.text.setText(android.text.TextUtils.join(", ", names));
        } else if (id == ItemType.TYPE_SCAN_QR.containerId) {
            tile.title.setText(R.string.home_scan_qr);
        }
    }

    private Float distanceKm(ScreenItem.Named store) {
        // Any missing location or coordinate gives null, and the text then stays empty.
        if (location == null || store == null || store.address == null || store.address.latitude == null || store.address.longitude == null) {
            return null;
        }
        float[] meters = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), store.address.latitude, store.address.longitude, meters);
        // distanceBetween writes meters into the array, so 2500 m gives 2.5 km.
        return meters[0] / 1000f;
    }

    /**
     * Holds the title, text and barcode views of home_li_tile; bindViews looks them up by id.
     */
    static class TileHolder extends BaseViewHolder {
        TextView title;
        TextView text;
        ImageView barcode;

        TileHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            title = findView(R.id.home_tile_title);
            text = findView(R.id.home_tile_text);
            barcode = findView(R.id.home_tile_barcode);
        }
    }
}
