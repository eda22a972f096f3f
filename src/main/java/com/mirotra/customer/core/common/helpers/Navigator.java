package com.mirotra.customer.core.common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mirotra.customer.core.common.models.FragmentTag;
import com.mirotra.customer.core.main.MainActivity;
import com.yumasoft.ypos.toki.customer.R;

import activities.PromoActivity;
import activities.StoreActivity;

/**
 * Opens the app's screens.
 */
public final class Navigator {

    private Navigator() {
    }

    /** The store's details. */
    public static void openStore(Activity activity, String storeId) {
        activity.startActivity(new Intent(activity, StoreActivity.class).putExtra(StoreActivity.EXTRA_STORE_ID, storeId));
    }

    /** The store's menu; while the menu screen is not in the build, its details stand for it. */
    public static void openMenu(Activity activity, String storeId) {
        openStore(activity, storeId);
    }

    /** Back to the launcher, whose start screen on phones is the stores section. */
    public static void openBrowse(Activity activity, FragmentTag tag) {
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** Tells the user that the screen could not be shown. */
    public static void openErrorScreen(Context context) {
        Alerts.showError(context, context.getString(R.string.error_screen));
    }

    public static void openPromo(Activity activity, String promoId, String name) {
        activity.startActivity(new Intent(activity, PromoActivity.class)
            .putExtra(PromoActivity.EXTRA_PROMO_ID, promoId).putExtra(Intent.EXTRA_TITLE, name));
    }
}
