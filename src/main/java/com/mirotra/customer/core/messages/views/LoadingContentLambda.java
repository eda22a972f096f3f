package com.mirotra.customer.core.messages.views;

import androidx.compose.foundation.c_2;
import androidx.compose.foundation.layout.i_2;

import com.mirotra.customer.core.common.helpers.CommonViews;
import com.yumasoft.ypos.toki.customer.R;

import g0.e_2;
import g0.k_2;
import g0.n_2;
import g0.o2_2;
import g0.s3_2;
import g0.v_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import l1.y_2;

import r.d_2;

import s0.g_2;

// Full-size column with a loading indicator on the window background
final class ComposableSingletons$ShowMessageViewKt$lambda1$1 extends Lambda implements Function3 {
    public static final ComposableSingletons$ShowMessageViewKt$lambda1$1 INSTANCE = new ComposableSingletons$ShowMessageViewKt$lambda1$1();

    ComposableSingletons$ShowMessageViewKt$lambda1$1() {
        super(3);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((d_2) scope, (k_2) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Runs as AnimatedVisibility content; the scope parameter is only checked for null.
     */
    public final void invoke(d_2 animatedVisibilityScope, k_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(animatedVisibilityScope, "$this$AnimatedVisibility");
        // The trace start is guarded by the same check as the trace end after the content, so the
        // two stay paired.
        if (n_2.G()) {
            n_2.S(919286023, changed, -1, "com.mirotra.customer.core.messages.views.ComposableSingletons$ShowMessageViewKt.lambda-1.<anonymous> (ShowMessageView.kt:108)");
        }
        g_2 modifier = i_2.e(c_2.b(g_2.a_5, q1.b_2.a(R.color.window_background, composer, 6), null, 2, null), 0.0f, 1, null);
        w.a_2.e_2 verticalArrangement = w.a_2.a.b();
        s0.b_2.b_3 horizontalAlignment = s0.b_2.a.e();
        // Each start call here has a matching end call after the content, closed in reverse order.
        // Changing one without its partner unbalances the composer's groups.
        composer.f(-483455358);
        y_2 measurePolicy = w.i_2.a(verticalArrangement, horizontalAlignment, composer, 54);
        composer.f(-1323940314);
        int compositeKeyHash = g0.i_2.a(composer, 0);
        v_2 localMap = composer.C();
        n1.g_2.a_2 node = n1.g_2.x0;
        Function0 nodeFactory = node.a();
        Function3 materializer = l1.q_2.a(modifier);
        // Checks the type of the composer's applier before a layout node is emitted.
        if (!(composer.t() instanceof e_2)) {
            g0.i_2.c();
        }
        composer.r();
        // A new node is created only while inserting. Otherwise the existing node is reused.
        if (composer.m()) {
            composer.c(nodeFactory);
        } else {
            composer.F();
        }
        k_2 updater = s3_2.a(composer);
        s3_2.b(updater, measurePolicy, node.c());
        s3_2.b(updater, localMap, node.e());
        Function2 setCompositeKeyHash = node.b();
        // The composite key hash is written only while inserting or when it differs from the
        // stored value, which avoids redundant updates.
        if (updater.m() || !Intrinsics.areEqual(updater.g(), Integer.valueOf(compositeKeyHash))) {
            updater.G(Integer.valueOf(compositeKeyHash));
            updater.D(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
        }
        materializer.invoke(o2_2.a(o2_2.b(composer)), composer, 0);
        composer.f(2058660585);
        w.k_2 columnScope = w.k_2.a;
        CommonViews.INSTANCE.LoadingView(q1.g_2.a(R.string.loading, composer, 6), false, composer, 432);
        composer.N();
        composer.O();
        composer.N();
        composer.N();
        if (n_2.G()) {
            n_2.R();
        }
    }
}
