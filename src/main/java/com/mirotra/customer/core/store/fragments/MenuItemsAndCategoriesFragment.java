/*
 * Narrows MenuItemsFragment's section filter to the one category named in the arguments, and sets
 * the activity title to that category's name. Without arguments it keeps the parent's filter and
 * title.
 */
package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;
import android.view.View;

import com.mirotra.customer.core.store.network.dtos.MenuSelection;

/**
 * The items of one category, titled by its name; with no category, the
 * items of the whole menu (a menu without categories).
 */
public class MenuItemsAndCategoriesFragment extends MenuItemsFragment {
    private static final String CATEGORY_ID = "category_id";
    private static final String CATEGORY_NAME = "category_name";

    public static MenuItemsAndCategoriesFragment newInstance() {
        return new MenuItemsAndCategoriesFragment();
    }

    public static MenuItemsAndCategoriesFragment newInstance(String categoryId, String categoryName) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, categoryId);
        args.putString(CATEGORY_NAME, categoryName);
        MenuItemsAndCategoriesFragment fragment = new MenuItemsAndCategoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The no-argument factory sets no arguments, so the title stays unchanged.
        String name = getArguments() != null ? getArguments().getString(CATEGORY_NAME) : null;
        if (name != null) {
            requireActivity().setTitle(name);
        }
    }

    @Override
    protected boolean lists(MenuSelection section) {
        String categoryId = getArguments() != null ? getArguments().getString(CATEGORY_ID) : null;
        // A null or empty id falls back to the parent's rule. Otherwise only the section with an
        // equal id is listed, for example id "12" lists only section "12". Subcategories are
        // walked as sections too, so a subcategory can match.
        return categoryId == null || categoryId.isEmpty() ? super.lists(section) : categoryId.equals(section.id);
    }
}
