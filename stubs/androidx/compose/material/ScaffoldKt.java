package androidx.compose.material;

import android.widget.FrameLayout;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function3;

/** Compose stand-in: ScaffoldKt; Scaffold (no bars or drawer are passed): its content fills a FrameLayout. */
public final class ScaffoldKt {
    private ScaffoldKt() {}

    /**
     * Bars, drawer, snackbar host, button and background and content colors are all ignored here;
     * Compose draws and applies them.
     */
    public static void Scaffold(Modifier modifier, Object scaffoldState, Object topBar, Object bottomBar, Object snackbarHost, Object floatingActionButton, int floatingActionButtonPosition, boolean isFloatingActionButtonDocked, Object drawerContent, boolean drawerGesturesEnabled, Object drawerShape, float drawerElevation, long drawerBackgroundColor, long drawerContentColor, long drawerScrimColor, long backgroundColor, long contentColor, Function3 content, Composer composer, int changed, int changed1, int mask) {
        ComposeUiNode node = composer.startView(-1219521777, FrameLayout::new);
        node.setModifier(SizeKt.fillMaxSize((mask & 1) != 0 ? Modifier.Companion : modifier, 1f, 1, null));
        content.invoke(new PaddingValues(), composer, 0);
        composer.endView();
    }
}
