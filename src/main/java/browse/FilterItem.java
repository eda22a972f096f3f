package browse;

import com.mirotra.customer.core.browse.adapters.FilterAdapter;

import java.util.Objects;

import rx.functions.Action0;

/**
 * One row of the store filter list: its kind, its text (or text resource), whether it is chosen,
 * the action of a button row, and the key of the value it stands for.
 */
public class FilterItem {

    public final FilterAdapter.ItemType type;
    public final String title;
    public final int titleRes;
    public boolean selected;
    public final Action0 action;
    public final String key;

    public FilterItem(FilterAdapter.ItemType type, String key, String title, int titleRes, boolean selected) {
        this.type = type;
        this.key = key;
        this.title = title;
        this.titleRes = titleRes;
        this.selected = selected;
        this.action = null;
    }

    /** The button row that runs action. */
    public FilterItem(Action0 action, int titleRes) {
        this.type = FilterAdapter.ItemType.BUTTON;
        this.key = null;
        this.title = null;
        this.titleRes = titleRes;
        this.action = action;
    }

    /** Same row (kind and key, or text), whatever its state. */
    public boolean isSameItem(FilterItem other) {
        return type == other.type && Objects.equals(key, other.key) && titleRes == other.titleRes
            && Objects.equals(title, other.title);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterItem that = (FilterItem) o;
        return isSameItem(that) && selected == that.selected;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, key, title, titleRes, selected);
    }
}
