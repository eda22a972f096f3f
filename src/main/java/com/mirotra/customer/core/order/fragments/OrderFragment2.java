/*
 * Shows one customer order and its action buttons, taking the order from the activity's presenter
 * and drawing one of two order shapes: an Order with an item list and pay, review, cancel and
 * repeat buttons, or an Order2 with a details list, a state-driven pay button and a formatted
 * total. onViewCreated builds the list state controller. loadOrder then subscribes to the
 * presenter's order Single off the main thread and passes the result to renderOrder or
 * renderOrderVo, or passes a failure to onLoadOrderError. While that request runs, the loading
 * flag makes refreshOrderItems and setupHistoryButton do nothing. Later changes from the presenter
 * arrive through updateOrder, updateOrderItems and the contact verification callback.
 */
package com.mirotra.customer.core.order.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import analytics.Analytics;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DialogHelper;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.misc.ViewClickHelper;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.common.network.errors.ErrorCode;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.common.utils.StringUtils;
import com.mirotra.customer.core.order.adapters.OrderDetailsAdapter;
import com.mirotra.customer.core.order.adapters.OrderItemsAdapter;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.order.presenters.OrderView;
import com.mirotra.customer.core.order.vo.BaseOrder;
import com.mirotra.customer.core.order.vo.Order;
import com.mirotra.customer.core.order.vo.Order2;
import com.mirotra.customer.core.store.network.dtos.StoreDto;
import com.mirotra.customer.core.store.network.dtos.StoreInfo;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import presenter.PresenterProvider;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements VerifyListener so that the contact check dialog opened by showVerifyContactDialog
 * reports back through onVerifyResult.
 */
public final class OrderFragment2 extends BaseFragment implements VerifyContactFragment.VerifyListener {
    public static final String TAG = "OrderFragment";
    /**
     * Holds the factory methods; the static createForStore and createDefault below just forward to
     * it.
     */
    public static final Factory Companion = new Factory();
    public static final int HIDDEN_VISIBILITY = View.GONE;

    /**
     * Switches the screen between loading, content, error and empty views. It is built in
     * onViewCreated, so every method that asserts it non-null must run after that.
     */
    private ListStateController viewStateController;
    private OrderDetailsAdapter orderDetailsAdapter;
    private OrderItemsAdapter orderItemsAdapter;
    private TextView emptyLabel;
    private TextView errorLabel;
    private Button payButton;
    private Button cancelButton;
    private Button proceedToHistoryButton;
    private Button repeatOrderButton;
    private RecyclerView orderItemsList;
    /**
     * True from the start of loadOrder until a result or error arrives; while it is true,
     * refreshOrderItems and setupHistoryButton do nothing, so they can't replace the loading view.
     */
    private boolean loading;
    /**
     * Looked up in setupTitle only for a non-default view type or when the activity has no extras;
     * it may stay null, and each use checks for null.
     */
    private TextView totalPriceView;
    private View buttonLayout;

    public static final Fragment createForStore(String storeId, boolean isOldDesign) {
        return Companion.createForStore(storeId, isOldDesign);
    }

    public static final Fragment createDefault(boolean isOldDesign) {
        return Companion.createDefault(isOldDesign);
    }

    /**
     * Bound to the try-again button of the error view in bindViews; the presenter does the
     * refresh.
     */
    void reloadOrder() {
        OrderView presenter = getPresenter();
        Intrinsics.checkNotNull(presenter);
        presenter.refreshOrder();
    }

    /**
     * The cast assumes that any parent fragment is an OrderHolderFragment; with no parent this
     * returns null, which both callers check.
     */
    private OrderHolderFragment getParentHost() {
        return (OrderHolderFragment) getParentFragment();
    }

    /**
     * Returns null when the host activity isn't a PresenterProvider, including while detached,
     * when getActivity is null. Most callers then fail their checkNotNull, while onVerifyResult
     * simply returns.
     */
    private OrderView getPresenter() {
        OrderView presenter = null;
        if (getActivity() instanceof PresenterProvider) {
            PresenterProvider provider = (PresenterProvider) getActivity();
            Intrinsics.checkNotNull(provider);
            presenter = provider.getPresenter();
        }
        return presenter;
    }

