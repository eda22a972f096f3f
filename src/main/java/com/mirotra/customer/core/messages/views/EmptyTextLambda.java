package com.mirotra.customer.core.messages.views;

import c0.s0_2;

import g0.k_2;
import g0.n_2;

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
        invoke((k_2) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(k_2 composer, int changed) {
        // Skips the body when the masked change flags show nothing changed and the composer allows
        // skipping. In that case no trace is started.
        if ((changed & 11) == 2 && composer.s()) {
            composer.y();
            return;
        }
        // The trace start and end are guarded by the same check, so they stay paired.
        if (n_2.G()) {
            n_2.S(-1237441592, changed, -1, "com.mirotra.customer.core.messages.views.ComposableSingletons$ShowMessageViewKt.lambda-2.<anonymous> (ShowMessageView.kt:135)");
        }
        s0_2.b(e0.a_2.a(d0.a_2.a), "", null, 0L, composer, 48, 12);
        if (n_2.G()) {
            n_2.R();
        }
    }
}
