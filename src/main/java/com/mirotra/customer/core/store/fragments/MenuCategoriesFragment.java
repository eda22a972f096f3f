/*
 * Shows a store's menu categories in a two-column grid and reloads them each time the fragment
 * resumes. loadMenu asks the parent fragment's presenter for the store, then loadMenuData sets up
 * the QR button and the future-date row and fetches the menu sections, zipped with promos when the
 * store enables promo campaigns. applyMenuState filters the categories, passes them to
 * showMenuCategories, warns about unavailable order items, and then either shows the store title
 * or opens a category. stateLayout, built in onViewCreated, must exist before loadMenu runs, and a
 * new load is skipped while it reports loading. Failures end in showError.
 */
package com.mirotra.customer.core.store.fragments;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.OnPromoClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.DialogHelper;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.common.utils.StringUtils;
import com.mirotra.customer.core.main.errors.StoreNotFoundException;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.promo.network.dto.PromoDto;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.mirotra.customer.core.store.network.dtos.MenuSelection;
import com.mirotra.customer.core.store.injection.presenter.MenuCategoriesPresenter;
import com.mirotra.customer.core.store.adapters.MenuCategoriesAdapter;
import com.yumasoft.ypos.toki.customer.R;

import host.PresenterHost;
import data.DataManager;
import menu.MenuData;
import rx.Single;
import appbar.AppBarDragCallback;
import analytics.Analytics;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Displays the store menu categories.
 */
public class MenuCategoriesFragment extends BaseFragment implements OnPromoClickListener {

    public static final String TAG = "MenuCategoriesFragment";
    /**
     * Returned by getScreenName as this screen's name, separate from the public TAG.
     */
    private static final String NAME = "MenuCategoriesFragment";

    private TextView errorLabel;
    private TextView futureDate;
    private View futureRow;
    private View futureShadow;

    private TextView emptyLabel;
    private FloatingActionButton qrFab;

    /**
     * Package-private and created in onViewCreated, so it is null until the view exists.
     */
    MenuCategoriesAdapter adapter;
    private RecyclerView menuList;

    /**
     * Built in onViewCreated; loadMenu, showError and showMenuCategories all dereference it, so
     * they need the view to have been created first.
     */
    private ListStateController stateLayout;

    /**
     * Returns early when the view is gone, because a load can fail after the fragment's view is
     * destroyed. Otherwise it logs the error, switches to the error view and shows the message
     * NetworkErrors derives from the throwable.
     */
    private void showError(Throwable error) {
        if (getView() == null) {
            return;
        }

        Logger.logException(error);

        stateLayout.showError();

        errorLabel.setText(NetworkErrors.fromThrowable(error, this).getMessage());
    }

    private void onTryAgainClick(View v) {
        retryLoad();
    }

    private void onFutureRowClick(View v) {
        pickFutureDate();
    }

    /**
     * Dismiss callback for the unavailable-items dialog; it does nothing.
     */
    private static void onDialogDismiss(DialogInterface dialog) {
    }

    /**
     * The layout is not inflated here; its id travels in the arguments bundle under LAYOUT_ID_ARG.
     */
    public static MenuCategoriesFragment newInstance() {
        MenuCategoriesFragment fragment = new MenuCategoriesFragment();

        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.restaurants_f_menu_categories);
        fragment.setArguments(args);

