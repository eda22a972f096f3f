/*
 * A composable function taking only a Composer and change flags, used as the lambda2 singleton,
 * that draws one filled Material icon. Its invoke skips all work when nothing changed, and it
 * wraps the drawing in trace events only while a trace is running.
 */
package com.mirotra.customer.core.messages.views;

import androidx.compose.material.IconKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Icon without a content description
final class ComposableSingletons$ShowMessageViewKt$lambda2$1 extends Lambda implements Function2 {
    public static final ComposableSingletons$ShowMessageViewKt$lambda2$1 INSTANCE = new ComposableSingletons$ShowMessageViewKt$lambda2$1();

    ComposableSingletons$ShowMessageViewKt$lambda2$1() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // When the change bits show no input changed and the composer allows skipping, the group
        // is jumped over and the icon is not drawn again.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Trace events are recorded only while a composition trace is running, and start and end
        // are paired in the same checks.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1237441592, changed, -1, "com.mirotra.customer.core.messages.views.ComposableSingletons$ShowMessageViewKt.lambda-2.<anonymous> (ShowMessageView.kt:135)");
        }
        // The empty string gives the icon no accessibility label.
        IconKt.Icon(e0.a_2.a(Icons.Filled), "", null, 0L, composer, 48, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
