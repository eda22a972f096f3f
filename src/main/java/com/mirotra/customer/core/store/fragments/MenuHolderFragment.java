/*
 * Hosts a store's menu screen: it picks which child fragment (category list, combined
 * items-and-categories list, or searchable item list) fills the holder, and owns the toolbar with
 * its cart badge and search box. In onCreate the arguments are read and an injection component
 * fills the presenter and order model; the presenter then calls back through the MenuListener
 * methods to redraw the cart button, open measure, modifier and item screens, and report added
 * items. onViewCreated restores saved menu state, builds the loading/content/error switcher and
 * starts loading the menu model, whose result decides the child fragment in applyMenuState. Back
 * navigation is shared between onBackPressed, handleBack and the backStackDepth counter, and
 * reloads requested while paused wait until onResume.
 */
package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mirotra.customer.core.base.fragments.BaseHolderFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.fragments.EditTimeFragment;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.ThemeUtils;
import com.mirotra.customer.core.common.helpers.Preferences;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.models.CurrencyCode;
import com.mirotra.customer.core.common.models.FragmentTag;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.utils.DelayUtils;
import com.mirotra.customer.core.common.utils.StringUtils;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.order.model.OrderModel;
import com.mirotra.customer.core.store.injection.component.MenuHolderComponent;
import com.mirotra.customer.core.store.injection.presenter.MenuCategoriesPresenter;
import com.mirotra.customer.core.store.misc.ModifierListItem;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.MenuSelection;
import com.mirotra.customer.core.store.network.dtos.StoreDto;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;

import javax.inject.Inject;

import menuinjection.MenuHolderModule;

import host.PresenterHost;

import menulisteners.MenuListener;

import data.DataManager;
import com.mirotra.customer.core.order.network.dtos.OrderDto;

import cartmodels.CartLine;
import cartmodels.CartState;
import cartmodels.PaymentSummary;

import support.ActionCallback;
import support.ModifierOptions;

public class MenuHolderFragment extends BaseHolderFragment implements PresenterHost, MenuListener, ModifiersFragment.Listener {
    private static final String TAG = "MenuHolderFragment";

    /**
     * Passed to DelayUtils.debounce on every search text change; it is the only use of this object
     * in the fragment.
     */
    private final Object lock = new Object();
    private Toolbar toolbar;
    private ListStateController viewSwitcher;
    TextView errorLabel;
    private View cartButton;
    private SearchView searchView;
    private String storeId;
    /**
     * True while the search-driven MenuItemsFragment was opened by focusing the search box;
     * onItemAdded reads it to decide which list to return to.
     */
    private boolean showingMenuItems = false;
    private String categoryId;
    /**
     * Read from the arguments and passed unchanged to the store-details and item-details
     * navigation calls.
     */
    private String vdId = null;

    /**
     * Both injected fields are filled in injectDependencies during onCreate, so they are null
     * before that.
     */
    @Inject MenuCategoriesPresenter presenter;
    @Inject OrderModel orderModel;

    /**
     * Counts how many subcategory levels the user has entered in the categories fragment;
     * handleBack raises it on a drill-down and lowers it on back, hiding the back arrow once it
     * reaches zero or below.
     */
    private int backStackDepth = 0;
    /**
     * Set by onStoreUpdated when the fragment is not resumed, so the menu reload runs once on the
     * next onResume instead of while paused.
     */
    private boolean resumeRefreshPending;

    //region lifecycle
    public static MenuHolderFragment newInstance(String storeId) {
        // The literal "qr_saved_in_preferences" is a marker rather than a real id: it is swapped
        // for the "qr_store_id" preference, which yields an empty string when that preference is
        // unset.
        if (!StringUtils.isEmpty(storeId) && storeId.equals("qr_saved_in_preferences")) {
            storeId = Preferences.getDefault().getString("qr_store_id", "");
        }
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.base_f_fragments_holder);
        args.putString("store_id", storeId);