    /**
     * An INVALID_ORDER_STATUS error first tries to leave through the order's redirect URL. Only
     * when no redirect happens, or for any other error, does the error view appear with the
     * message NetworkErrors builds from the throwable.
     */
    private void onLoadOrderError(String storeId, Throwable error) {
        loading = false;

        if (error instanceof PosErrorContainer && ((PosErrorContainer) error).hasErrorCode(ErrorCode.INVALID_ORDER_STATUS)) {
            if (!tryRedirect(storeId)) {
                ListStateController stateController = viewStateController;
                Intrinsics.checkNotNull(stateController);
                stateController.showError();
                TextView label = errorLabel;
                Intrinsics.checkNotNull(label);
                label.setText(NetworkErrors.fromThrowable(error, this).getMessage());
            }
        } else {
            ListStateController stateController = viewStateController;
            Intrinsics.checkNotNull(stateController);
            stateController.showError();
            TextView label = errorLabel;
            Intrinsics.checkNotNull(label);
            label.setText(NetworkErrors.fromThrowable(error, this).getMessage());
        }
    }

    private void showCancelDialog() {
        // The dialog carries only a title; its confirm listener asks the presenter to cancel the
        // order.
        DialogHelper.showConfirmDialog(getContext(), getString(R.string.cancel_order), "", (dialog, which) -> {
            OrderView presenter = getPresenter();
            Intrinsics.checkNotNull(presenter);
            presenter.cancelOrder();
        });
    }

    // Re-arms the clicked view with the same handler before forwarding to the presenter.
    private void attachRetryHandler(View view) {
        // A pay click thus makes the same presenter call that a successful contact check makes in
        // onVerifyResult.
        ViewClickHelper.setClickListener(view, clickedView -> attachRetryHandler(clickedView));
        OrderView presenter = getPresenter();
        Intrinsics.checkNotNull(presenter);
        presenter.onContactVerified();
    }

    private void repeatOrder(Order order) {
        OrderView presenter = getPresenter();
        Intrinsics.checkNotNull(presenter);
        presenter.repeatOrder(order);
    }

    /**
     * Each render replaces the layout manager and adapter, so a reload starts from a new
     * OrderItemsAdapter built from the new order.
     */
    private void renderOrder(Order order) {
        RecyclerView list = orderItemsList;
        Intrinsics.checkNotNull(list);
        list.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        list.setItemAnimator(itemAnimator);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        orderItemsAdapter = new OrderItemsAdapter(order, getContext(), getPresenter());
        list.setAdapter(orderItemsAdapter);

        Button button;
        // The pay button gets one role, tested in this order: pay when the store is open, the
        // order can be paid and payment hasn't started; otherwise review; otherwise hidden. For
        // example, a closed store with an order that allows feedback gets the review label.
        if (order.store.isOpenNow() && order.canPayNow() && !getPresenter().isPaymentStarted()) {
            button = payButton;
            Intrinsics.checkNotNull(button);
            button.setText(R.string.pay);
            button.setOnClickListener(view -> attachRetryHandler(view));
        } else if (order.canLeaveFeedback()) {
            button = payButton;
            Intrinsics.checkNotNull(button);
            button.setText(R.string.leave_order_review);
            button.setOnClickListener(view -> {
                OrderView presenter = getPresenter();
                Intrinsics.checkNotNull(presenter);
                presenter.leaveReview(true);
            });
        } else {
            button = payButton;
            Intrinsics.checkNotNull(button);
            button.setVisibility(View.GONE);
        }

        // Cancel is offered only for an order that is NEW and UNPAID, and the repeat button is
        // then hidden. Every other order hides cancel and leaves the repeat button to the next
        // check.
        if (order.orderStatus == OrderDto2.OrderStatus.NEW && order.paymentStatus == OrderDto2.PaymentStatus.UNPAID) {
            button = repeatOrderButton;
            Intrinsics.checkNotNull(button);
            button.setVisibility(View.GONE);
            button = cancelButton;
            Intrinsics.checkNotNull(button);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(view -> showCancelDialog());
        } else {
            button = cancelButton;
            Intrinsics.checkNotNull(button);
            button.setVisibility(View.GONE);
        }

        OrderDto2.OrderStatus orderStatus = order.orderStatus;
        // A CLOSED or VOID order shows the repeat button, bound to this order. For other statuses
        // this method doesn't touch the repeat button, except for the NEW and UNPAID case above.
        if (orderStatus == OrderDto2.OrderStatus.CLOSED || orderStatus == OrderDto2.OrderStatus.VOID) {
            button = repeatOrderButton;
            Intrinsics.checkNotNull(button);
            button.setText(R.string.repeat_order);
            button.setOnClickListener(view -> repeatOrder(order));
            button.setVisibility(View.VISIBLE);
        }

        // The badge goes on before showContent reveals the content view.
        addPaidToolbarBadge(order);
        ListStateController stateController = viewStateController;
        Intrinsics.checkNotNull(stateController);
        stateController.showContent();
    }

