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
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cartmodels.CartLine;
import cartmodels.PaymentSummary;

/**
 * A menu item's options to choose, each with its price, and the button that hands the item with
 * the chosen options (priced with them) to the parent screen, its Listener. Opened for a cart line,
 * the line's options start chosen.
 */
public class ModifiersFragment extends BaseFragment {

    /** The parent screen that takes the chosen item. */
    public interface Listener {
        void onMeasureConfirmed(CartLine cartLine, BigDecimal quantity, PaymentSummary paymentSummary, String currencyCode, String measureName);
    }

    private final List<CheckBox> optionBoxes = new ArrayList<>();

    public static ModifiersFragment newInstance(String productJson, CurrencyCode currency, BigDecimal quantity) {
        Bundle args = new Bundle();
        args.putString("product", productJson);
        args.putString("currency", JsonUtils.getGson().toJson(currency));
        args.putString("quantity", quantity.toPlainString());
        ModifiersFragment fragment = new ModifiersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ModifiersFragment newInstance(String productJson, CurrencyCode currency, String itemId, CartItem cartItem) {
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
        CartItem cartItem = JsonUtils.getGson().fromJson(requireArguments().getString("cart_item"), CartItem.class);
        TextView title = new TextView(inflater.getContext());
        title.setText(product.name);
        layout.addView(title);
        for (BarcodeLookupResult option : product.options) {
            CheckBox box = new CheckBox(inflater.getContext());
            box.setText(getString(R.string.menu_option_row, option.name, DisplayFormatter.formatPrice(option.price, currency, true)));
            box.setChecked(cartItem != null && cartItem.options != null && cartItem.options.stream().anyMatch(o -> option.id.equals(o.itemId)));
            optionBoxes.add(box);
            layout.addView(box);
        }
        Button add = new Button(inflater.getContext());
        add.setId(R.id.modifiers_add);
        add.setText(R.string.add_to_cart);
        add.setOnClickListener(v -> confirm(product, currency));
        layout.addView(add);
        return layout;
    }

    private BarcodeLookupResult product() {
        return JsonUtils.getGson().fromJson(requireArguments().getString("product"), BarcodeLookupResult.class);
    }

    private void confirm(BarcodeLookupResult product, CurrencyCode currency) {
        CartLine line = new CartLine(product);
        line.options = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < optionBoxes.size(); i++) {
            if (optionBoxes.get(i).isChecked()) {
                BarcodeLookupResult option = product.options.get(i);
                OrderOptionDto chosen = new OrderOptionDto();
                chosen.itemId = option.id;
                chosen.name = option.name;
                chosen.quantity = 1;
                line.options.add(chosen);
                names.add(option.name);
                line.price = line.price.add(option.price);
            }
        }
        if (!names.isEmpty()) {
            line.name = product.name + " (" + String.join(", ", names) + ")";
        }
        BigDecimal quantity = new BigDecimal(requireArguments().getString("quantity"));
        ((Listener) requireParentFragment()).onMeasureConfirmed(line, quantity, null, currency != null ? currency.name() : null, null);
    }
}
