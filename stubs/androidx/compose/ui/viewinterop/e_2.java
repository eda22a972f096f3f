package androidx.compose.ui.viewinterop;

import android.view.View;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;

/**
 * Compose stand-in: AndroidView_androidKt; {@code a} is AndroidView: the view that the factory
 * makes once, kept across compositions, with update run when it is new, when update changes and
 * when a state that update read changes.
 */
public final class e_2 {
    private e_2() {}

    public static void a(Function1 factory, s0.g_2 modifier, Function1 update, Composer composer, int changed, int mask) {
        n1.g_2 node = composer.startView(-1783766393, context -> (View) factory.invoke(context));
        node.setModifier((mask & 2) != 0 ? s0.g_2.a_5 : modifier);
        if (composer.changedInstance(update)) {
            composer.observe(() -> update.invoke(node.view));
        }
        composer.endView();
    }
}
