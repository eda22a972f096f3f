package com.mirotra.customer.core.messages.views;

import androidx.core.text.HtmlCompat;

import com.mirotra.customer.core.common.helpers.HtmlConverter;
import com.mirotra.customer.core.messages.models.MessageDetailViewModel;

import g0.k_2;
import g0.m2_2;
import g0.o2_2;
import g0.s3_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The message screen: a close button, the loading view while the message loads, then its HTML
 * body, or its text when it has no HTML.
 */
public final class ShowMessageViewKt {

    private ShowMessageViewKt() {
    }

    public static void ShowMessageView(MessageDetailViewModel viewModel, Function0 onClose, k_2 composer, int changed) {
        k_2 $composer = composer.p(-1508023532);
        column($composer, () -> {
            c0.l_2.a(onClose, null, false, null, null, null, null, null, null, o0.c_2.b($composer, 1260512297, true, (Function3) (scope, buttonComposer, flags) -> {
                ComposableSingletons$ShowMessageViewKt.INSTANCE.getLambda2().invoke(buttonComposer, 0);
                return Unit.INSTANCE;
            }), $composer, 805306368, 510);
            r.c_2.e(viewModel.isLoading(), null, null, null, null, ComposableSingletons$ShowMessageViewKt.INSTANCE.getLambda1(), $composer, 196608, 30);
            r.c_2.e(!viewModel.isLoading(), null, null, null, null, o0.c_2.b($composer, -330787114, true, (Function3) (scope, bodyComposer, flags) -> {
                String html = viewModel.getHtmlBody();
                CharSequence body = html.length() > 0 ? HtmlConverter.INSTANCE.toAnnotatedString(HtmlCompat.fromHtml(html, 0)) : viewModel.getText();
                c0.o1_2.c(body, androidx.compose.foundation.layout.f_2.h(s0.g_2.a_5, g2.h_2.j(16)), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, null, (k_2) bodyComposer, 48, 0, 262140);
                return Unit.INSTANCE;
            }), $composer, 196608, 30);
        });
        m2_2 scope = $composer.v();
        if (scope != null) {
            scope.a((Function2) (rerunComposer, flags) -> {
                ShowMessageView(viewModel, onClose, (k_2) rerunComposer, g0.c2_2.a(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /** A full-size column of the children (the inline Column of Compose). */
    private static void column(k_2 composer, Runnable children) {
        composer.f(-483455358);
        l1.y_2 measurePolicy = w.i_2.a(w.a_2.a.e(), s0.b_2.a.h(), composer, 0);
        composer.f(-1323940314);
        n1.g_2.a_2 node = n1.g_2.x0;
        Function3 materializer = l1.q_2.a(androidx.compose.foundation.layout.i_2.e(s0.g_2.a_5, 0.0F, 1, null));
        composer.r();
        if (composer.m()) {
            composer.c(node.a());
        } else {
            composer.F();
        }
        s3_2.b(s3_2.a(composer), measurePolicy, node.c());
        materializer.invoke(o2_2.a(o2_2.b(composer)), composer, 0);
        composer.f(2058660585);
        children.run();
        composer.N();
        composer.O();
        composer.N();
        composer.N();
    }
}
