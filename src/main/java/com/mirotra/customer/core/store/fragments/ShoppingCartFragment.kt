/*
 * Loads the current draft order for a cart screen and shows its items in a list. Loading is one Rx
 * chain started in onViewCreated: it loads the order, adds menu category names to its items,
 * caches the current store, checks the store, then renders. The steps share state through the
 * order and tenant fields, which the adapter callbacks and onPause read later. orderModel must be
 * injected in onCreate before any of this runs. The parent fragment's presenter supplies tenant
 * and store ids and receives navigation callbacks.
 */
package com.mirotra.customer.core.store.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.mirotra.customer.core.auth.AuthSession
import com.mirotra.customer.core.base.fragments.BaseFragment
import com.mirotra.customer.core.common.application.Application
import com.mirotra.customer.core.common.helpers.AnimationUtils
import com.mirotra.customer.core.common.helpers.Logger
import com.mirotra.customer.core.common.helpers.Navigator
import com.mirotra.customer.core.common.helpers.ListStateController
import com.mirotra.customer.core.common.utils.StringUtils
import com.mirotra.customer.core.order.model.OrderModel
import com.mirotra.customer.core.order.network.dtos.OrderDto
import com.mirotra.customer.core.order.presenters.OrderView
import com.mirotra.customer.core.store.adapters.CartItemsAdapter
import com.mirotra.customer.core.store.network.dtos.StoreDto

import com.yumasoft.ypos.toki.customer.R

import app.vending.OrderStockLimiter
import presenter.PresenterProvider
import javax.inject.Inject
import data.DataManager
import pe.ShoppingCartBinding
import rx.Single
import analytics.Analytics

/**
 * Represents the shopping cart fragment and renders the list of items
 */

class ShoppingCartFragment : BaseFragment() {

    @Inject
    @JvmField
    var orderModel: OrderModel? = null

    /**
     * Assigned in onCreateView and nulled in onDestroyView, so calls through ?. after the view is
     * destroyed do nothing.
     */
    private var binding: ShoppingCartBinding? = null
    private var stateSwitcher: ListStateController? = null
    /**
     * Set inside the load chain, nulled by clearCart, and saved as a draft by onPause and
     * saveOrder.
     */
    private var order: OrderDto? = null
    /**
     * The store emitted by getCurrentStore in loadTenantOrder; it is null until that step runs and
     * is passed to onItemEdited.
     */
    private var tenant: StoreDto? = null

