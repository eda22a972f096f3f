package androidx.compose.ui.viewinterop;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function1;

/**
 * Compose stand-in: AndroidView_androidKt; AndroidView: the view that the factory
 * makes once, kept across compositions, with update run when it is new, when update changes and
 * when a state that update read changes.
 */
public final class AndroidView_androidKt {
    private AndroidView_androidKt() {}

    public static void AndroidView(Function1 factory, Modifier modifier, Function1 update, Composer composer, int changed, int mask) {
        ComposeUiNode node = composer.startView(-1783766393, context -> (View) factory.invoke(context));
        node.setModifier((mask & 2) != 0 ? Modifier.Companion : modifier);
        if (composer.changedInstance(update)) {
            composer.observe(() -> update.invoke(node.view));
        }
        composer.endView();
    }
}
