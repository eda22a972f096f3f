/*
 * Draws a page's loading state as a composable: the title text first, then the shared loading view
 * with the localized loading text. The fullScreen flag is passed through to that loading view
 * unchanged.
 */
package com.mirotra.customer.core.common.helpers;

import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

import com.yumasoft.ypos.toki.customer.R;

/**
 * The loading screen of a page: its title over the loading text.
 */
public final class LoadingViews {
    public static final LoadingViews INSTANCE = new LoadingViews();

    private LoadingViews() {
    }

    /**
     * The changed flags are not read here; the loading view is given 0 for its own.
     */
    public final void LoadingScreen(String title, boolean fullScreen, Composer composer, int changed) {
        TextKt.Text(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        CommonViews.INSTANCE.LoadingView(StringResources_androidKt.stringResource(R.string.loading, composer, 6), fullScreen, composer, 0);
    }
}