    /**
     * Unlike renderOrder, this adapter needs the tenant's StoreInfo. The adapter, buttons and
     * total are therefore set only once the tenant Single emits, and until then the list has a
     * layout manager but no adapter.
     */
    private void renderOrderVo(Order2 orderVo) {
        List<?> cartItems = orderVo.cartItems;
        // A null or empty cart tells the presenter the order is empty, but rendering still goes on
        // below.
        if (cartItems != null) {
            if (cartItems.isEmpty()) {
                OrderView presenter = getPresenter();
                Intrinsics.checkNotNull(presenter);
                presenter.onEmptyOrder();
            }
        } else {
            OrderView presenter = getPresenter();
            Intrinsics.checkNotNull(presenter);
            presenter.onEmptyOrder();
        }

        RecyclerView list = orderItemsList;
        Intrinsics.checkNotNull(list);
        list.setHasFixedSize(true);
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off so that the in-place adapter updates from updateOrder redraw
        // rows without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        list.setItemAnimator(itemAnimator);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);

        Single<StoreDto> storeSingle = Application.getAppComponent().getTenantConfig().observeTenant();
        // A tenant failure goes to onLoadOrderError with an empty store id rather than the id from
        // the arguments.
        addSubscription(storeSingle.subscribe(storeDto -> {
            // A null tenant passes a null StoreInfo to the adapter instead of failing.
            StoreInfo storeInfo = storeDto != null ? storeDto.getStoreInfo() : null;
            setOrderDetailsAdapter(new OrderDetailsAdapter(orderVo, requireActivity(), getPresenter(), storeInfo));
            RecyclerView itemsList = getOrderItemsList();
            Intrinsics.checkNotNull(itemsList);
            itemsList.setAdapter(getOrderDetailsAdapter());
            // The label and enabled state come from the order's PayButtonState, and a click goes
            // to attachRetryHandler; cancel and repeat are never shown for this order shape.
            updatePayButton(orderVo);
            Button button = payButton;
            Intrinsics.checkNotNull(button);
            button.setOnClickListener(view -> attachRetryHandler(view));
            button = cancelButton;
            Intrinsics.checkNotNull(button);
            button.setVisibility(View.GONE);
            button = repeatOrderButton;
            Intrinsics.checkNotNull(button);
            button.setVisibility(View.GONE);
            TextView textView = getTotalPriceView();
            if (textView != null) {
                Resources resources = getResources();
                Object[] formatArgs = new Object[1];
                BigDecimal total = orderVo.total;
                // A missing total is shown as zero in the store's price format.
                formatArgs[0] = DisplayFormatter.formatStorePrice(total == null ? BigDecimal.ZERO : total, orderVo.store);
                textView.setText(resources.getString(R.string.total, formatArgs));
            }
            ListStateController stateController = getViewStateController();
            Intrinsics.checkNotNull(stateController);
            stateController.showContent();
        }, error -> onLoadOrderError("", error)));
    }