        MenuHolderFragment fragment = new MenuHolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike the single-argument overload, this one stores storeId as given without resolving the
     * preference marker.
     */
    public static MenuHolderFragment newInstance(String storeId, String categoryId, String vdId) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.base_f_fragments_holder);
        args.putString("store_id", storeId);
        args.putString("category_id", categoryId);
        args.putString("vd_id", vdId);

        MenuHolderFragment fragment = new MenuHolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies(Application.getAppComponent());
    }

    private void injectDependencies(AppComponent appComponent) {
        // Arguments are read here, before the component is built, because the module needs storeId
        // and the branch below needs categoryId.
        Bundle args = getArguments();
        if (args != null) {
            storeId = args.getString("store_id");
            categoryId = args.getString("category_id");
            vdId = args.getString("vd_id");
        }

        // An empty storeId is passed to the module as null, so the module never receives an empty
        // string.
        MenuHolderComponent.builder()
                .appComponent(appComponent)
                .menuHolderModule(new MenuHolderModule(this, !TextUtils.isEmpty(storeId) ? storeId : null))
                .build()
                .inject(this);
        // A null categoryId and the value "open_menu" both mean the root menu: the current store
        // is watched through onTenantLoaded. Any other value opens that category right away as a
        // child fragment.
        if (categoryId == null || categoryId.equals("open_menu")) {
            addSubscription(Application.getInstance().getSessionRepository().getCurrentStore().subscribe(this::onTenantLoaded, MenuHolderFragment::logTenantError));
        } else {
            replaceChildFragment(MenuItemsAndCategoriesFragment.newInstance(categoryId, null), "MenuItemsAndCategoriesFragment", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's menu state is stored as JSON under "menu_state" and read back in
        // onViewCreated as an OrderDto.
        outState.putString("menu_state", JsonUtils.getGson().toJson(presenter.getMenuState()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // Gson returns null for a null string, so a saved bundle without "menu_state" leaves
            // the presenter untouched.
            OrderDto draft = JsonUtils.getGson().fromJson(savedInstanceState.getString("menu_state"), OrderDto.class);
            if (draft != null) {
                presenter.restoreMenuState(draft);
            }
        }

        // Built before reloadMenu below, because reloadMenu immediately calls showLoading on it.
        viewSwitcher = new ListStateController.Builder()
                .loadingView(view.findViewById(R.id.holder_loadingUi))
                .contentView(view.findViewById(R.id.fragmentHolder))
                .errorView(view.findViewById(R.id.holder_errorUi))
                .overlayLoadingView(view.findViewById(R.id.order_checkoutLoadingUi))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .build();

        this.getCallbacks().setToolbar(toolbar);

        requireActivity().setTitle(ThemeUtils.getAttrText(requireContext(), R.attr.yp_app_name));

        // Runs after any restored draft is handed to the presenter, so the menu load and cart
        // refresh start from the restored state.
        reloadMenu();
        presenter.refreshCart();
    }

    @Override
    protected void bindViews(View view) {
        toolbar = findView(R.id.app_toolbar);
        errorLabel = findView(R.id.error_label);
        bindClick(R.id.try_again_button, this::onTryAgainClicked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is refreshed on every resume so the badge reflects changes made on other
        // screens.
        if (getChildFragmentManager().getFragments() != null) {
            Logger.info("child fragments " + getChildFragmentManager().getFragments().size());
        }
        presenter.refreshCart();
        if (resumeRefreshPending) {
            resumeRefreshPending = false;
            reloadMenu();
        }
    }
    //endregion

    private boolean handleBack(boolean fromBackPressed) {
        // At the root of the category tree a back press hides the arrow and returns false, leaving
        // the back press to the host.
        if (fromBackPressed && getMenuPresenter().getCurrentCategory() == null) {
            getCallbacks().hideBackArrow();
            return false;
        }

        // Category navigation happens inside one fragment, so only a visible categories fragment
        // is reloaded. Example: two drill-downs raise backStackDepth to 2; the first back leaves
        // it at 1 with the arrow shown, and the second brings it to 0 and hides the arrow.
        MenuCategoriesFragment categoriesFragment = (MenuCategoriesFragment) findFragmentByTag(FragmentTag.MENU.tag);
        if (categoriesFragment != null && categoriesFragment.isVisible()) {
            // A drill-down (fromBackPressed false) only raises the counter and reloads; the
            // presenter's category stack is popped only on back.
            if (fromBackPressed) {
                --backStackDepth;
                if (backStackDepth <= 0) {
                    getCallbacks().hideBackArrow();
                }
                getMenuPresenter().popCategory();
            } else {
                ++backStackDepth;
            }

            categoriesFragment.loadMenu(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // An open search box takes priority: its query is cleared without submitting and it
        // collapses, consuming the back press.
        if (!searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            return true;
        }
        return handleBack(true);
    }

    //region menu model loading
    private void reloadMenu() {
        // Unlike onSearchClosed, this path shows the loading view first and routes failures to
        // showLoadError, which switches to the error view.
        viewSwitcher.showLoading();
        addSubscription(presenter.loadMenuModel(false).subscribe(this::onMenuLoaded, this::showLoadError));
    }

    private void onTryAgainClicked(View view) {
        refreshMenu();
    }

    private void onTenantLoaded(StoreDto tenant) {
        // Because this is subscribed only when categoryId is null or "open_menu", the store is
        // opened only when categoryId is null and storeId is set and differs from the session's
        // current store id. For example, storeId "A" with current store "B" opens store "A" with
        // an empty category, while "open_menu" always returns early.
        if (tenant != null && tenant.isMultiStore()) {
            if (storeId == null || categoryId != null
                    || Application.getInstance().getSessionRepository().getCurrentStoreId().equals(storeId)) {
                if (categoryId == null || categoryId.equals("open_menu")) {
                    return;
                }
            }

            onOpenStore(storeId, "");
        }
    }

    private static void logTenantError(Throwable error) {
        Logger.debug(TAG, "get tenant model failed");
        Logger.logException(error);
    }

    private void onMenuLoaded(StoreDetails menuModel) {
        applyMenuState(menuModel);
        if (menuModel.shouldOpenStoreDetails()) {
            FragmentActivity activity = getActivity();
            // The load is asynchronous, so the fragment may have been detached by the time it
            // finishes; navigation is skipped then.
            if (isAdded() && activity != null) {
                Navigator.openStoreDetails(requireActivity(), storeId, vdId);
            }
        }
    }

    private void applyMenuState(StoreDetails menuModel) {
        // Switches to content first, so the child fragment chosen below is not hidden behind the
        // loading view.
        viewSwitcher.showContent();
        // Stores that skip categories go straight to the combined items-and-categories list,
        // opened for categoryId when one was given; otherwise the category list is shown.
        if (menuModel.isSkipCategories()) {
            if (StringUtils.isEmpty(categoryId)) {
                showMenuItemsAndCategories();
            } else {
                replaceChildFragment(MenuItemsAndCategoriesFragment.newInstance(categoryId, null),
                        "MenuItemsAndCategoriesFragment",
                        true);
            }
        } else {
            showMenuFragment();
        }
    }

    private void showMenuFragment() {
        if (!isAdded()) { return; }

        // For a specific category nothing is replaced here, leaving the child that
        // injectDependencies already installed.
        if (TextUtils.isEmpty(categoryId) || categoryId.equals("open_menu")) {
            MenuCategoriesFragment fragment = MenuCategoriesFragment.newInstance();
            clearChildBackStack();
            // commitNow makes the fragment findable by FragmentTag.MENU.tag at once, which
            // handleBack relies on.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragmentHolder, fragment, FragmentTag.MENU.tag)
                    .commitNow();
            this.getCallbacks().resetToolbar();
        }
    }

    private void showMenuItemsAndCategories() {
        Fragment fragment = MenuItemsAndCategoriesFragment.newInstance();
        clearChildBackStack();
        setChildFragment(fragment, "MenuItemsAndCategoriesFragment");
        this.getCallbacks().resetToolbar();
    }

    private void showLoadError(Throwable error) {
        // A failure that arrives after the view is destroyed is ignored, since the switcher and
        // label belong to that view.
        if (getView() == null) { return; }

        Logger.logException(error);
        viewSwitcher.showError();

        // NetworkErrors turns the throwable into a user-facing message shown in the error view
        // next to the try-again button.
        NetworkErrors errorModel = NetworkErrors.fromThrowable(error, this);
        errorLabel.setText(errorModel.getMessage());
    }
    //endregion

    //region menuListener impl
    @Override
    public void drawOrderButton(CartState cartState) {
        if (getContext() == null) {
            Logger.warning(TAG, "Context is null for order button drawing");
            return;
        }

        // The badge text stays empty for zero or negative counts, so an empty cart shows no
        // number.
        String quantity = "";
        if (cartState.itemCount > 0) {
            quantity = String.valueOf(cartState.itemCount);
        }

        LinearLayout toolbarArea = toolbar.findViewById(R.id.toolbarArea);
        cartButton = toolbar.findViewById(R.id.toolbar_cartButton);
        searchView = toolbar.findViewById(R.id.searchView);

        // The search and cart views are inflated into the toolbar area only when they are not
        // already there; later calls find and reuse them. Listeners are still reassigned on every
        // call.
        if (cartButton == null || searchView == null) {
            toolbarArea.removeAllViews();
            ActionBar.LayoutParams params = (Toolbar.LayoutParams) toolbarArea.getLayoutParams();
            params.gravity = Gravity.END | Gravity.TOP;
            toolbarArea.setLayoutParams(params);

            LayoutInflater.from(requireContext()).inflate(R.layout.store_v_search_button, toolbarArea, true);
            searchView = toolbar.findViewById(R.id.searchView);
            LayoutInflater.from(requireContext()).inflate(R.layout.store_v_cart_button, toolbarArea, true);
            cartButton = toolbar.findViewById(R.id.toolbar_cartButton);
        }

        cartButton.setVisibility(cartState.visible ? View.VISIBLE : View.GONE);
        searchView.setOnQueryTextFocusChangeListener(this::onSearchFocusChanged);
        searchView.setOnCloseListener(this::onSearchClosed);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            private void applyQuery(String query) {
                // Only a MenuItemsFragment on top is filtered; when another child is current, the
                // debounced query is dropped.
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof MenuItemsFragment) {
                    ((MenuItemsFragment) fragment).search(query);
                }
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters only after typing pauses for 700 ms
                DelayUtils.debounce(() -> applyQuery(query), 700, lock);
                // Returning false lets SearchView keep its default handling of the text change.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }
        });
        if (cartButton.getVisibility() == View.VISIBLE) {
            TextView quantityText = toolbar.findViewById(R.id.toolbar_cartQuantity);
            String oldQuantity = quantityText.getText().toString();
            // The badge animates only when its text changes. Going from "" to "1" pops it in with
            // an overshoot scale that also restores alpha; going from "1" to "2" bounces it with
            // an upward spring; going back to "" fades it out by setting alpha to 0.
            if (!oldQuantity.equals(quantity)) {
                quantityText.setText(quantity);
                if (quantity.isEmpty()) {
                    quantityText.setAlpha(0.0f);
                } else if (oldQuantity.isEmpty()) {
                    quantityText.setScaleX(0.0f);
                    quantityText.setScaleY(0.0f);
                    ViewCompat.animate(quantityText)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .alpha(1.0f)
                            .setDuration(300L)
                            .setInterpolator(new OvershootInterpolator())
                            .start();
                } else {
                    // The spring targets a translationY of 0, so a start velocity of -8 nudges the
                    // badge upward before it settles back.
                    SpringAnimation springAnimation = new SpringAnimation(quantityText, DynamicAnimation.TRANSLATION_Y, 0.0f)
                            .setStartVelocity(-8.0f);
                    springAnimation.getSpring().setStiffness(200);
                    springAnimation.start();
                }
            }
        }
        cartButton.setOnClickListener(this::onCartClicked);

        // The current list is given the presenter's order items on every redraw, so item
        // quantities in the list match the cart badge.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof MenuItemsFragment) {
            ((MenuItemsFragment) fragment).setOrderItems(presenter.getOrderItems());
        } else if (fragment instanceof MenuItemsAndCategoriesFragment) {
            ((MenuItemsAndCategoriesFragment) fragment).setOrderItems(presenter.getOrderItems());
        }
    }

    private void onCartClicked(View view) {
        presenter.openCart();
    }

    @Override
    public void onCategorySelected(MenuSelection selection) {
        // Selecting a category with subcategories stays in the categories fragment and drills
        // down. A leaf category clears the toolbar's About link and pushes its items list instead.
        if (!StringUtils.isEmpty(selection.subcategories)) {
            handleBack(false);
            getCallbacks().showBackArrow();
        } else {
            toolbar.setSubtitle("");
            toolbar.setOnClickListener(null);
            pushChildFragment(MenuItemsAndCategoriesFragment.newInstance(selection.id, selection.name), "MenuItemsAndCategoriesFragment");
        }
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        // Only gaining focus opens the item list; losing focus does nothing, and closing the
        // search is handled in onSearchClosed.
        if (hasFocus) {
            showingMenuItems = true;
            toolbar.setSubtitle("");
            toolbar.setOnClickListener(null);
            addChildFragment(MenuItemsFragment.newInstance(), "MenuItemsFragment");
        }
    }

    private boolean onSearchClosed() {
        showingMenuItems = false;
        // Reloads without the loading view and, on success, applies the menu state again and
        // refreshes the cart. Returning false lets SearchView carry out its default close
        // behaviour.
        addSubscription(presenter.loadMenuModel(false).subscribe(this::onMenuRefreshed, this::showError));

        return false;
    }

    private void showError(Throwable error) {
        if (getView() == null) { return; }

        // Unlike showLoadError, this sets the message without switching to the error view.
        Logger.logException(error);

        NetworkErrors errModel = NetworkErrors.fromThrowable(error, this);
        errorLabel.setText(errModel.getMessage());
    }

    private void onMenuRefreshed(StoreDetails menuModel) {
        applyMenuState(menuModel);
        presenter.refreshCart();
    }

    @Override
    public void requestMeasure(CartLine requestedLine, BigDecimal baseQuantity, CurrencyCode menuCurrency) {
        // For a new line the caller supplies the starting quantity, whereas editMeasuredItem
        // starts from the line's current quantity.
        showDialogFragment(MenuItemMeasureFragment.newInstance(requestedLine, baseQuantity, menuCurrency));
    }

    @Override
    public void editMeasuredItem(CartLine existingLine, CurrencyCode menuCurrency) {
        showDialogFragment(MenuItemMeasureFragment.newInstance(existingLine, existingLine.quantity, menuCurrency));
    }

    @Override
    public void showFutureMenuDate(String restrictedFromDate) {
        EditTimeFragment dialog = EditTimeFragment.newInstance(
                DataManager.getInstance().parseDate(restrictedFromDate),
                getString(R.string.future_menu_date_label));
        // The date dialog slides into dialogContainer. getDateSelectionListener hands the
        // presenter out as its selection listener.
        showInContainer(dialog, R.id.dialogContainer, R.anim.slide_from_bottom, R.anim.slide_to_bottom);
    }

    @Override
    public void setSearchVisibility(int visibility) {
        searchView.setVisibility(visibility);
    }

    @Override
    public void setStoreTitle(String storeName) {
        toolbar.setTitle(storeName);
        // Clearing the subtitle and click listener removes any About link left by
        // setStoreTitleWithAbout.
        toolbar.setSubtitle("");
        toolbar.setOnClickListener(null);
    }

    @Override
    public void setStoreTitleWithAbout(String storeName, ActionCallback callback) {
        toolbar.setTitle(storeName);
        toolbar.setSubtitle(R.string.about_us);
        // The whole toolbar becomes the tap target for the About link; runCallback ignores the
        // view and only invokes the callback.
        toolbar.setOnClickListener(v -> runCallback(callback, v));
    }

    private static void runCallback(ActionCallback callback, View v) {
        callback.call();
    }

    @Override
    public void showModifierItem(ModifierListItem listItem, ModifierOptions menuOptions, StoreDetails menuModel, boolean temporaryItem) {
        ModifierItemFragment fragment = ModifierItemFragment.newInstance(listItem, menuOptions, menuModel, temporaryItem);
        // Added without a container id, so it is not placed in the holder layout, and the add is
        // not put on the back stack.
        getChildFragmentManager().beginTransaction()
                .add(fragment, "ModifierItemFragment")
                .commit();
    }

    @Override
    public void onMeasureConfirmed(CartLine requestedLine, BigDecimal quantity, PaymentSummary paymentSummary, String currencyCode, String measureName) {
        String measure = null;
        // Only weighted lines get a formatted weight string; for other lines measure stays null
        // when passed to the presenter.
        if (requestedLine.weighted.booleanValue()) {
            measure = DisplayFormatter.formatWeight(requireContext(), quantity, requestedLine.measureUnit);
        }

        presenter.addMeasuredItem(requestedLine, quantity, paymentSummary, measure);
    }

    @Override
    public void resetMenu() {
        // After popping, the categories list is reloaded only if it is now the top child.
        popChildFragment();
        if (getCurrentFragment() instanceof MenuCategoriesFragment) {
            ((MenuCategoriesFragment) getCurrentFragment()).loadMenu(false);
        }
    }

    @Override
    public void onOpenItemDetails(String itemId) {
        Navigator.openItemDetails(requireActivity(), null, itemId, false, vdId, false);
    }

    @Override
    public void onOpenStore(String targetStoreId, String targetCategoryId) {
        Navigator.openStore(requireActivity(), targetStoreId, targetCategoryId, false);
    }
    //endregion

    public void refreshMenu() {
        reloadMenu();
    }

    @Override
    public void onStoreUpdated() {
        if (isResumed()) {
            reloadMenu();
        } else {
            resumeRefreshPending = true;
        }
    }

    @Override
    public MenuCategoriesPresenter getMenuPresenter() {
        return presenter;
    }

    @Override
    public EditTimeFragment.DateSelectionListener getDateSelectionListener() {
        return presenter;
    }

    @Override
    public void showMenuItem(BarcodeLookupResult product, StoreDetails menuModel) {
        // The product goes to the item fragment as a JSON string rather than as an object.
        String productData = JsonUtils.getGson().toJson(product);
        MenuItemFragment fragment = MenuItemFragment.newInstance(productData, menuModel, null, null);
        getChildFragmentManager().beginTransaction()
                .add(fragment, "MenuItemFragment")
                .commit();
    }

    @Override
    public void showModifiers(BarcodeLookupResult product, BigDecimal qty, CurrencyCode menuCurrency) {
        String productData = JsonUtils.getGson().toJson(product);
        ModifiersFragment fragment = ModifiersFragment.newInstance(productData, menuCurrency, qty);
        // Pushed rather than added, so a back press returns to the previous list.
        pushChildFragment(fragment, "ModifiersFragment");
    }

    @Override
    public void onItemAdded() {
        FragmentManager childFm = getChildFragmentManager();
        Fragment fragment = getCurrentFragment();
        // Three cases pick the list to refresh. A combined list on top is updated in place. After
        // a search, the stack is popped back to the "MenuItemsFragment" entry, keeping that entry,
        // since the flags are 0. Otherwise the top entry is popped at once before the combined
        // list is updated.
        if (fragment instanceof MenuItemsAndCategoriesFragment) {
            ((MenuItemsAndCategoriesFragment) fragment).setOrderItems(presenter.getOrderItems());
        } else if (showingMenuItems) {
            fragment = childFm.findFragmentByTag("MenuItemsFragment");
            if (fragment != null) {
                childFm.popBackStack("MenuItemsFragment", 0);
                ((MenuItemsFragment) fragment).setOrderItems(presenter.getOrderItems());
            }
        } else {
            fragment = childFm.findFragmentByTag("MenuItemsAndCategoriesFragment");
            if (fragment != null) {
                childFm.popBackStackImmediate();
                ((MenuItemsAndCategoriesFragment) fragment).setOrderItems(presenter.getOrderItems());
            }
        }

        // The back arrow is shown in every case, even when no fragment was found.
        this.getCallbacks().showBackArrow();
    }

    @Override
    public void onProcessingItemChanged(Integer processingItemId) {
        // Updates reach the item fragment only while it is visible; otherwise they are dropped.
        Fragment fragment = findFragmentByTag("MenuItemFragment");
        if (fragment instanceof MenuItemFragment && fragment.isVisible()) {
            ((MenuItemFragment) fragment).updateProcessingItem(processingItemId);
        }
    }
}
