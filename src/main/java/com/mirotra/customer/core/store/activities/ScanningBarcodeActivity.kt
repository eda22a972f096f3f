/*
 * Runs a barcode scanner screen that looks up scanned codes in the current store and adds the
 * matches to that store's cart. onCreate resolves the store id, loads the store and sets up the
 * camera decoder, and it creates the CartController only after the store arrives. Each accepted
 * scan sets the busy flag, calls DataManager.findByBarcode and adds any hit through the
 * controller. The controller's order data flows back into applyCart, which rebuilds the list.
 * previousItems holds a snapshot taken before each add or removal, and applyCart compares against
 * it to mark which lines are new.
 */
package com.mirotra.customer.core.store.activities

import android.Manifest
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.journeyapps.barcodescanner.camera.CameraSettings
import com.mirotra.customer.core.base.activities.BaseActivity
import com.mirotra.customer.core.common.application.Application
import com.mirotra.customer.core.common.helpers.AnimationUtils
import com.mirotra.customer.core.common.helpers.DialogHelper
import com.mirotra.customer.core.common.helpers.Logger
import com.mirotra.customer.core.common.helpers.Navigator
import com.mirotra.customer.core.common.network.NetworkErrors
import com.mirotra.customer.core.common.utils.ApiClient
import com.mirotra.customer.core.common.utils.ResourceFormatter
import com.mirotra.customer.core.order.network.dtos.CartItem
import com.mirotra.customer.core.order.network.dtos.OrderDto2
import com.mirotra.customer.core.store.adapters.CartAdapter
import com.mirotra.customer.core.store.network.dtos.StoreDetails
import com.yumasoft.ypos.toki.customer.R
import data.CartController
import data.DataManager
import databinding.ScanningBarcodeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cartmodels.CartLine
import rx.android.schedulers.AndroidSchedulers
import java.math.BigDecimal

class ScanningBarcodeActivity : BaseActivity() {

    private val context: Context = this

    private var storeId: String? = null
    private var vdId: String? = null
    /**
     * elapsedRealtime in milliseconds of the last accepted scan; 0 lets the first scan through.
     */
    private var lastScanTime = 0L
    private var lastScannedCode: String? = null
    private var layoutAdjusted = false
    /**
     * Set while a barcode lookup is in flight; the scan callback drops every result until the
     * lookup succeeds or fails.
     */
    private var busy = false
    /**
     * Becomes true only at the end of onCreate, and the store subscription checks it before
     * binding.
     */
    private var initialized = false
    private var binding: ScanningBarcodeBinding? = null
    private var torchOn = false

    private var cartController: CartController? = null
    private var cartItems = ArrayList<CartItem>()
    /**
     * Copy of cartItems taken just before an add or removal, used by applyCart to tell new lines
     * from existing ones.
     */
    private val previousItems = ArrayList<CartItem>()

    override fun getScreenTag(): String {
        return TAG
    }

    /**
     * Snapshots the current lines before adding, so the next applyCart can flag the added line as
     * new.
     */
    private fun addItemToCart(line: CartLine, scannedQty: BigDecimal) {
        previousItems.clear()
        previousItems.addAll(cartItems)
        cartController?.addItem(line, scannedQty)
        AnimationUtils.showAnimated(binding!!.messageText, R.anim.slide_from_top, R.string.item_added)
    }

    /**
     * Takes the same snapshot as addItemToCart so that lines still present after a removal are not
     * flagged as new.
     */
    fun onItemRemoved() {
        previousItems.clear()
        previousItems.addAll(cartItems)
        AnimationUtils.showAnimated(binding!!.messageText, R.anim.slide_from_bottom, R.string.item_removed)
    }

