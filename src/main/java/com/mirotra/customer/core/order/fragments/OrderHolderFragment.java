/*
 * Hosts the order flow's screens as child fragments and serves as the view for the order
 * presenter. onCreate reads the launch arguments and, when no vdId was passed, may reuse one
 * cached for the store within the last 24 hours. It then builds the Dagger order component around
 * this fragment and those values. onViewCreated wires the toolbar and a loading/content/error
 * controller, and starts the presenter only when no child fragments were restored. Presenter
 * callbacks either place a child screen into the holder, or pass the call on to the OrderFragment2
 * found under the tag "OrderFragment". Activity results for refresh, address, payment and contact
 * verification are routed back to the presenter or to the dialog that needs them.
 */
package com.mirotra.customer.core.order.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cartmodels.CartLine;
import cartmodels.PaymentSummary;

import com.mirotra.customer.core.base.activities.ToolbarActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.base.fragments.BaseHolderFragment;
import com.mirotra.customer.core.browse.fragments.StoreListOnMapFragment;
import com.mirotra.customer.core.common.AppConstants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Alerts;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.helpers.DialogHelper;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.helpers.DeviceStorage;
import com.mirotra.customer.core.common.misc.ChoiceItem;
import com.mirotra.customer.core.common.misc.MenuItem;
import com.mirotra.customer.core.common.models.AddressModel;
import com.mirotra.customer.core.common.models.CachedOrder;
import com.mirotra.customer.core.common.models.FragmentTag;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.utils.StringUtils;
import com.mirotra.customer.core.order.dialogs.ChooserBottomSheetDialog;
import com.mirotra.customer.core.order.injection.components.DaggerOrderComponent;
import com.mirotra.customer.core.order.network.dtos.CartItem;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.presenters.OrderView;
import com.mirotra.customer.core.order.vo.Order;
import com.mirotra.customer.core.order.vo.Order2;
import com.mirotra.customer.core.payment.fragments.PaymentInstrumentBottomSheet;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.store.fragments.MenuItemFragment;
import com.mirotra.customer.core.store.fragments.ModifiersFragment;
import com.mirotra.customer.core.store.fragments.ShoppingCartFragment;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;

import com.yumasoft.ypos.toki.customer.R;

import errors.ErrorView;
import modules.OrderModule;
import orderholder.OrderHolderView;
import storage.LastOrderStorage;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Besides the presenter's view interfaces, it receives confirmed measures from ModifiersFragment
 * and verification answers from VerifyContactFragment, and relays both onward.
 */
