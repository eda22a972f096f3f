/*
 * Shared Compose pieces, reached through the single INSTANCE. LoadingView draws the given text and
 * hands the caller's composer to Text. When fullScreen is true, the text is stretched to fill the
 * space its parent offers.
 */
package com.mirotra.customer.core.common.helpers;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/**
 * Composables shared by the screens.
 */
public final class CommonViews {
    public static final CommonViews INSTANCE = new CommonViews();

    private CommonViews() {
    }

    /** The loading text; fullScreen lets it fill the screen. */
    public final void LoadingView(String text, boolean fullScreen, Composer composer, int changed) {
        // When fullScreen is false, the bare Modifier leaves the text at its own size.
        Modifier modifier = fullScreen ? SizeKt.fillMaxSize(Modifier.Companion, 0.0F, 1, null) : Modifier.Companion;
        TextKt.Text(text, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131068);
    }
}
