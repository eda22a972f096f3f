/*
 * Shows a list of promo code strings and, when the fragment is editable, lets the user add codes,
 * remove them from a long-press options dialog and confirm the list. newInstance packs the list
 * and the editable flag into arguments, and onCreate unpacks them into promoCodes. Every change to
 * promoCodes is followed by adapter.setItems so the list on screen follows it. New codes arrive
 * through onPromoCodeAdded, which the entry screen calls back. Edit and confirm requests go to a
 * PromoCodesListener, taken from the hosting activity only when it implements
 * PromoCodesListenerProvider.
 */
package com.mirotra.customer.core.order.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.adapters.ItemLongClickListener;
import com.mirotra.customer.core.common.helpers.DialogHelper;
import com.mirotra.customer.core.common.misc.MenuItem;
import com.mirotra.customer.core.order.adapters.StringListAdapter;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import presentation.PromoCodesListenerProvider;

public class PromoCodesListFragment extends BaseFragment
        implements ItemLongClickListener, PromoCodeEntryFragment.OnPromoCodeEnteredListener {

    @NonNull
    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    public static final String SCREEN_NAME = "PromoCodesListFragment";

    RecyclerView recyclerView;
    ImageView editButton;

    private StringListAdapter adapter;
    private List<String> promoCodes;
    private boolean isEditable;

    /**
     * A null list leaves the "promo_codes" key unset, so onCreate reads promoCodes back as null. A
     * list that is given is copied into an ArrayList, the type putStringArrayList accepts.
     */
    public static PromoCodesListFragment newInstance(List<String> promoCodes, boolean isEditable) {

        Bundle arguments = new Bundle();
        arguments.putInt(LAYOUT_ID_ARG, R.layout.order_f_promo_codes);
        arguments.putBoolean("is_editable", isEditable);

        if (promoCodes != null) {
            arguments.putStringArrayList("promo_codes", new ArrayList<>(promoCodes));
        }

        PromoCodesListFragment fragment = new PromoCodesListFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.logScreen("examplepos.customer.order.promoCodes");

        Bundle args = getArguments();
        if (args != null) {
            // promoCodes can be null here, and every later use checks for null before touching it.
            promoCodes = args.getStringArrayList("promo_codes");
            isEditable = args.getBoolean("is_editable", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseActivity activity = Objects.requireNonNull(getBaseActivity());

        Button confirmButton = view.findViewById(R.id.promo_codes_confirm_button);
        confirmButton.setOnClickListener(this::onConfirmClick);
        confirmButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);

        // Inflated with no parent, so the button stays detached until updateToolbar adds it. The
        // getParent() check there depends on that.
        editButton = (ImageView) LayoutInflater.from(activity).inflate(R.layout.common_ui_edit_button, null);
        editButton.setOnClickListener(this::onEditClick);

        updateToolbar(activity);

        recyclerView = view.findViewById(R.id.promo_codes_recycler_view);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.adapter = new StringListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setItems(promoCodes);
    }

    @Override
    public void onPromoCodeAdded(String promoCode) {
        if (TextUtils.isEmpty(promoCode)) {
            return;
        }

        // Sets the title again and adds the edit button again if it has been detached.
        // requireNonNull throws if the fragment has no BaseActivity.
        BaseActivity activity = Objects.requireNonNull(getBaseActivity());
        updateToolbar(activity);

        // The list is created lazily because removePromoCode sets it back to null once its last
        // code is removed.
        if (promoCodes == null) {
            promoCodes = new ArrayList<>();
        }

        promoCodes.add(promoCode);

        adapter.setItems(promoCodes);
    }

    @Override
    public boolean onBackPressed() {
        updateToolbar(getBaseActivity());
        return false;
    }

    private void onConfirmClick(View confirmView) {
        requestConfirm();
    }

    private void onEditClick(View editView) {
        requestEdit();
    }

    private void updateToolbar(BaseActivity activity) {
        activity.setTitle(R.string.promo_codes_title);

        // A null parent means the button is not yet in the toolbar. This stops repeated calls from
        // onViewCreated, onPromoCodeAdded and onBackPressed from adding it twice.
        if (isEditable && editButton.getParent() == null) {
            activity.addToolbarButton(editButton);
        }
    }

    private void requestEdit() {
        PromoCodesListener listener = getListener();

        // The listener comes only from a PromoCodesListenerProvider activity; without one, the click
        // does nothing.
        if (isEditable && listener != null) {
            listener.onPromoCodeEditRequested(this);
        }
    }

    private void requestConfirm() {
        PromoCodesListener listener = getListener();

        if (isEditable && listener != null) {
            // promoCodes can be null here, either because no list was passed in or because every
            // code was removed.
            listener.onPromoCodesConfirmed(promoCodes);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        if (!isEditable) {
            return;
        }

        Context context = getContext();
        String code = adapter.getItem(position);
        if (context == null || code == null) {
            return;
        }

        List<MenuItem> menuItems = new ArrayList<>();
        // The lambda captures the code's text, not its position, so removal finds the code by
        // value. With duplicate codes, List.remove drops only the first equal entry.
        menuItems.add(new MenuItem(context.getString(R.string.promo_code_remove_label), dialogInterface -> removePromoCode(code, dialogInterface)));

        showDialog(DialogHelper.createOptionsDialog(menuItems, getContext()));
    }

    private void removePromoCode(String code, DialogInterface dialogInterface) {
        if (promoCodes != null && !promoCodes.isEmpty()) {
            promoCodes.remove(code);

            // An emptied list becomes null, so a later confirm sends null rather than an empty
            // list.
            if (promoCodes.isEmpty()) {
                promoCodes = null;
            }

            adapter.setItems(promoCodes);
        }
    }

    @Nullable
    private PromoCodesListener getListener() {
        FragmentActivity parent = getActivity();

        // Any other activity, or no attached activity, yields null. Edit and confirm then do
        // nothing.
        return (parent instanceof PromoCodesListenerProvider) ? ((PromoCodesListenerProvider) parent).getPromoCodesListener() : null;
    }

    public interface PromoCodesListener {
        void onPromoCodeEditRequested(PromoCodeEntryFragment.OnPromoCodeEnteredListener listener);

        void onPromoCodesConfirmed(List<String> promoCodes);
    }
}