    companion object Factory {

        private const val TAG = "ShoppingCartFragment"

        @JvmStatic
        fun newInstance(): ShoppingCartFragment {
            val args = Bundle()
            args.putInt(BaseFragment.LAYOUT_ID_ARG, R.layout.store_f_shopping_cart)

            val fragment = ShoppingCartFragment()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Yields the parent's presenter, or null when there is no parent fragment; calls made through
     * ?. are then skipped.
     */
    private val navigator: OrderView?
        get() = if (parentFragment as PresenterProvider? != null) {
            (parentFragment as PresenterProvider?)!!.presenter
        } else {
            null
        }

    override fun getScreenName(): String {
        return TAG
    }

    override fun bindViews(root: View) {
        binding?.checkoutButton?.setOnClickListener { saveOrder() }

        // The empty-state button leads back to the menu, so an empty cart offers a way to start
        // shopping.
        root.findViewById<Button>(R.id.empty_button)?.setOnClickListener { openMenu() }

        root.findViewById<TextView>(R.id.empty_label)?.setText(R.string.cart_empty)

        root.findViewById<ImageView>(R.id.empty_icon)?.setImageResource(R.drawable.ic_shopping_cart_empty)

        root.findViewById<Button>(R.id.empty_button)?.setText(R.string.start_shopping)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs here, before onViewCreated and onPause dereference orderModel with
        // !!.
        Application.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = ShoppingCartBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Only a loaded order is saved on pause. Its unavailableItems list is cleared after
        // saveDraft has been called with it.
        order?.let {
            orderModel!!.saveDraft(it)
            Logger.debug(TAG, "Save the current draft order status")

            if (it.unavailableItems != null) {
                it.unavailableItems.clear()
                Logger.debug(TAG, "Clear unavailable order items")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.logScreen("mirotra.customer.cart.list.common")

        stateSwitcher = ListStateController.Builder()
                .loadingView(view.findViewById(R.id.loading_ui))
                .contentView(view.findViewById(R.id.content_ui))
                .errorView(view.findViewById(R.id.error_ui))
                .emptyView(view.findViewById(R.id.empty_ui))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .build()

        requireActivity().setTitle(R.string.shopping_cart)

        val tenantId = navigator?.getTenantId()
        val storeId = navigator?.getStoreId()

        // Any step that fails skips the rest and goes to onLoadError. The store is checked by the
        // order's storeId when an order exists, or by the navigator's storeId otherwise.
        // renderOrder receives the order field together with the Boolean from checkStore.
        orderModel!!.loadOrder(tenantId)
                .flatMap { attachMenuCategories(it, storeId) }
                .flatMap { loadTenantOrder(it) }
                .flatMap {
                    order = it
                    if (it != null) {
                        checkStore(order!!.storeId)
                    } else {
                        checkStore(storeId)
                    }
                }
                .subscribe(
                        {
                            renderOrder(order, it)
                        },
                        {
                            onLoadError(it)
                        }
                )

        // Login state is read once, when the view is created, and picks the checkout label.
        binding?.checkoutButton?.setText(if (AuthSession.isLoggedIn()) {
            R.string.proceed
        } else {
            R.string.sign_in_button
        })

        // Opened from the menu, the contact button is wired and the menu button shown. Otherwise
        // the clear button is wired instead, so each mode wires only one of the two buttons.
        if (navigator?.isOpenedFromMenu() == true) {
            view.findViewById<View>(R.id.cancelButton)!!.visibility = View.GONE
            view.findViewById<View>(R.id.menuButton)!!.visibility = View.VISIBLE
            binding?.contactButton?.setOnClickListener { openContact() }
        } else {
            view.findViewById<View>(R.id.menuButton)!!.visibility = View.GONE
            binding?.clearButton?.setOnClickListener { clearCart() }
        }
    }

    // Emits true when the store has no delivery address info or that info is valid
    private fun checkStore(storeId: String?): Single<Boolean> {
        // A store with no tenant emits true. A tenant whose isValid() returns false emits false.
        return Application.getInstance().getStoreRepository().loadStore(storeId)
                .map { it.tenant?.isValid() ?: true }
    }

    private fun onLoadError(error: Throwable) {
        Logger.error(TAG, error.message)

        // Load errors show the empty view rather than the error view, and the footer is hidden as
        // for an empty cart.
        stateSwitcher!!.showEmpty()
        binding?.footerLayout?.visibility = View.GONE
    }

    private fun hideLoading() {
        stateSwitcher!!.showContent()
    }

    private fun clearCart() {
        // The order field is nulled as well, so a later onPause has no order to save as a draft.
        orderModel!!.clearOrder(navigator?.getTenantId())
        order = null

        Analytics.logEvent("cart_cleared")

        stateSwitcher!!.showEmpty()
        binding?.footerLayout?.visibility = View.GONE
    }

    private fun saveOrder() {
        // Saves whatever order is current, which can be null after clearCart or a failed load,
        // then tells the presenter.
        orderModel!!.saveDraft(order)
        navigator?.onOrderSaved()
    }

    private fun openMenu() {
        navigator?.openMenu()
    }

    private fun openContact() {
        // A store selected in the session takes precedence over the navigator's store id for the
        // dial target.
        val storeId = if (Application.getInstance().getSessionRepository().hasSelectedStore()) {
            Application.getInstance().getSessionRepository().getCurrentStoreId()
        } else {
            navigator?.getStoreId()!!
        }

        Navigator.dial(requireActivity(), storeId!!)
    }

    private fun renderOrder(order: OrderDto?, storeChecked: Boolean) {
        // && binds tighter than ||. An order with itemCount 0 and unavailableItemCount 2 is
        // therefore listed, but with checkout disabled by the next line.
        if (order == null || order.itemCount == 0 && order.unavailableItemCount == 0) {
            stateSwitcher!!.showEmpty()

            binding?.footerLayout?.visibility = View.GONE
        } else {
            binding?.checkoutButton?.isEnabled = order.itemCount > 0

            // Stock limits are applied to the order found by id through the order model, not to
            // the order parameter itself.
            val stockOrder = orderModel?.findOrder(order.id)
            binding?.itemsList?.layoutManager = LinearLayoutManager(context)

            // storeChecked is the Boolean from checkStore, passed on to the adapter.
            val cartAdapter = CartItemsAdapter(context, OrderStockLimiter.applyStockLimits(stockOrder), storeChecked)
            // After a retry in the list, the content view is shown again.
            cartAdapter.setOnRetryCompleteListener {
                hideLoading()
            }
            cartAdapter.setOnItemEditedListener {
                navigator?.onItemEdited(it, tenant)
            }
            cartAdapter.setOnItemRemovedListener {
                navigator?.onItemRemoved(it)
            }

            binding?.itemsList?.adapter = cartAdapter

            stateSwitcher!!.showContent()

            // The footer slides in each time a non-empty order is rendered.
            binding?.footerLayout?.let {
                AnimationUtils.animate(it, null, R.anim.slide_from_bottom)
            }
        }
    }

    private fun loadTenantOrder(order: OrderDto): Single<OrderDto> {
        // The current store is only cached in tenant; the chain emits the same order it received.
        return Application.getInstance().getSessionRepository().getCurrentStore().flatMap {
            tenant = it
            return@flatMap Single.just(order)
        }
    }

    private fun attachMenuCategories(order: OrderDto, storeId: String?): Single<OrderDto> {
        return DataManager.getInstance().loadMenuSections(storeId).flatMap { menuCategories ->
            if (!StringUtils.isEmpty(order.cartItems)) {
                for (item in order.cartItems!!) {
                    for (category in menuCategories) {
                        for (menuItem in category.items) {
                            if (menuItem.id == item.itemId) {
                                item.categoryName = category.name
                                item.tenantId = order.store.tenant.tenantId
                                break
                            }
                        }
                    }
                }
            }

            return@flatMap Single.just(order)
        }
    }
}
