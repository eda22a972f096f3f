/*
 * Shows one product in a dialog with its name, its price in the store's format and an optional
 * description, and hands the product to the parent's menu presenter when the positive button is
 * pressed. Product and store are stored as JSON strings in the arguments and are parsed again each
 * time the dialog is built, so both survive recreation. While an item is being processed, the
 * parent can disable the add button through updateProcessingItem.
 */
package com.mirotra.customer.core.store.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.mirotra.customer.core.base.fragments.BaseDialogFragment;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import host.PresenterHost;

/**
 * A menu item's details (name, price, description) with the button that puts it into the cart
 * of the menu screen that opened it. The button waits while an item is being processed.
 */
public class MenuItemFragment extends BaseDialogFragment {

    private BarcodeLookupResult product;
    private StoreDetails store;

    /**
     * The product JSON is stored as given, while the store and the cart item are serialized with
     * the shared Gson.
     */
    public static MenuItemFragment newInstance(String productJson, StoreDetails store, CartItem cartItem, String vdId) {
        Bundle args = new Bundle();
        args.putString("product", productJson);
        args.putString("store", JsonUtils.getGson().toJson(store));
        args.putString("cart_item", JsonUtils.getGson().toJson(cartItem));
        args.putString("vd_id", vdId);
        MenuItemFragment fragment = new MenuItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return "MenuItemFragment";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields are filled here, before any button exists, so addToCart always has its
        // product.
        product = JsonUtils.getGson().fromJson(requireArguments().getString("product"), BarcodeLookupResult.class);
        store = JsonUtils.getGson().fromJson(requireArguments().getString("store"), StoreDetails.class);
        // The description goes on a new line only when it is non-null and non-empty; a null
        // description leaves the price alone as the message.
        return new AlertDialog.Builder(requireContext())
                .setTitle(product.name)
                .setMessage(DisplayFormatter.formatStorePrice(product.price, store)
                        + (product.description != null && !product.description.isEmpty() ? "\n" + product.description : ""))
                .setPositiveButton(R.string.add_to_cart, (dialog, which) -> addToCart())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void addToCart() {
        // If the parent is not a PresenterHost, the tap adds nothing.
        if (getParentFragment() instanceof PresenterHost) {
            ((PresenterHost) getParentFragment()).getMenuPresenter().addItem(product);
        }
    }

    /** While the item with this id is being processed (non-null), the item can't be added again. */
    public void updateProcessingItem(Integer processingItemId) {
        AlertDialog dialog = (AlertDialog) getDialog();
        // No dialog exists before creation or after dismissal, and then nothing changes.
        if (dialog != null) {
            // Null enables the button, and any id disables it, even an id of another item.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(processingItemId == null);
        }
    }
}