    /**
     * Used by both renderOrderVo and updateOrder, so the pay button follows the state of the
     * latest Order2 it was given.
     */
    private void updatePayButton(Order2 orderVo) {
        Order2.PayButtonState state = orderVo.getPayButtonState();
        Button button = payButton;
        Intrinsics.checkNotNull(button);
        button.setEnabled(state.isEnabled);
        button.setText(state.getButtonLabel(getContext(), orderVo));
    }

    /**
     * Called with the view from onViewCreated and onHiddenChanged.
     */
    private void setupTitle(View view) {
        // Any earlier toolbar badge is removed here; for a paid order, the badge is added back
        // from the current items adapter below.
        OrderHolderFragment host = getParentHost();
        if (host != null) {
            host.clearToolbarView();
        }

        Bundle extras = requireActivity().getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so an intent without orderViewType counts
            // as the default type.
            boolean isDefaultViewType = extras.getInt("orderViewType") == 0;
            String title = getString(R.string.orderDetailsTitle);
            // -1 marks a missing number. For example, order_number 42 gives the numbered title,
            // while no number keeps the plain details title.
            long orderNumber = extras.getLong("order_number", -1L);
            if (isDefaultViewType) {
                // The adapter is null until renderOrder has run, so before the first render no
                // badge is added here.
                OrderItemsAdapter adapter = orderItemsAdapter;
                if (adapter != null) {
                    Order order = adapter.getOrder();
                    Intrinsics.checkNotNullExpressionValue(order, "getOrder(...)");
                    addPaidToolbarBadge(order);
                }
                if (orderNumber != -1L) {
                    title = getString(R.string.order_details_with_number, orderNumber);
                }
            } else {
                // Only the non-default view type looks up the total view; the default type leaves
                // totalPriceView as it was.
                totalPriceView = view != null ? view.findViewById(R.id.totalPrice) : null;
            }
            requireActivity().setTitle(title);
        } else {
            requireActivity().setTitle(R.string.orderDetailsTitle);
            totalPriceView = view != null ? view.findViewById(R.id.totalPrice) : null;
        }
    }

    /**
     * Returns true only when a store id is given and that store's current order has a redirect
     * URL. The stored order for that store is cleared before the redirect screen opens.
     */
    private boolean tryRedirect(String storeId) {
        if (!StringUtils.isEmpty(storeId)) {
            OrderDto2 order = Application.getAppComponent().orderManager().getCurrentOrder(storeId, true);
            if ((order != null ? order.redirectUrl : null) != null) {
                Application.getAppComponent().orderManager().clearOrder(storeId);
                Navigator.openRedirect(requireActivity(), order.redirectUrl, storeId, null);
                return true;
            }
        }
        return false;
    }

    private void addPaidToolbarBadge(Order order) {
        if (order.paymentStatus == OrderDto2.PaymentStatus.PAID) {
            // A reload renders the order again: the badge it added before goes first.
            OrderHolderFragment host = getParentHost();
            if (host != null) {
                host.clearToolbarView();
            }
            TextView textView = new TextView(getContext());
            textView.setTextAppearance(getContext(), R.style.TextAppearance_Default_Regular_Small);
            textView.setText(R.string.order_status_paid);
            // Adds 24dp of horizontal padding on each side, converted to pixels for the screen
            // density, and no vertical padding.
            textView.setPadding(
                    (int) ApiClient.dpToPx(getContext(), 24),
                    0,
                    (int) ApiClient.dpToPx(getContext(), 24),
                    0
            );
            // Assumes the host activity is a BaseActivity; the cast throws otherwise.
            BaseActivity activity = (BaseActivity) getActivity();
            Intrinsics.checkNotNull(activity);
            activity.addToolbarButton(textView);
        }
    }

    public final OrderDetailsAdapter getOrderDetailsAdapter() {
        return orderDetailsAdapter;
    }

    public final RecyclerView getOrderItemsList() {
        return orderItemsList;
    }

    public final TextView getTotalPriceView() {
        return totalPriceView;
    }

    public final ListStateController getViewStateController() {
        return viewStateController;
    }

    /**
     * Without a live view, the state controller and lists can't be used, so the call is logged
     * instead of loading.
     */
    public final void loadOrder() {
        if (isViewAlive()) {
            Bundle arguments = getArguments();
            // Arguments from createDefault have no store_id, so getString returns null there; only
            // createForStore supplies a store id for redirect lookups.
            String storeId = arguments != null ? arguments.getString("store_id") : "";
            loading = true;
            ListStateController stateController = viewStateController;
            Intrinsics.checkNotNull(stateController);
            stateController.showLoading();
            OrderView presenter = getPresenter();
            Intrinsics.checkNotNull(presenter);
            // The order is fetched on the computation scheduler and delivered on the main thread,
            // where the views are changed.
            Single<BaseOrder> orderSingle = presenter.getOrderObservable()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
            addSubscription(orderSingle.subscribe(baseOrder -> {
                // The view may be destroyed while the request runs; a late result is dropped.
                if (!isViewAlive()) {
                    return;
                }
                loading = false;
                // Order2 is checked first. A null result or any other BaseOrder type renders
                // nothing and leaves the loading view showing.
                if (baseOrder != null && baseOrder instanceof Order2) {
                    renderOrderVo((Order2) baseOrder);
                } else if (baseOrder != null && baseOrder instanceof Order) {
                    renderOrder((Order) baseOrder);
                }
            }, error -> onLoadOrderError(storeId, error)));
        } else {
            Logger.logException(new Exception("view load order called without view"));
        }
    }

    @Override
    protected String getScreenName() {
        return "OrderFragment";
    }

    /**
     * Keeps the views in fields for the render and update methods; the try-again button of the
     * error view triggers reloadOrder.
     */
    @Override
    protected void bindViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        bindClick(R.id.try_again_button, clickedView -> reloadOrder());
        orderItemsList = findView(R.id.orderItemsList);
        payButton = findView(R.id.payButton);
        repeatOrderButton = findView(R.id.repeat_order_button);
        cancelButton = findView(R.id.cancelButton);
        emptyLabel = findView(R.id.empty_ui);
        errorLabel = findView(R.id.error_label);
        proceedToHistoryButton = findView(R.id.order_proceedToHistory);
        buttonLayout = findView(R.id.buttonLayout);
    }

    /**
     * Does nothing while loading or before renderOrder has created the items adapter, unlike
     * updateOrderItems, which requires the adapter.
     */
    public final void refreshOrderItems(Order order) {
        if (!loading) {
            OrderItemsAdapter adapter = orderItemsAdapter;
            if (adapter != null) {
                adapter.setOrder(order);
            }
        }
    }

    /**
     * Receives the result of the dialog opened by showVerifyContactDialog; without a presenter the
     * result is dropped instead of failing.
     */
    @Override
    public void onVerifyResult(VerifyContactFragment fragment, boolean verified) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        OrderView presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        if (verified) {
            presenter.onContactVerified();
        } else {
            presenter.onContactNotVerified();
        }
    }

    /**
     * The dialog is shown under the tag that onActivityResult looks up, so both places must use
     * the same string.
     */
    public final void showVerifyContactDialog() {
        VerifyContactFragment fragment = VerifyContactFragment.newInstance(false, true);
        fragment.show(getChildFragmentManager(), "VerifyContactFragment");
        addFragment(fragment);
    }

    public final void setOrderDetailsAdapter(OrderDetailsAdapter adapter) {
        orderDetailsAdapter = adapter;
    }

    public final void setOrderItemsList(RecyclerView list) {
        orderItemsList = list;
    }

    public final void setTotalPriceView(TextView view) {
        totalPriceView = view;
    }

    public final void setViewStateController(ListStateController controller) {
        viewStateController = controller;
    }

    /**
     * The pay button and adapter updates are posted to the list and run on the UI thread, while
     * the total text is set at once. If the list isn't bound yet, only the total changes.
     */
    public final void updateOrder(Order2 orderVo) {
        Intrinsics.checkNotNullParameter(orderVo, "orderVo");
        RecyclerView list = orderItemsList;
        if (list != null) {
            list.post(() -> {
                updatePayButton(orderVo);
                OrderDetailsAdapter adapter = orderDetailsAdapter;
                if (adapter != null) {
                    adapter.updateOrder(orderVo);
                }
            });
        }
        TextView textView = totalPriceView;
        if (textView != null) {
            Resources resources = getResources();
            Object[] formatArgs = new Object[1];
            BigDecimal total = orderVo.total;
            formatArgs[0] = DisplayFormatter.formatStorePrice(total == null ? BigDecimal.ZERO : total, orderVo.store);
            textView.setText(resources.getString(R.string.total, formatArgs));
        }
    }

    /**
     * Requires renderOrder to have created the items adapter and fails otherwise; unlike
     * refreshOrderItems, it ignores the loading flag.
     */
    public final void updateOrderItems(Order order) {
        OrderItemsAdapter adapter = orderItemsAdapter;
        Intrinsics.checkNotNull(adapter);
        adapter.setOrder(order);
    }

    /**
     * Has no effect while totalPriceView is null.
     */
    public final void setTotalPriceVisible(boolean visible) {
        if (visible) {
            View view = totalPriceView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            View view = totalPriceView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 4000 is passed on, to the verify dialog found
        // by its tag; other results stop at super.
        if (requestCode == 4000 && resultCode == Activity.RESULT_OK) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("VerifyContactFragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again resets the UI and rebuilds the title and badge; getView may
        // return null here, and setupTitle handles a null view.
        if (!hidden) {
            resetUi();
            setupTitle(getView());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Analytics.logScreen("mirotra.customer.order.details");
        resetUi();
        setupTitle(view);
        // Must be built before loadOrder, which asserts it non-null and immediately shows the
        // loading view.
        viewStateController = new ListStateController.Builder()
                .loadingView(view.findViewById(R.id.loading_ui))
                .contentView(view.findViewById(R.id.content_ui))
                .errorView(view.findViewById(R.id.error_ui))
                .emptyView(view.findViewById(R.id.empty_ui))
                .overlayLoadingView(view.findViewById(R.id.order_detailsCheckout))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .build();
        loadOrder();
    }

    /**
     * Shows the empty view with a history button; it is skipped while a load runs, so it can't
     * replace the loading view.
     */
    public final void setupHistoryButton() {
        if (!loading) {
            ListStateController stateController = viewStateController;
            Intrinsics.checkNotNull(stateController);
            stateController.showEmpty();
            Button button = proceedToHistoryButton;
            Intrinsics.checkNotNull(button);
            button.setOnClickListener(view -> {
                OrderView presenter = getPresenter();
                Intrinsics.checkNotNull(presenter);
                presenter.proceedToHistory();
            });
        }
    }

    /**
     * Has no effect until bindViews has found buttonLayout.
     */
    public final void setButtonLayoutVisible(boolean visible) {
        if (visible) {
            View view = buttonLayout;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            View view = buttonLayout;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both methods choose the old or new layout through LAYOUT_ID_ARG; only createForStore also
     * stores the store id that loadOrder reads for redirects.
     */
    public static final class Factory {
        private Factory() {
        }

        public final Fragment createForStore(String storeId, boolean isOldDesign) {
            Fragment fragment = new OrderFragment2();
            Bundle args = new Bundle();
            if (isOldDesign) {
                args.putInt(LAYOUT_ID_ARG, R.layout.order_f);
            } else {
                args.putInt(LAYOUT_ID_ARG, R.layout.order_f_new);
            }
            args.putString("store_id", storeId);
            fragment.setArguments(args);
            return fragment;
        }

        public final Fragment createDefault(boolean isOldDesign) {
            Fragment fragment = new OrderFragment2();
            Bundle args = new Bundle();
            if (isOldDesign) {
                args.putInt(LAYOUT_ID_ARG, R.layout.order_f);
            } else {
                args.putInt(LAYOUT_ID_ARG, R.layout.order_f_new);
            }
            fragment.setArguments(args);
            return fragment;
        }
    }
}