        return fragment;
    }

    private void pickFutureDate() {
        getPresenter().onFutureDateClick();
    }

    private void updateFutureRow(StoreDetails details) {
        // showFutureMenu must be exactly TRUE, so null counts as off. For example, showFutureMenu
        // true with the store closed shows the row, while the same flag with the store open hides
        // it.
        if (!Boolean.TRUE.equals(details.showFutureMenu) || details.isOpenNow()) {
            futureRow.setVisibility(View.GONE);
            futureShadow.setVisibility(View.GONE);
        } else {
            // The order date saved for this store; null means none was chosen, so the row shows
            // the current-time label instead.
            Date futureDate = getOrderDate(details.id);

            futureRow.setVisibility(View.VISIBLE);
            futureShadow.setVisibility(View.VISIBLE);
            futureShadow.setMinimumHeight(5000);

            if (futureDate != null) {
                this.futureDate.setText(DisplayFormatter.formatDateTime(futureDate));
            } else {
                this.futureDate.setText(R.string.current_time);
            }
        }
    }

    private Date getOrderDate(String storeId) {
        return DataManager.getInstance().getOrderDate(storeId);
    }

    private MenuCategoriesPresenter getPresenter() {
        // Throws if there is no parent fragment, and the cast fails if that parent does not
        // implement PresenterHost, so this fragment only works when hosted that way.
        return ((PresenterHost)requireParentFragment()).getMenuPresenter();
    }

    private void openQrScanner(String storeId, View v) {
        Navigator.openQrScanner(getActivity(), storeId, null);
    }

    /**
     * Builds the menu state without promos; orderId stays null when there is no current order.
     */
    private static MenuData createMenuState(OrderDto orderInfo, StoreDetails store, List<MenuSelection> menuItems) {
        String orderId = orderInfo != null ? orderInfo.getId() : null;

        return new MenuData(menuItems, null, orderId, store);
    }

    /**
     * Same as createMenuState but carries the loaded promos as well.
     */
    private static MenuData createMenuStateWithPromos(OrderDto orderInfo, StoreDetails store, List<MenuSelection> menuItems, List<PromoDto> promos) {
        String orderId = orderInfo != null ? orderInfo.getId() : null;

        return new MenuData(menuItems, promos, orderId, store);
    }

    /**
     * A null store or a null store id yields an error Single with StoreNotFoundException, which
     * the subscription in loadMenu routes to showError. The QR button and future row are updated
     * here, before any menu data arrives.
     */
    private Single<MenuData> loadMenuData(AppComponent component, StoreDetails store) {
        String storeId = store != null ? store.id : null;
        if (storeId == null) {
            return Single.error(new StoreNotFoundException());
        }

        // The QR button is shown if either QR menus or QR ordering is enabled. Its click passes
        // the store id to the QR scanner.
        if (store.isQrMenuEnabled() || store.isQrOrderEnabled()) {
            qrFab.setVisibility(View.VISIBLE);
            qrFab.show();
            qrFab.getDrawable().setColorFilter(getResources().getColor(R.color.qr_button_color), PorterDuff.Mode.MULTIPLY);
            qrFab.setOnClickListener(v -> openQrScanner(storeId, v));
        } else {
            qrFab.setVisibility(View.GONE);
        }

        updateFutureRow(store);

        // The current order is read once, before loading, and every resulting MenuData carries
        // that order's id.
        OrderDto orderInfo = component.orderManager().getCurrentOrder(storeId, true);

        // A null showPromoCampaigns counts as off, so only the menu sections are loaded.
        if (!Boolean.TRUE.equals(store.showPromoCampaigns)) {
            return DataManager.getInstance().loadMenuSections(storeId)
                .map(menuItems -> createMenuState(orderInfo, store, menuItems));
        } else {
            // zip emits only after both loads succeed; if either fails, the whole Single fails and
            // the error view is shown.
            return Single.zip(
                DataManager.getInstance().loadMenuSections(storeId),
                component.promoManager().loadPromos(storeId),
                (menuItems, promoItems) -> createMenuStateWithPromos(orderInfo, store, menuItems, promoItems));
        }
    }

    private void applyMenuState(MenuCategoriesPresenter presenter, AppComponent component, MenuData menuData) {
        // Promos reach the adapter only when no category is pending.
        List<MenuSelection> categories = presenter.filterCategories(menuData.menuItems);
        List<PromoDto> promos = presenter.getPendingCategory() == null ? menuData.promos : null;

        showMenuCategories(categories, promos, menuData.store);

        // Unavailable items are checked against the full, unfiltered menu, not the filtered
        // categories.
        List<String> unavailableItemNames = component.orderManager().getUnavailableItemNames(menuData.menuItems, menuData.orderId);

        if (!unavailableItemNames.isEmpty()) {
            showUnavailableItems(unavailableItemNames);
            // The presenter is told after the dialog has been requested.
            presenter.onItemsUnavailable();
        }

        if (presenter.getPendingCategory() == null) {
            // With no pending category the store title is shown, and onTitleClick is passed as its
            // callback, which forwards to the presenter's onTitleClick.
            presenter.showStoreTitle(menuData.store.name, this::onTitleClick);
        } else {
            // With a pending category, the presenter opens its selected category instead of
            // showing the store title.
            presenter.openCategory(presenter.getSelectedCategory());
        }
    }

    /**
     * Reloads with inBackground true, unlike onResume, which passes false.
     */
    void retryLoad() {
        loadMenu(true);
    }

    public void showMenuCategories(List<MenuSelection> categories, List<PromoDto> promos, StoreDetails store) {
        if (getView() == null) {
            return;
        }

        // Only an explicit false hides the section, and a null flag keeps it. Matching is on the
        // section name equal to the localized string. The list is edited in place through
        // Iterator.remove, which avoids ConcurrentModificationException. Example: showNewItems
        // false and sections [New, Drinks] leave [Drinks].
        if (store.showNewItems != null && !store.showNewItems) {
            for (Iterator<MenuSelection> menuSelectionIterator
                 = categories.iterator();
                 menuSelectionIterator.hasNext(); )
            {
                String sectionName = menuSelectionIterator.next().name;
                if (sectionName != null && sectionName.equals(getString(R.string.new_menu_item))) {
                    menuSelectionIterator.remove();
                }
            }
        }

        // Same filtering for the popular section, keyed on showPopularItems.
        if (store.showPopularItems != null && !store.showPopularItems) {
            for (Iterator<MenuSelection> menuSelectionIterator
                 = categories.iterator();
                 menuSelectionIterator.hasNext(); )
            {
                String sectionName = menuSelectionIterator.next().name;
                if (sectionName != null && sectionName.equals(getString(R.string.popular_menu_item))) {
                    menuSelectionIterator.remove();
                }
            }
        }

        // If the filters removed every section, for example [New, Popular] with both flags false,
        // StringUtils.isEmpty reports the list empty and the empty view shows.
        if (!StringUtils.isEmpty(categories)) {
            adapter.setData(categories, promos, store.menuLayout);
            stateLayout.showContent();
        } else {
            stateLayout.showEmpty();
        }
    }

    public void showUnavailableItems(List<String> itemNames) {
        // Skips the dialog when the fragment is no longer attached to a context.
        if (getContext() == null) {
            return;
        }

        String title = getString(R.string.items_unavailable_title);
        // For items ["Soup", "Tea"], the message is the details text, a newline, then "Soup, Tea".
        String message = getString(R.string.items_unavailable_details) + "\n" + TextUtils.join(", ", itemNames);
        DialogHelper.showMessage(getContext(), title, message, dialog -> onDialogDismiss(dialog));
    }

    @Override
    protected String getScreenName() {
        return NAME;
    }

    @Override
    public void onPromoClick(PromoDto promo) {
        // Called by the adapter, which receives this fragment as its listener in onViewCreated.
        Navigator.openPromo(getActivity(), promo.id, promo.name);
    }

    @Override
    protected void initViews(View v) {
        menuList = findView(R.id.restaurant_menu_categories_list);
        futureDate = findView(R.id.menu_futureDate);
        futureRow = findView(R.id.menu_futureRow);
        futureShadow = findView(R.id.menu_futureShadow);
        errorLabel = findView(R.id.error_label);
        emptyLabel = findView(R.id.empty_ui);

        // The empty view is given the menu-specific text here, once.
        emptyLabel.setText(R.string.menu_empty_label);

        qrFab = findView(R.id.qr_fab);

        bindClick(R.id.try_again_button, this::onTryAgainClick);
        bindClick(R.id.menu_futureRow, this::onFutureRowClick);

        // Keeps any existing AppBarLayout.Behavior and creates one only when none is set. It
        // installs the drag callback, then reapplies the layout params so the change takes effect.
        AppBarLayout futureDateAppBar = findView(R.id.menu_futureDateAppBar);
        CoordinatorLayout.LayoutParams lp
            = (CoordinatorLayout.LayoutParams) futureDateAppBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
        if (behavior == null) {
            behavior = new AppBarLayout.Behavior();
        }
        behavior.setDragCallback(new AppBarDragCallback());
        lp.setBehavior(behavior);
        futureDateAppBar.setLayoutParams(lp);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so returning to the screen refreshes the store and menu.
        loadMenu(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Analytics.logScreen("mirotra.customer.menuCategories.list.common");

        // Ties the loading, content, error and empty views together so that exactly one of them
        // shows at a time.
        stateLayout = new ListStateController.Builder()
            .loadingView(view.findViewById(R.id.loading_ui))
            .contentView(view.findViewById(R.id.restaurant_menu_categories_list))
            .errorView(view.findViewById(R.id.error_ui))
            .emptyView(view.findViewById(R.id.empty_ui))
            .fadeInAnimation(R.anim.new_fade_in)
            .fadeOutAnimation(R.anim.new_fade_out)
            .build();

        menuList.setHasFixedSize(true);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        menuList.setItemAnimator(animator);

        // Two columns; the adapter's span size lookup decides how many of them each item takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        menuList.setLayoutManager(gridLayoutManager);
        adapter = new MenuCategoriesAdapter(getActivity(), this, getPresenter());
        gridLayoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        menuList.setAdapter(adapter);

        getPresenter().setPageIndex(0);
    }

    void onTitleClick() {
        getPresenter().onTitleClick();
    }

    public void loadMenu(boolean inBackground) {
        // Prevents overlapping loads, for example a retry tap while a resume load is still
        // running.
        if (stateLayout.isLoading()) {
            return;
        }

        stateLayout.showLoading();

        MenuCategoriesPresenter presenter = getPresenter();
        AppComponent component = Application.getAppComponent();

        // The subscription is handed to the base fragment through addSubscription. flatMap chains
        // the store load into loadMenuData, and both success and failure end in a view update.
        addSubscription(presenter.loadStore(inBackground)
            .flatMap(store -> loadMenuData(component, store))
            .subscribe(menuData -> applyMenuState(presenter, component, menuData),
                throwable -> showError(throwable)));
    }
}
