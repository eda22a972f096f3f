package com.mirotra.customer.core.legal.fragments;

import androidx.compose.foundation.layout.i_2;

import com.mirotra.customer.core.common.helpers.LoadingViews;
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

import w.a_2;

// Shown while the page content is still empty.
final class ShowWebFragmentEmptyContent extends Lambda implements Function3 {
    final String $title;

    ShowWebFragmentEmptyContent(String title) {
        super(3);
        this.$title = title;
    }

    public final void invoke(d_2 AnimatedVisibility, k_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(AnimatedVisibility, "$this$AnimatedVisibility");
        if (n_2.G()) {
            n_2.S(-940230195, changed, -1, "com.mirotra.customer.core.legal.fragments.ShowLegalInfoFragment.ShowWebInfo.<anonymous> (ShowLegalInfoFragment.kt:112)");
        }
        // Background uses R.color.window_background so the loading state matches the page layer's
        // background.
        g_2 modifier = i_2.e(androidx.compose.foundation.c_2.b(g_2.a_5, q1.b_2.a(R.color.window_background, composer, 6), null, 2, null), 0.0F, 1, null);
        a_2.e_2 verticalArrangement = a_2.a.b();
        s0.b_2.b_3 horizontalAlignment = s0.b_2.a.e();
        String title = this.$title;
        // The three f calls and the r call below are closed by the N, O, N, N sequence after
        // LoadingScreen. Keep both sides in step when adding children.
        composer.f(-483455358);
        y_2 measurePolicy = w.i_2.a(verticalArrangement, horizontalAlignment, composer, 54);
        composer.f(-1323940314);
        int compositeKeyHash = g0.i_2.a(composer, 0);
        v_2 localMap = composer.C();
        n1.g_2.a_2 nodeFactory = n1.g_2.x0;
        Function0 constructor = nodeFactory.a();
        Function3 skippableUpdate = l1.q_2.a(modifier);
        // Runs g0.i_2.c() whenever t() is not an e_2, before any node work.
        if (!(composer.t() instanceof e_2)) {
            g0.i_2.c();
        }
        composer.r();
        // A new node is built from the constructor only when m() holds. Otherwise F() is called
        // and the existing node is reused.
        if (composer.m()) {
            composer.c(constructor);
        } else {
            composer.F();
        }
        k_2 updater = s3_2.a(composer);
        s3_2.b(updater, measurePolicy, nodeFactory.c());
        s3_2.b(updater, localMap, nodeFactory.e());
        Function2 setCompositeKeyHash = nodeFactory.b();
        // The hash is written only on insert or when the stored value differs, so an unchanged
        // compositeKeyHash causes no write.
        if (updater.m() || !Intrinsics.areEqual(updater.g(), Integer.valueOf(compositeKeyHash))) {
            updater.G(Integer.valueOf(compositeKeyHash));
            updater.D(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
        }
        skippableUpdate.invoke(o2_2.a(o2_2.b(composer)), composer, 0);
        composer.f(2058660585);
        w.k_2 columnScope = w.k_2.a;
        // Shows the document title in the loading screen with the flag set to true.
        LoadingViews.INSTANCE.LoadingScreen(title, true, composer, 432);
        composer.N();
        composer.O();
        composer.N();
        composer.N();
        if (n_2.G()) {
            n_2.R();
        }
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        invoke((d_2) o, (k_2) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }
}
