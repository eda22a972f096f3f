package com.mirotra.customer.core.messages.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import c0.o1_2;

import g0.d3_2;
import g0.i1_2;
import g0.k_2;
import g0.o2_2;
import g0.s3_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Renders a composition written the way the first-commit composables are (a remembered state, the
 * inline Column pattern, Text, Button, AnimatedVisibility and the message screen's icon lambda)
 * through the Compose stand-in into a ComposeView.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeViewTest {

    private static void text(String text, k_2 composer) {
        o1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }

    private static void column(k_2 composer, Runnable children) {
        composer.f(-483455358);
        l1.y_2 policy = w.i_2.a(w.a_2.a.b(), s0.b_2.a.e(), composer, 54);
        composer.f(-1323940314);
        n1.g_2.a_2 nodeFactory = n1.g_2.x0;
        gh.q_2 materializer = l1.q_2.a(androidx.compose.foundation.layout.i_2.e(s0.g_2.a_5, 0.0F, 1, null));
        composer.r();
        if (composer.m()) {
            composer.c(nodeFactory.a());
        } else {
            composer.F();
        }
        s3_2.b(s3_2.a(composer), policy, nodeFactory.c());
        materializer.e(o2_2.a(o2_2.b(composer)), composer, 0);
        composer.f(2058660585);
        children.run();
        composer.N();
        composer.O();
        composer.N();
        composer.N();
    }

    private static gh.p_2 screen() {
        return o0.c_2.c(7, true, (gh.p_2) (composerArg, changed) -> {
            k_2 composer = (k_2) composerArg;
            composer.f(1);
            Object remembered = composer.g();
            if (remembered == k_2.a.a()) {
                remembered = d3_2.g(Boolean.TRUE, null, 2, null);
                composer.G(remembered);
            }
            i1_2 shown = (i1_2) remembered;
            composer.N();
            column(composer, () -> {
                text("Title", composer);
                gh.a_2 toggle = () -> {
                    shown.setValue(!(Boolean) shown.getValue());
                    return Unit.INSTANCE;
                };
                c0.l_2.a(toggle, null, false, null, null, null, null, null, null, o0.c_2.b(composer, 8, true, (gh.q_2) (scope, label, flags) -> {
                    text("Toggle", (k_2) label);
                    return Unit.INSTANCE;
                }), composer, 805306368, 510);
                r.c_2.e((Boolean) shown.getValue(), null, null, null, null, o0.c_2.b(composer, 9, true, (gh.q_2) (scope, details, flags) -> {
                    text("Details", (k_2) details);
                    ComposableSingletons$ShowMessageViewKt$lambda2$1.INSTANCE.invoke(details, 0);
                    return Unit.INSTANCE;
                }), composer, 196608, 30);
            });
            return Unit.INSTANCE;
        });
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private static String shown(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        StringBuilder shown = new StringBuilder();
        for (View view : views) {
            if (view instanceof Button) {
                shown.append("[").append(((Button) view).getText()).append("]");
            } else if (view instanceof TextView) {
                shown.append(((TextView) view).getText()).append(";");
            } else if (view instanceof ImageView) {
                shown.append("icon;");
            }
        }
        return shown.toString();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    @Test
    public void showsContentAndRecomposesWhenAClickChangesTheRememberedState() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        ComposeView view = new ComposeView(controller.get(), null, 0, 6, null);
        view.setContent(screen());
        controller.get().setContentView(view);
        controller.start().resume().visible();
        assertEquals("Title;[Toggle]Details;icon;", shown(view));
        TextView title = find(view, TextView.class);

        find(view, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Title;[Toggle]", shown(view));
        assertSame(title, find(view, TextView.class));

        find(view, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Title;[Toggle]Details;icon;", shown(view));
    }
}
