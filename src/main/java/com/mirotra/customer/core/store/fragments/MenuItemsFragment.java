/*
 * Lists menu items as text rows inside a ScrollView, filtered by a case-insensitive match on the
 * name. On view creation it takes the cart lines from the parent's presenter, loads the store and
 * then its menu sections, and flattens those sections into one de-duplicated item list. render
 * rebuilds every row whenever the items, the search text or the cart lines change, and each row's
 * tap goes to the presenter. The parent fragment must be a PresenterHost.
 */
package com.mirotra.customer.core.store.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.store.injection.presenter.MenuCategoriesPresenter;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.MenuSelection;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import data.DataManager;
import host.PresenterHost;

/**
 * The store's menu items found by the search text (all of them before any), each with its price
 * and the quantity in the cart; tapping one opens it. The parent is the menu screen.
 */
public class MenuItemsFragment extends BaseFragment {

    /**
     * It is null until onCreateView, and render returns early then, so search and setOrderItems
     * can run before the view exists; their values are kept and drawn later.
     */
    private LinearLayout list;
    private final List<BarcodeLookupResult> items = new ArrayList<>();
    private List<CartItem> orderItems = new ArrayList<>();
    /**
     * An empty query matches every name, because contains("") is true.
     */
    private String query = "";

    public static MenuItemsFragment newInstance() {
        return new MenuItemsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.setBackgroundColor(Color.WHITE);
        list = new LinearLayout(inflater.getContext());
        list.setId(R.id.menu_itemsList);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderItems = getPresenter().getOrderItems();
        // A load error is only logged, so the list stays empty.
        addSubscription(getPresenter().loadStore(false)
                .flatMap(store -> DataManager.getInstance().loadMenuSections(store.id))
                .subscribe(this::showSections, Logger::logException));
    }

    protected MenuCategoriesPresenter getPresenter() {
        return ((PresenterHost) requireParentFragment()).getMenuPresenter();
    }

    /** The sections whose items the screen lists: the categories (not the new and popular picks). */
    protected boolean lists(MenuSelection section) {
        // Section ids are compared as strings, so a section with a null id is listed.
        return !"is_new_item".equals(section.id) && !"is_popular".equals(section.id);
    }

    private void showSections(List<MenuSelection> sections) {
        Map<String, BarcodeLookupResult> found = new LinkedHashMap<>();
        // The copy keeps the caller's list unchanged. The loop reads the growing size, so appended
        // subcategories and their own subcategories are visited too, breadth first: [A with sub B]
        // visits A, then B.
        List<MenuSelection> all = new ArrayList<>(sections);
        for (int i = 0; i < all.size(); i++) {
            MenuSelection section = all.get(i);
            // a subcategory is looked at as a section of its own
            if (section.subcategories != null) {
                all.addAll(section.subcategories);
            }
            if (lists(section)) {
                for (BarcodeLookupResult item : section.items) {
                    // Keying by item id lists an item found in several sections only once, at its
                    // first position; put keeps that position but stores the object from the last
                    // section.
                    found.put(item.id, item);
                }
            }
        }
        items.clear();
        items.addAll(found.values());
        render();
    }

    /** Lists the items whose name holds the text. */
    public void search(String query) {
        this.query = query != null ? query : "";
        render();
    }

    /** The cart's lines, for the quantities shown. */
    public void setOrderItems(List<CartItem> orderItems) {
        this.orderItems = orderItems;
        render();
    }

    private void render() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        // Locale.ROOT keeps lowercasing independent of the device language.
        String text = query.toLowerCase(Locale.ROOT);
        for (BarcodeLookupResult item : items) {
            // An item with no name is never shown, not even for an empty query.
            if (item.name != null && item.name.toLowerCase(Locale.ROOT).contains(text)) {
                int inCart = 0;
                for (CartItem line : orderItems) {
                    // This sums every cart line of the item, so lines of 2 and 1 show 3.
                    inCart += item.id.equals(line.itemId) ? line.quantity : 0;
                }
                TextView row = new TextView(requireContext());
                int padding = getResources().getDimensionPixelSize(R.dimen.padding_small) * 3;
                row.setPadding(padding, padding, padding, padding);
                // The in-cart format is used only when the count is above zero; both formats
                // receive the name, the price and the count.
                row.setText(getString(inCart > 0 ? R.string.menu_item_row_in_cart : R.string.menu_item_row,
                        item.name, DisplayFormatter.formatStorePrice(item.price, getPresenter().getStore()), inCart));
                // The presenter is looked up at tap time, not when the row is drawn.
                row.setOnClickListener(v -> getPresenter().onItemClick(item));
                list.addView(row);
            }
        }
    }
}
