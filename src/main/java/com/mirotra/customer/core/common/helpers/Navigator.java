package com.mirotra.customer.core.common.helpers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mirotra.customer.core.auth.activities.SignInActivity;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.models.FragmentTag;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.main.MainActivity;
import com.mirotra.customer.core.messages.activities.MessageActivity;
import com.mirotra.customer.core.order.activities.OrderActivity;
import com.mirotra.customer.core.order.services.BindingPaymentService;
import com.mirotra.customer.core.payment.activities.AddBankCardActivity;
import com.mirotra.customer.core.payment.activities.MobilePaymentActivity;
import com.mirotra.customer.core.payment.activities.PaymentActivity;
import com.mirotra.customer.core.payment.models.PaymentCard;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.store.activities.ScanningBarcodeActivity;
import com.mirotra.customer.core.store.entity.StoreFilter;
import com.mirotra.customer.core.store.network.dtos.BarcodeLookupResult;
import com.mirotra.customer.core.store.network.dtos.MenuSelection;
import com.yumasoft.ypos.toki.customer.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import activities.MenuActivity;
import activities.PromoActivity;
import data.DataManager;
import activities.StoreActivity;

/**
 * Opens the app's screens, sections and outside apps.
 */
public final class Navigator {
    /** The extra of the main activity's intent that names the section to show (a FragmentTag's tag). */
    public static final String EXTRA_SECTION = "extra_section";

    private Navigator() {
    }

    /** Brings the main activity to the front showing the section. */
    public static void openSection(Context context, FragmentTag section) {
        context.startActivity(mainIntent(context).putExtra(EXTRA_SECTION, section.tag));
    }

    /** Brings the main activity to the front with its start screen. */
    public static void openHome(Context context) {
        context.startActivity(mainIntent(context));
    }

    private static Intent mainIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Opens the link in the browser. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the link in the browser; there is no in-app browser, so both choices open it there. */
    public static void openUrl(Context context, String url, boolean isInAppBrowser) {
        openUrl(context, url);
    }

    /**
     * Opens the link; a link that names an app's package (isPackage) opens that app's page in the
     * app store.
     */
    public static void openLink(Activity activity, String title, String link, boolean isPackage, String vdId, boolean isInAppBrowser) {
        openUrl(activity, isPackage ? "market://details?id=" + link : link, isInAppBrowser);
    }

    /** Opens the address the server sent the order on to. */
    public static void openRedirect(Activity activity, String url, String storeId, String title) {
        openUrl(activity, url);
    }

    /** The store search with the given filter's conditions. */
    public static void openStoreFilter(Activity activity, StoreFilter filter) {
        Application.getInstance().getFilterSettings().setConditions(new ArrayList<>(filter.getConditions()));
        openSection(activity, FragmentTag.BROWSE);
    }