    /**
     * Refreshes the count on the cart button and the flashlight opacity. After one second it
     * slides the scan hint back in, replacing any "added", "removed" or "not found" message.
     */
    fun updateCartLabel() {
        binding!!.cartButton.text = getString(R.string.menu_button_cart_label, cartItemCount())
        updateFlashlightAlpha()
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            AnimationUtils.showAnimated(binding!!.messageText, R.anim.slide_to_bottom, R.string.scan_text_info)
        }
    }

    // Scans closer than 3 seconds to the previous one are ignored
    private val scanCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            // Results arriving during a lookup are discarded outright and do not move
            // lastScanTime.
            if (busy) return

            // A null text also falls to the else branch. Example: an accepted scan at 10000 ms
            // makes a read at 12500 ms be ignored, and a read at 13000 ms passes.
            if (result.text != null && SystemClock.elapsedRealtime() - lastScanTime >= 3000) {
                lastScanTime = SystemClock.elapsedRealtime()
                lastScannedCode = result.text

                // Without a store id, the scan is still counted for the 3-second window but only
                // shows a message.
                storeId?.let {
                    searchBarcode(it, lastScannedCode)
                } ?: run {
                    DialogHelper.showMessage(context, getString(R.string.store_id_empty))
                }
            } else {
                Logger.debug("More than 3 sec between scan item")
            }
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
    }

    /**
     * Empties both the list views and the two item lists, so the next cart starts with no snapshot
     * and every line counts as new.
     */
    private fun clearCartViews() {
        binding?.itemsList?.removeAllViews()
        cartItems.clear()
        previousItems.clear()
    }

    /**
     * The activity is the lifecycle owner, so emissions reach applyCart only while it is active.
     * The controller is also kept for refresh in onResume and for the adapter.
     */
    private fun observeCart(store: StoreDetails, vdId: String?) {
        cartController = CartController(store, vdId)
        cartController?.orderData()?.observe(this) { applyCart(it) }
    }

    private val onStoreError = { error: Throwable ->
        Logger.error("Error get id store")
        DialogHelper.showMessage(context, getString(R.string.store_id_empty))
    }

    private fun logError(e: Throwable) {
        Logger.logException(e)
        NetworkErrors.report(e)
    }

    /**
     * Reads the count from the order manager instead of cartItems. It gives 0 when there is no
     * current order or the order has no item list.
     */
    private fun cartItemCount(): Int {
        val cart = Application.getAppComponent().orderManager().getCurrentOrder(storeId, true)
        return if (cart?.items != null) cart.itemCount else 0
    }

    /**
     * An empty or null store id does nothing, so the busy flag stays clear.
     */
    private fun searchBarcode(storeId: String?, code: String?) {
        if (!TextUtils.isEmpty(storeId)) {
            binding!!.progressBar.visibility = View.VISIBLE
            AnimationUtils.showAnimated(binding!!.messageText, R.anim.slide_from_top, R.string.start_search_item)
            binding!!.messageText.gravity = Gravity.START
            // Cleared again in both the success and the error branch. The scan callback relies on
            // this to accept further scans.
            busy = true

            DataManager.getInstance().findByBarcode(storeId!!, code)
                .subscribe({
                    binding!!.messageText.gravity = Gravity.CENTER
                    if (it != null) {
                        // Adds the found item with the quantity the lookup returned, not a fixed
                        // 1.
                        addItemToCart(CartLine(it), BigDecimal.valueOf(it.quantity))
                    } else {
                        AnimationUtils.showAnimated(binding!!.messageText, R.anim.slide_from_bottom, R.string.barcode_not_find)
                    }
                    busy = false
                    binding!!.progressBar.visibility = View.GONE
                }, { onSearchError(it) })
        }
    }

    private fun onSearchError(error: Throwable) {
        AnimationUtils.showAnimated(binding!!.messageText, R.anim.slide_from_bottom, R.string.please_check_network_connection)
        binding!!.messageText.gravity = Gravity.CENTER
        binding!!.progressBar.visibility = View.GONE
        busy = false
        Logger.logException(error)
    }

    /**
     * Runs its sizing only once, and only after the toolbar and store header have been measured.
     * Until then it returns without setting the flag, so a later applyCart can retry.
     */
    private fun adjustPreviewHeight() {
        if (layoutAdjusted) return

        val b = binding!!
        if (b.toolbar.measuredHeight <= 0 || b.storeHeader.measuredHeight <= 0) {
            return
        }

        val previewParams = b.scannerFrame.layoutParams
        val screenSize = ResourceFormatter.getScreenSize()
        val screenHeight = screenSize.y
        val topHeight = b.toolbar.measuredHeight + b.storeHeader.measuredHeight
        val bottomHeight = b.bottomPanel.measuredHeight
        val scannerOffset = ApiClient.dpToPx(context, 212).toInt()
        val reservedSpace = topHeight + bottomHeight + scannerOffset

        // Example: a 2000 px screen with a 300 px top, a 400 px bottom panel and 212 dp converting
        // to 556 px gives 2000 - 1256 = 744 px for the preview.
        previewParams.height = screenHeight - reservedSpace
        layoutAdjusted = true
    }

    private fun updateFlashlightAlpha() {
        // With four or more lines the button is drawn at half opacity.
        binding!!.flashlightButton.alpha = if (cartItems.size < 4) 1f else 0.5f
    }

    /**
     * A null order means there is no cart, so the views and snapshots are cleared and the label
     * shows the count from the order manager.
     */
    private fun applyCart(order: OrderDto2?) {
        if (order == null) {
            clearCartViews()
            updateCartLabel()
            return
        }

        val newLines = mutableMapOf<Int, Boolean>()
        cartItems = order.items as ArrayList<CartItem>

        // Each line is new unless it equals some line in the snapshot. Example: a snapshot of [A,
        // B] and items [A, B, C] give {0: false, 1: false, 2: true}.
        cartItems.forEachIndexed { index, it ->
            newLines[index] = true
            previousItems.forEach { p ->
                if (it == p) {
                    newLines[index] = false
                }
            }
        }

        val b = binding!!
        // A fresh adapter is built on every emission, carrying the new-line flags for this
        // emission only.
        b.itemsList.adapter = CartAdapter(this, cartItems, order.store!!, cartController!!, newLines)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // reverseLayout lays the lines out bottom-up, so index 0 sits at the bottom of the list.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        binding!!.itemsList.layoutManager = layoutManager

        updateCartLabel()
        adjustPreviewHeight()
    }

    /**
     * A store without a name hides the header entirely, so it gets no click handler either.
     */
    private fun bindStore(store: StoreDetails) {
        if (store.name != null) {
            binding!!.storeName.text = store.name
            binding!!.storeHeader.setOnClickListener { v ->
                Navigator.openStore(
                    this@ScanningBarcodeActivity,
                    storeId,
                    null,
                    false
                )
            }
        } else {
            binding!!.storeHeader.visibility = View.GONE
        }
    }

    /**
     * The icon shows the action the next tap will take: "off" while the torch is lit.
     */
    private fun toggleTorch() {
        torchOn = !torchOn
        val b = binding!!

        if (torchOn) {
            b.barcodeScanner.setTorchOn()
            b.flashlightButton.setImageResource(R.drawable.ic_flashlight_off)
        } else {
            b.barcodeScanner.setTorchOff()
            b.flashlightButton.setImageResource(R.drawable.ic_flashlight_on)
        }

        // Applies the same tint set in onCreate after each icon change.
        b.flashlightButton.setColorFilter(ContextCompat.getColor(context, R.color.qr_button_color), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Supplies no fragment; the screen's content comes from the binding set in onCreate.
     */
    override fun createFragment(): Fragment? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScanningBarcodeBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        storeId = intent.extras?.getString("extra_store_id")
        vdId = intent.extras?.getString("extra_vd_id")
        // Falls back to the session's selected store when the intent carries no id.
        if (storeId == null && Application.getInstance().getSessionRepository().hasSelectedStore()) {
            storeId = Application.getInstance().getSessionRepository().getCurrentStoreId()
        }

        if (storeId != null) {
            Application.getInstance().getStoreRepository()
                .loadStore(storeId!!)
                .subscribe({ store ->
                    if (store != null) {
                        // If the store is delivered before onCreate finishes, initialized is still
                        // false, so the store-id message shows and no cart is observed.
                        if (initialized) {
                            bindStore(store)
                            observeCart(store, vdId)
                        } else {
                            Logger.error("Error get id store")
                            DialogHelper.showMessage(context, getString(R.string.store_id_empty))
                        }
                    }
                }, { onStoreError(it) })
        } else {
            // With no store id at all, the scanner still starts, but scans only repeat this
            // message.
            DialogHelper.showMessage(context, getString(R.string.store_id_empty))
        }

        // Barcode scanner
        val formats = listOf(
            BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_128,
            BarcodeFormat.CODE_39,
            BarcodeFormat.ITF,
            BarcodeFormat.EAN_8,
            BarcodeFormat.EAN_13,
            BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E,
            BarcodeFormat.UPC_EAN_EXTENSION
        )

        // The decoder looks only for the linear formats listed above.
        binding!!.barcodeScanner.barcodeView.decoderFactory = DefaultDecoderFactory(formats)
        binding!!.barcodeScanner.initializeFromIntent(intent)
        binding!!.barcodeScanner.decodeContinuous(scanCallback)
        // Null hides the scanner's built-in status text; messageText carries all prompts.
        binding!!.barcodeScanner.setStatusText(null)
        val settings = binding!!.barcodeScanner.barcodeView.cameraSettings
        settings.isAutoFocusEnabled = true
        // Continuous focus lets barcodes at different distances be read without tapping.
        settings.focusMode = CameraSettings.FocusMode.CONTINUOUS

        binding!!.menuButton.text = getString(R.string.restaurantMenuLabel)
        binding!!.backButton.text = getString(R.string.back_button)

        binding!!.cartButton.setOnClickListener {
            Navigator.openCart(this, null, storeId, false, vdId, false)
        }

        binding!!.menuButton.setOnClickListener { finish() }

        binding!!.backButton.setOnClickListener {
            Navigator.goBack(context)
        }

        // Only the first permission answer is used. A denial is reported and shown to the user,
        // and errors in the stream are logged and reported.
        Application.getInstance().getPermissionRequester().request(Manifest.permission.CAMERA)
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .toSingle()
            .doOnSuccess {
                if (!it) {
                    NetworkErrors.report(Throwable(getString(R.string.camera_permission_is_not_granted)))
                    AnimationUtils.showAnimated(binding!!.messageText, R.anim.slide_to_bottom, R.string.camera_permission_is_not_granted)
                }
            }
            .subscribe({ }, { logError(it) })

        binding!!.flashlightButton.setOnClickListener { toggleTorch() }
        binding!!.flashlightButton.setColorFilter(ContextCompat.getColor(context, R.color.qr_button_color), PorterDuff.Mode.SRC_IN)

        // Set last, so only a store result that arrives after this point gets bound.
        initialized = true
        // Shows the count from the order manager before any cart data arrives.
        updateCartLabel()
    }

    override fun onResume() {
        super.onResume()
        binding!!.barcodeScanner.resume()
        // Reloads the cart on each return, for example after it was edited on the cart screen.
        cartController?.refresh()
    }

    override fun onPause() {
        super.onPause()
        // Pausing releases the camera while the screen is hidden. onResume starts it again.
        binding!!.barcodeScanner.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        cartController = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view gets the key first. Only keys it does not consume reach the default
        // handling.
        return binding!!.barcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    companion object {
        private const val TAG = "ScannerBarcodeActivity"
    }
}
