package com.mirotra.customer.core.messages.views;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.ButtonKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;
import androidx.core.text.HtmlCompat;

import com.mirotra.customer.core.common.helpers.HtmlConverter;
import com.mirotra.customer.core.messages.models.MessageDetailViewModel;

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

    public static void ShowMessageView(MessageDetailViewModel viewModel, Function0 onClose, Composer composer, int changed) {
        Composer $composer = composer.startRestartGroup(-1508023532);
        column($composer, () -> {
            ButtonKt.Button(onClose, null, false, null, null, null, null, null, null, ComposableLambdaKt.composableLambda($composer, 1260512297, true, (Function3) (scope, buttonComposer, flags) -> {
                ComposableSingletons$ShowMessageViewKt.INSTANCE.getLambda2().invoke(buttonComposer, 0);
                return Unit.INSTANCE;
            }), $composer, 805306368, 510);
            AnimatedVisibilityKt.AnimatedVisibility(viewModel.isLoading(), null, null, null, null, ComposableSingletons$ShowMessageViewKt.INSTANCE.getLambda1(), $composer, 196608, 30);
            AnimatedVisibilityKt.AnimatedVisibility(!viewModel.isLoading(), null, null, null, null, ComposableLambdaKt.composableLambda($composer, -330787114, true, (Function3) (scope, bodyComposer, flags) -> {
                String html = viewModel.getHtmlBody();
                CharSequence body = html.length() > 0 ? HtmlConverter.INSTANCE.toAnnotatedString(HtmlCompat.fromHtml(html, 0)) : viewModel.getText();
                TextKt.Text(body, PaddingKt.padding(Modifier.Companion, Dp.constructor(16)), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, null, (Composer) bodyComposer, 48, 0, 262140);
                return Unit.INSTANCE;
            }), $composer, 196608, 30);
        });
        ScopeUpdateScope scope = $composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((Function2) (rerunComposer, flags) -> {
                ShowMessageView(viewModel, onClose, (Composer) rerunComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /** A full-size column of the children (the inline Column of Compose). */
    private static void column(Composer composer, Runnable children) {
        composer.startReplaceableGroup(-483455358);
        MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
        composer.startReplaceableGroup(-1323940314);
        ComposeUiNode.Companion node = ComposeUiNode.Companion;
        Function3 materializer = LayoutKt.modifierMaterializerOf(SizeKt.fillMaxSize(Modifier.Companion, 0.0F, 1, null));
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(node.getConstructor());
        } else {
            composer.useNode();
        }
        Updater.set(Updater.constructor(composer), measurePolicy, node.getSetMeasurePolicy());
        materializer.invoke(SkippableUpdater.box(SkippableUpdater.constructor(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        children.run();
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
    }
}
