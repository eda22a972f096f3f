/*
 * Builds a screen for one product's options, with a title, one check-box row per option and an add
 * button. Each option becomes a RelatedModifier wrapped in a ModifierListItem. When a cart item is
 * in the arguments, the options it contains start chosen with its quantities. Tapping a row opens
 * that option's own screen, which changes the ModifierListItem, and the row's listeners then
 * update the check box and the quantity text. The add button builds a CartLine from the chosen
 * rows and passes it to the parent, which must implement Listener.
 */
package com.mirotra.customer.core.store.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.models.CurrencyCode;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderOptionDto;
import com.mirotra.customer.core.store.misc.ModifierListItem;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.RelatedModifier;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cartmodels.CartLine;
import cartmodels.PaymentSummary;
import menulisteners.MenuListener;

/**
 * A menu item's options to choose, each a row (ModifierListItem over a RelatedModifier) with its
 * price and chosen quantity, and the button that hands the item with the chosen options (priced
 * with them) to the parent screen, its Listener. A row opens its own screen (ModifierItemFragment,
 * through the menu's MenuListener.showModifierItem). Opened for a cart line, the line's options
 * start chosen.
 */
public class ModifiersFragment extends BaseFragment {

    /** The parent screen that takes the chosen item. */
    public interface Listener {
        /**
         * From this class the payment summary and the measure name are always null, and the
         * currency code is the enum's name or null.
         */
        void onMeasureConfirmed(CartLine cartLine, BigDecimal quantity, PaymentSummary paymentSummary, String currencyCode, String measureName);
    }

    /**
     * The rows follow the order of product.options, and each viewNumber is its row's index.
     */
    private final List<ModifierListItem> rows = new ArrayList<>();

    public static ModifiersFragment newInstance(String productJson, CurrencyCode currency, BigDecimal quantity) {
        Bundle args = new Bundle();
        args.putString("product", productJson);
        args.putString("currency", JsonUtils.getGson().toJson(currency));
        // toPlainString keeps the exact decimal without exponent form, so 1.50 is stored as
        // "1.50".
        args.putString("quantity", quantity.toPlainString());
        ModifiersFragment fragment = new ModifiersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ModifiersFragment newInstance(String productJson, CurrencyCode currency, String itemId, CartItem cartItem) {
        // The cart item's quantity becomes the starting quantity, and the cart item is added to
        // the same argument bundle afterwards.
        ModifiersFragment fragment = newInstance(productJson, currency, BigDecimal.valueOf(cartItem.quantity));
        fragment.requireArguments().putString("cart_item", JsonUtils.getGson().toJson(cartItem));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        BarcodeLookupResult product = product();
        CurrencyCode currency = JsonUtils.getGson().fromJson(requireArguments().getString("currency"), CurrencyCode.class);
        // Without a cart_item key the string is null, Gson returns null, and every option starts
        // unchosen.
        CartItem cartItem = JsonUtils.getGson().fromJson(requireArguments().getString("cart_item"), CartItem.class);
        TextView title = new TextView(inflater.getContext());
        title.setText(product.name);
        layout.addView(title);
        for (BarcodeLookupResult option : product.options) {
            RelatedModifier modifier = new RelatedModifier();
            modifier.id = option.id;
            modifier.name = option.name;
            modifier.viewNumber = rows.size();
            // The first option line of the cart item with the same item id is taken, and no match
            // leaves the row unchosen with quantity 0.
            OrderOptionDto chosen = cartItem == null || cartItem.options == null ? null
                    : cartItem.options.stream().filter(o -> option.id.equals(o.itemId)).findFirst().orElse(null);
            modifier.selected = chosen != null;
            modifier.quantity = chosen != null ? chosen.quantity : 0;
            ModifierListItem row = new ModifierListItem(modifier, true);
            rows.add(row);
            layout.addView(rowView(row, getString(R.string.menu_option_row, option.name, DisplayFormatter.formatPrice(option.price, currency, true))));
        }
        Button add = new Button(inflater.getContext());
        add.setId(R.id.modifiers_add);
        add.setText(R.string.add_to_cart);
        add.setOnClickListener(v -> confirm(product, currency));
        layout.addView(add);
        return layout;
    }

    /** The row's check box and quantity, kept in step with the row through its listeners. */
    private View rowView(ModifierListItem row, String label) {
        LinearLayout view = new LinearLayout(requireContext());
        // toggle does nothing, so a click never checks the box by itself; the check mark comes
        // only from the row's listener, through setChecked, once the option's screen chooses it.
        CheckBox box = new CheckBox(requireContext()) {
            @Override
            public void toggle() {
                // the row's screen chooses it
            }
        };
        box.setText(label);
        // The click listener still runs, because a click calls the listener even though toggle
        // does nothing.
        box.setOnClickListener(v -> openRow(row));
        TextView quantity = new TextView(requireContext());
        // Zero width with weight 1 gives the box all the remaining space, so the quantity sits at
        // the right end.
        view.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        view.addView(quantity);
        row.setListener(selected -> {
            box.setChecked(selected);
            // INVISIBLE, rather than GONE, keeps the quantity's space, so the box's width does not
            // shift.
            quantity.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        });
        row.setQuantityChangedListener(count -> quantity.setText(getString(R.string.menu_option_quantity, count)));
        return view;
    }

    private void openRow(ModifierListItem row) {
        // Under a MenuListener, the menu shows the option's screen; otherwise it opens here as a
        // child dialog, with null options and store.
        if (getParentFragment() instanceof MenuListener) {
            ((MenuListener) getParentFragment()).showModifierItem(row, null, null, true);
        } else {
            // the order screen, editing a cart line, is no menu: the row's screen opens from here
            ModifierItemFragment.newInstance(row, null, null, false).show(getChildFragmentManager(), "ModifierItemFragment");
        }
    }

    private BarcodeLookupResult product() {
        return JsonUtils.getGson().fromJson(requireArguments().getString("product"), BarcodeLookupResult.class);
    }

    private void confirm(BarcodeLookupResult product, CurrencyCode currency) {
        // The line starts at the product's price, and each chosen option adds its price times its
        // quantity: base 5.00 plus an option at 0.50 with quantity 2 gives 6.00.
        CartLine line = new CartLine(product);
        line.options = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ModifierListItem row : rows) {
            if (row.isSelected()) {
                BarcodeLookupResult option = product.findOption(row.modifiersId);
                OrderOptionDto chosen = new OrderOptionDto();
                chosen.itemId = option.id;
                chosen.name = option.name;
                // This quantity was set by the option's screen.
                chosen.quantity = row.relatedModifier.quantity;
                line.options.add(chosen);
                // The quantity text is added to a name only for quantities above 1.
                names.add(chosen.quantity > 1 ? option.name + " " + getString(R.string.menu_option_quantity, chosen.quantity) : option.name);
                line.price = line.price.add(option.price.multiply(BigDecimal.valueOf(chosen.quantity)));
            }
        }
        if (!names.isEmpty()) {
            // With no option chosen, the line keeps the product's own name.
            line.name = product.name + " (" + String.join(", ", names) + ")";
        }
        // This is the quantity the screen was opened with, and the screen never changes it.
        BigDecimal quantity = new BigDecimal(requireArguments().getString("quantity"));
        ((Listener) requireParentFragment()).onMeasureConfirmed(line, quantity, null, currency != null ? currency.name() : null, null);
    }
}