    /** Opens the dialler with the phone number of the store (the cart's call to the store names it by id). */
    public static void dial(Activity activity, String storeId) {
        Application.getInstance().getStoreRepository().loadStore(storeId).subscribe(
                store -> activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.phone))),
                error -> NetworkErrors.handleError(error, activity));
    }

    /** Leaves the current screen as the back key does. */
    public static void goBack(Context context) {
        ((Activity) context).onBackPressed();
    }

    /** A titled message with an OK button, which the user may cancel when cancelable. */
    public static void showMessage(Context context, String title, String message, boolean cancelable) {
        DialogHelper.showMessage(context, title, message).setCancelable(cancelable);
    }

    /** The store's details. */
    public static void openStore(Context context, String storeId) {
        Intent intent = new Intent(context, StoreActivity.class).putExtra(StoreActivity.EXTRA_STORE_ID, storeId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The store's menu. */
    public static void openMenu(Activity activity, String storeId) {
        openStore(activity, storeId, null, false);
    }

    /** The store's menu, at the category's items when one is given. */
    public static void openStore(Activity activity, String storeId, String categoryId, boolean clearTop) {
        Intent intent = new Intent(activity, MenuActivity.class)
                .putExtra(MenuActivity.EXTRA_STORE_ID, storeId)
                .putExtra(MenuActivity.EXTRA_CATEGORY_ID, categoryId);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    /** The barcode self-scan for the store. */
    public static void openQrScanner(Activity activity, String storeId, String vdId) {
        activity.startActivity(new Intent(activity, ScanningBarcodeActivity.class)
                .putExtra("extra_store_id", storeId)
                .putExtra("extra_vd_id", vdId));
    }

    /** A menu item: the items of its category in the current store's menu. */
    public static void openItemDetails(Activity activity, String orderId, String itemId, boolean repeatOrder, String vdId, boolean openCheckout) {
        String storeId = Application.getInstance().getSessionRepository().getCurrentStoreId();
        for (MenuSelection category : DataManager.getInstance().getMenu(storeId)) {
            for (BarcodeLookupResult item : category.items) {
                if (item.id.equals(itemId)) {
                    openStore(activity, storeId, category.id, false);
                    return;
                }
            }
        }
        openMenu(activity, storeId);
    }

    /** The store's details. */
    public static void openStoreDetails(Activity activity, String storeId, String vdId) {
        openStore(activity, storeId);
    }

    /**
     * The order screen (OrderActivity) for the order, or with no order the store's cart
     * (orderViewType 1).
     */
    public static void openCart(Activity activity, String orderId, String storeId, boolean repeatOrder, String vdId, boolean openCheckout) {
        activity.startActivity(new Intent(activity, OrderActivity.class)
                .putExtra("order_id", orderId)
                .putExtra("store_id", storeId)
                .putExtra("orderViewType", orderId == null ? 1 : 0)
                .putExtra("repeat_order", repeatOrder)
                .putExtra("vd_id", vdId)
                .putExtra("open_checkout", openCheckout));
    }

    /** Tells the user that the screen could not be shown. */
    public static void openErrorScreen(Context context) {
        Alerts.showError(context, context.getString(R.string.error_screen));
    }

    public static void openPromo(Activity activity, String promoId, String name) {
        activity.startActivity(new Intent(activity, PromoActivity.class)
            .putExtra(PromoActivity.EXTRA_PROMO_ID, promoId).putExtra(Intent.EXTRA_TITLE, name));
    }

    /** Binds a bank card for payments at the store. */
    public static void openCardBinding(Activity activity, String storeId) {
        activity.startActivity(new Intent(activity, AddBankCardActivity.class).putExtra("extra_store_id", storeId));
    }

    /** The message's detail, titled by its subject. */
    public static void openMessage(Context context, String messageId, String subject) {
        context.startActivity(new Intent(context, MessageActivity.class)
                .putExtra(MessageActivity.EXTRA_MESSAGE_ID, messageId)
                .putExtra(Intent.EXTRA_TITLE, subject));
    }

    /** The sign-in screen. */
    public static void openSignIn(Activity activity) {
        activity.startActivity(new Intent(activity, SignInActivity.class));
    }

    /** The sign-in screen, where the user logs in or signs up. */
    public static void openLogin(Activity activity) {
        openSignIn(activity);
    }

    /** The payment of the order (PaymentActivity), with the instrument already chosen, if any. */
    public static Intent getPaymentSelectionIntent(Context context, String orderId, PaymentInstrument instrument) {
        return new Intent(context, PaymentActivity.class)
                .putExtra("order_id", orderId)
                .putExtra("extra_payment_instrument", instrument);
    }

    /** The confirmation of the order's payment that a push asks for (MobilePaymentActivity). */
    public static Intent getMobilePaymentIntent(Context context, String orderId) {
        return new Intent(context, MobilePaymentActivity.class)
                .putExtra("order_id", orderId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * The background payment of the order (BindingPaymentService) with a saved instrument or a new
     * card; its outcome is sent to result.
     */
    public static Intent createPaymentIntent(Context context, String orderId, String storeId, BigDecimal tips,
                                             PendingIntent result, PaymentInstrument instrument, PaymentCard card) {
        return new Intent(context, BindingPaymentService.class)
                .putExtra("order_id", orderId)
                .putExtra("store_id", storeId)
                .putExtra("ex_tips_amount", tips != null ? tips.toPlainString() : null)
                .putExtra("payment_activty_result", result)
                .putExtra("parcel_payment_instrument", instrument)
                .putExtra("card_info", card);
    }

    /** The order screen (OrderActivity) of the order. */
    public static Intent createOrderIntent(Context context, String orderId, String storeId) {
        return new Intent(context, OrderActivity.class)
                .putExtra("order_id", orderId)
                .putExtra("store_id", storeId)
                .putExtra("orderViewType", 0);
    }
}