public class OrderHolderFragment extends BaseHolderFragment implements OrderHolderView, ErrorView, ModifiersFragment.Listener,
        VerifyContactFragment.VerifyListener {
    private static final String TAG = "OrderHolderFragment";
    /**
     * This field is never assigned in this class, so it relies on the injection done at the end of
     * onCreate; every method that calls it needs onCreate to have run first.
     */
    OrderView presenter;

    private Toolbar toolbar;
    private ListStateController loadingHelper;
    private TextView errorLabel;
    /**
     * A value of 0 means the order view, as checked in onCreate and showOrderDetails; onCreate
     * falls back to 1 when the arguments are missing.
     */
    private int orderViewType;
    /**
     * Taken from the arguments, or when empty, from a cached order for the store no older than 24
     * hours; also passed along when showUrlError opens a link.
     */
    private String vdId;
    /**
     * Read in onCreate, then used in onViewCreated both to ask the activity for checkout and as
     * the argument to presenter.start.
     */
    private boolean openCheckout = false;


    /**
     * Returns null both when nothing is registered under "OrderFragment" and when another type
     * holds that tag, so every forwarding method below silently does nothing in those cases.
     */
    private OrderFragment2 getOrderFragment() {
        Fragment fragment = findFragmentByTag("OrderFragment");
        if (fragment instanceof OrderFragment2) {
            return (OrderFragment2) fragment;
        }
        return null;
    }

    /**
     * All values travel in the arguments bundle so they survive recreation; the keys must match
     * the ones read back in onCreate and showOrderDetails.
     */
    public static OrderHolderFragment newInstance(String orderId, String storeId, int orderViewType, boolean repeatOrder, String vdId, boolean openCheckout) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID_ARG, R.layout.order_f_fragments_holder);
        bundle.putString("order_id", orderId);
        bundle.putString("store_id", storeId);
        bundle.putInt("orderViewType", orderViewType);
        bundle.putBoolean("repeat_order", repeatOrder);
        bundle.putString("vd_id", vdId);
        bundle.putBoolean("open_checkout", openCheckout);

        OrderHolderFragment fragment = new OrderHolderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setToolbarTitleRes(int resId) {
        toolbar.setTitle(resId);
    }

    public void clearToolbarView() {
        ViewGroup toolbarArea = toolbar.findViewById(R.id.toolbarArea);
        toolbarArea.removeAllViews();
    }

    /**
     * Removes any earlier view first, so the toolbar area holds at most the one image added here.
     */
    public void setToolbarView(ImageView view) {
        ViewGroup toolbarArea = toolbar.findViewById(R.id.toolbarArea);
        toolbarArea.removeAllViews();
        // The parameters are set on the toolbar area itself, pinning it to the top end of the
        // toolbar, not on the added image.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        toolbarArea.setLayoutParams(params);
        toolbarArea.addView(view);
    }

    @Override
    public void showEditNotes(String storeId, String notes, boolean isOrderHistory) {
        addChildFragment(EditNotesFragment.newInstance(notes, isOrderHistory, storeId), "EditNotesFragment");
    }

    @Override
    public void showEditOrderTime(Date scheduledTime, String storeId, boolean isOrderHistory) {
        EditOrderTimeBottomSheet sheet = EditOrderTimeBottomSheet.newInstance(scheduledTime, storeId, isOrderHistory);
        sheet.show(requireFragmentManager(), "EditOrderTimeBottomSheet");
    }


    private void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onLoadError(Throwable error) {
        loadingHelper.showError();

        // The message shown in the error state comes from mapping the throwable through
        // NetworkErrors with this fragment as context.
        errorLabel.setText(NetworkErrors.fromThrowable(error, this).getMessage());
    }


    @Override
    public void showUrlError(String pkg) {
        // An empty or null value opens nothing.
        if (!StringUtils.isEmpty(pkg)) {
            Navigator.openLink(requireActivity(), null, pkg, true, vdId, false);
        }
    }

    @Override
    public void openHome() {
        Navigator.openHome(getActivity());
    }

    @Override
    public void openOrderHistory() {
        Navigator.openSection(getActivity(), FragmentTag.HISTORY);
    }

    @Override
    public void openSignIn() {
        Navigator.openSignIn(getActivity());
    }

    @Override
    public void setupHistoryButton() {
        OrderFragment2 fragment = getOrderFragment();
        if (fragment != null) {
            fragment.setupHistoryButton();
        }
    }

    @Override
    public void showOrderDetails() {
        // The toolbar and loadingHelper belong to the view, so nothing is touched once the view is
        // gone.
        if (!isViewAlive()) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        boolean isOrderView = args.getInt("orderViewType") == 0;

        String orderScreenTitle = getString(R.string.orderDetailsTitle);

        // When order_number is absent from the arguments, the default of -1 selects the plain
        // title below.
        long orderNumber = args.getLong("order_number", -1);
        String storeId = args.getString("store_id", "");
        // For example, orderViewType 0 with order number 42 gives the numbered title filled with
        // 42; any other type, or a missing number, gives the generic order details title.
        String title = isOrderView && orderNumber != -1 ? getString(R.string.order_details_with_number, orderNumber) : orderScreenTitle;
        setToolbarTitle(title);

        // Three cases: with no child yet the order screen becomes the root without a back stack
        // entry; when it is already on top it just reloads; when another screen is on top, the
        // order screen is pushed, or popped back to if it is already in the back stack.
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            replaceChildFragment(OrderFragment2.createForStore(storeId, isOrderView), "OrderFragment", false);
        } else if (fragment instanceof OrderFragment2) {
            ((OrderFragment2) fragment).loadOrder();
        } else {
            if (getOrderFragment() == null) {
                pushChildFragment(OrderFragment2.createForStore(storeId, isOrderView), "OrderFragment");
            } else {
                //at this point the OrderFragment is placed to backstack, so we just show it
                getChildFragmentManager().popBackStack("OrderFragment", 0);
            }
        }
        // Runs after every branch, switching from the loading or error state to the content.
        loadingHelper.showContent();
    }

    @Override
    public void showPaymentInstrumentSheet() {
        PaymentInstrumentBottomSheet sheet = PaymentInstrumentBottomSheet.newInstance();
        sheet.show(requireFragmentManager(), "PaymentInstrumentBottomSheet");
    }

    @Override
    public void showStoreListOnMap(AddressModel addressModel) {
        // Open alerts are dismissed first; an existing map screen is reached by popping back to it
        // rather than stacking a second copy.
        Alerts.dismissAll();
        if (findFragmentByTag("StoreListOnMapFragment") != null) {
            popToChildFragment("StoreListOnMapFragment");
        } else {
            replaceChildFragment(StoreListOnMapFragment.newInstance(), "StoreListOnMapFragment", true);
        }
    }

    @Override
    public void openStoreFilter(StoreFilter storeFilter) {
        Navigator.openStoreFilter(getBaseActivity(), storeFilter);
    }

    @Override
    public void showMenu() {
        // With no host the fragment is detached, and getChildFragmentManager would throw.
        if (getHost() == null) {
            return;
        }
        ShoppingCartFragment fragment = ShoppingCartFragment.newInstance();
        // The cart replaces whatever fills the holder without a back stack entry; allowing state
        // loss lets this run even after the state was saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentHolder, fragment, FragmentTag.MENU.tag).commitAllowingStateLoss();

        loadingHelper.showContent();
    }

    @Override
    public void showFloorPlan(String vdId, boolean isRestoPlusStore) {
        FloorPlanFragment fragment = FloorPlanFragment.newInstance(vdId, isRestoPlusStore);
        pushChildFragment(fragment, "FloorPlanFragment");
    }

    @Override
    public void showMessage(String title, String message) {
        Navigator.showMessage(getActivity(), title, message, true);
    }

    @Override
    public void showNotes(String notes, boolean isOrderHistory) {
        showFragment(EditNotesFragment.newInstance(notes, isOrderHistory, null));
    }

    @Override
    public void showPartySize(Integer partySize) {
        showFragment(PartySizeFragment.newInstance(partySize));
    }

    @Override
    public void showScheduleOrder(String vdId, String storeId, Date orderDeliveryScheduleTime) {
        OrderFragment fragment = OrderFragment.newInstance(vdId, storeId, orderDeliveryScheduleTime);
        showFragment(fragment);
    }

    @Override
    public void showNotice(Integer typeId, String message) {
        NoticeFragment fragment = NoticeFragment.newInstance(typeId, message);
        showFragment(fragment);
    }

    @Override
    public void showChooser(List<ChoiceItem> choices) {
        ChooserBottomSheetDialog.newInstance(choices)
                .show(requireFragmentManager(), "ChooserBottomSheetDialog");
    }

    @Override
    public void showTipPicker(BigDecimal subTotal) {
        showFragment(TipFragment.newInstance(subTotal));
    }

    @Override
    public void replaceEditedItem(CartLine cartLine, BigDecimal quantity, PaymentSummary paymentSummary, String currencyCode, String measureName) {
        presenter.replaceEditedItem(cartLine, quantity, paymentSummary, currencyCode, measureName);
    }

    @Override
    public void onMeasureConfirmed(CartLine cartLine, BigDecimal quantity, PaymentSummary paymentSummary, String currencyCode, String measureName) {
        // Takes the same route to the presenter as a direct replaceEditedItem call.
        replaceEditedItem(cartLine, quantity, paymentSummary, currencyCode, measureName);
    }

    @Override
    public void showAddPromoCode() {
        // The toolbar is cleared and retitled before the promo code screen is shown.
        clearToolbarView();
        setToolbarTitleRes(R.string.promo_code_add_title);

        PromoCodeAddFragment fragment = PromoCodeAddFragment.newInstance();

        showFragment(fragment);
    }

    @Override
    public void showPromoCodes(List<String> promoCodes, boolean isButtonVisible) {
        // If the list is already in the stack it is popped back to, and the promoCodes and
        // isButtonVisible passed here are not applied to that existing instance.
        Fragment fragment = findFragmentByTag("PromoCodesListFragment");
        if (fragment != null) {
            getChildFragmentManager().popBackStack("PromoCodesListFragment", 0);
        } else {
            PromoCodesListFragment promoCodesListFragment = PromoCodesListFragment.newInstance(promoCodes, isButtonVisible);
            pushChildFragment(promoCodesListFragment, "PromoCodesListFragment");
        }
    }

    @Override
    public void showCartItemModifiers(CartItem cartItem, StoreDetails store, BarcodeLookupResult modifiers) {

        // Phones get ModifiersFragment as a child screen; tablets get MenuItemFragment added with
        // no container view under the tag handleBackPressed looks for. Both receive the modifiers
        // as JSON made with the shared Gson.
        if (!DeviceStorage.isTablet()) {
            ModifiersFragment fragment = ModifiersFragment.newInstance(
                    JsonUtils.getGson().toJson(modifiers),
                    store.tenant.currency, cartItem.itemId, cartItem);

            addChildFragment(fragment, "ModifiersFragment");

        } else {
            MenuItemFragment fragment = MenuItemFragment.newInstance(JsonUtils.getGson().toJson(modifiers), store, cartItem, null);
            getChildFragmentManager().beginTransaction().add(fragment, "MenuItemFragment").commit();
        }

    }

    @Override
    public void showOrderReview() {
        showFragment(OrderReviewFragment.newInstance());
    }

    @Override
    public void onRetryRequested() {
        // Nothing is reloaded when the order screen is not present.
        OrderFragment2 orderFragment = getOrderFragment();
        if (orderFragment != null) {
            orderFragment.reloadOrder();
        }
    }

    @Override
    public void showVerifyContact() {
        VerifyContactFragment fragment = VerifyContactFragment.newInstance(false, true);
        // It is shown in the child manager so that onActivityResult can find it by its tag when
        // request 4000 returns.
        fragment.show(getChildFragmentManager(), "VerifyContactFragment");
        registerDialog(fragment);
    }

    /** The answer of the contact check that showVerifyContact opened goes to the order screen. */
    @Override
    public void onVerifyResult(VerifyContactFragment fragment, boolean verified) {
        OrderFragment2 orderFragment = getOrderFragment();
        if (orderFragment != null) {
            orderFragment.onVerifyResult(fragment, verified);
        }
    }

    @Override
    public void showPrivacyPolicy() {
        showDialog(DialogHelper.createAlertDialog(requireContext(), getString(R.string.legal_privacy_policy_title), getString(R.string.legal_privacy_policy_alert_dialog), null));
    }

    @Override
    public void showMenuItems(List<MenuItem> items) {
        showDialog(DialogHelper.createMenuItemsDialog(items, getContext()));
    }

    @Override
    public void showStoreClosed(StoreDetails storeDetails) {
        // The title is filled with the localized name of the store's type.
        String title = getString(R.string.store_with_type_closed_title, getString(storeDetails.type.getNameRes()));
        String message = getString(R.string.store_with_type_closed_details);
        showDialog(DialogHelper.createFragmentDialog(this,
                title,
                message));
    }

    @Override
    public void onOrderLoadedForUpdate(Order2 order) {
        OrderFragment2 orderFragment = getOrderFragment();
        if (orderFragment != null) {
            orderFragment.updateOrder(order);
        }
    }

    @Override
    public void onOrderSubmitted(Order2 order) {
        // Clearing the cache keeps a later onCreate from reusing the submitted order's vdId. The
        // order screen is then refreshed, and if the review screen is on top it switches to
        // showing the submitted order.
        LastOrderStorage.clear();
        BaseFragment fragment = getOrderFragment();
        if (fragment != null) {
            fragment.refresh();
        }

        if (getCurrentFragment() instanceof OrderReviewFragment) {
            ((OrderReviewFragment) getCurrentFragment()).showSubmittedOrder(order);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, orderId and storeId stay null and the flags stay false.
        Bundle args = getArguments();
        String storeId = null;
        boolean isRepeatOrder = false;
        String orderId = null;
        if (args != null) {
            orderId = args.getString("order_id", null);
            storeId = args.getString("store_id", null);
            orderViewType = args.getInt("orderViewType", 1);
            isRepeatOrder = args.getBoolean("repeat_order", false);
            vdId = args.getString("vd_id", null);
            openCheckout = args.getBoolean("open_checkout", false);
        }

        // The cache is consulted only when no vdId was supplied and a store is known, because the
        // cached entry is looked up by store id.
        if (StringUtils.isEmpty(vdId) && !StringUtils.isEmpty(storeId)) {
            String value = LastOrderStorage.getPreferences().getString(storeId, "");
            if (!StringUtils.isEmpty(value)) {
                CachedOrder cachedOrder = JsonUtils.fromJson(value, CachedOrder.class);

                Date now = new Date();
                // Both times are reduced to whole hours since the epoch. For example, a save at
                // hour 1000 is reused up to hour 1023 (1024 > 1023), while at hour 1024 the
                // storage is cleared instead.
                long savedHour = TimeUnit.MILLISECONDS.toHours(cachedOrder.getDate().getTime());
                long currentHour = TimeUnit.MILLISECONDS.toHours(now.getTime());

                // the cached vdId is reused only within 24 hours of being saved
                if ((savedHour + 24) > currentHour) {
                    vdId = cachedOrder.getVdId();
                } else {
                    LastOrderStorage.clear();
                }
            }
        }

        // The module receives the resolved vdId, so the cache lookup above must finish before this
        // point; orderViewType 0 is passed as true.
        DaggerOrderComponent.builder()
                .appComponent(Application.getAppComponent())
                .orderModule(new OrderModule(this, orderId, storeId, orderViewType == 0, isRepeatOrder, vdId))
                .build()
                .inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = view.findViewById(R.id.app_toolbar);
        errorLabel = view.findViewById(R.id.error_label);
        // The controller switches the holder between a loading view, the content, an error view
        // and a checkout overlay, fading between them.
        loadingHelper = new ListStateController.Builder()
                .loadingView(view.findViewById(R.id.holder_loadingUi))
                .contentView(view.findViewById(R.id.fragmentHolder))
                .errorView(view.findViewById(R.id.holder_errorUi))
                .overlayLoadingView(view.findViewById(R.id.order_checkoutLoadingUi))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .build();
        getToolbarActivity().setupToolbar(toolbar);
        // Checkout is requested right after the toolbar is set up, before the presenter starts.
        if (openCheckout) {
            getToolbarActivity().onCheckoutRequested();
        }

        requireActivity().setTitle(R.string.shopping_cart);

        // An empty child manager means a first creation, so the presenter starts. After recreation
        // the fragment manager has already restored the children, so the presenter is not
        // restarted; the activity is told about a restored screen unless the cart is on top.
        if (getChildFragmentManager().getFragments().isEmpty()) {
            presenter.start(openCheckout);
        } else {
            if (!(getCurrentFragment() instanceof ShoppingCartFragment)) {
                getToolbarActivity().onChildScreenRestored();
            }
        }
    }

    @Override
    public OrderView getPresenter() {
        return presenter;
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // Unlike the child helpers, this replaces content in the activity's fragmentContainer
        // through the activity's manager, with a back stack entry so back returns to the previous
        // screen.
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_from_left,
                R.anim.slide_to_right);
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void showContactMessage(String message) {
        ContactMessageFragment messageFragment = ContactMessageFragment.newInstance(message);

        showFragment(messageFragment);
    }

    @Override
    public void showOrderStatus(OrderDto orderDto, StoreDetails storeDetails) {
        OrderStatusFragment fragment = OrderStatusFragment.newInstance(orderDto, storeDetails);

        showFragment(fragment);
    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingHelper.showContent();
    }

    @Override
    public void showError(Throwable e) {
        showDialog(NetworkErrors.createErrorDialog(e, this));
    }

    @Override
    public void openUrl(String url, boolean isInAppBrowser) {
        Navigator.openUrl(getActivity(), url, isInAppBrowser);
    }

    @Override
    public void onCartItemsRebuilt(Order order) {
        OrderFragment2 orderFragment = getOrderFragment();
        if (orderFragment != null) {
            orderFragment.refreshOrderItems(order);
        }
    }


    @Override
    public void updateOrderItems(Order order) {
        OrderFragment2 orderFragment = getOrderFragment();
        if (orderFragment != null) {
            orderFragment.updateOrderItems(order);
        }
    }

    @Override
    public void setTotalPriceVisible(boolean isVisible) {
        OrderFragment2 orderFragment = getOrderFragment();
        if (orderFragment != null) {
            orderFragment.setTotalPriceVisible(isVisible);
        }
    }

    @Override
    public void setButtonLayoutVisible(boolean isVisible) {
        OrderFragment2 orderFragment = getOrderFragment();
        if (orderFragment != null) {
            orderFragment.setButtonLayoutVisible(isVisible);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request checks are independent, so a refresh result can also fall through to the
        // checks below.
        if (requestCode == AppConstants.REQUEST_REFRESH_ORDER && resultCode == Activity.RESULT_OK) {
            presenter.refreshOrder();
        }

        // Verification results under request code 4000 are handed to the contact dialog, found by
        // the tag showVerifyContact used.
        if(requestCode == 4000 &&
                resultCode == Activity.RESULT_OK) {

            Fragment fragment = getChildFragmentManager().findFragmentByTag("VerifyContactFragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        if(presenter != null) {
            // Any result other than OK ends here, so canceled address or payment pickers never
            // reach the presenter.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (requestCode == AppConstants.REQUEST_SELECT_ADDRESS) {
                // A missing address extra is reported as no selection rather than treated as an
                // error.
                AddressModel address = data.getParcelableExtra("extra_profile_address");
                if (address == null) {
                    presenter.onNoAddressSelected();
                } else {
                    presenter.onAddressSelected(address);
                }
            } else if (requestCode == AppConstants.REQUEST_PAYMENT_SELECTION) {
                presenter.onPaymentSelected();
            }
        }
    }

    @Override
    public void handleBackPressed() {
        Fragment fragment = getCurrentFragment();

        // While a store screen is current, the floor plan gets its own back handling, and the
        // checks below still run afterwards.
        if (fragment instanceof BaseStoreFragment) {
            Fragment floorPlanFragment = findFragmentByTag("FloorPlanFragment");
            if (floorPlanFragment instanceof FloorPlanFragment) {
                ((FloorPlanFragment) floorPlanFragment).handleBack();
            }
        }


        Fragment menuItemFragment = findFragmentByTag("MenuItemFragment");
        // A visible MenuItemFragment consumes the back press; when the cart is current it is also
        // replaced with a fresh cart screen, and the activity's back handling is skipped.
        if (menuItemFragment != null && menuItemFragment.isVisible()) {
            if (fragment instanceof ShoppingCartFragment) {
                replaceChildFragment(ShoppingCartFragment.newInstance(), FragmentTag.MENU.tag, false);
            }
            return;
        }
        requireActivity().onBackPressed();
    }

    @Override
    public void openPaymentSelection(String orderId, PaymentInstrument instrument) {
        ToolbarActivity toolbarActivity = getToolbarActivity();
        // Without a toolbar activity no payment screen is opened.
        if (toolbarActivity == null) {
            return;
        }
        // The result comes back to onActivityResult under REQUEST_PAYMENT_SELECTION, where an OK
        // result calls presenter.onPaymentSelected.
        startActivityForResult(Navigator.getPaymentSelectionIntent(toolbarActivity, orderId, instrument), AppConstants.REQUEST_PAYMENT_SELECTION);
        toolbarActivity.onNavigatedAway();
    }
}
