/*
 * Shows the loading state inside an AnimatedVisibility: a Column that fills the available space,
 * painted in the window background colour and centred on both axes, holding
 * CommonViews.LoadingView with the localized "loading" text. The Column is built step by step on
 * the Composer: it opens replaceable groups, gets a column measure policy, creates or reuses the
 * layout node, and sets the measure policy, composition locals and key hash. It then applies the
 * modifier, emits the content, and closes the node and groups in reverse order. Each start call
 * needs its matching end, or the composer's slot table goes out of step.
 */
package com.mirotra.customer.core.messages.views;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.mirotra.customer.core.common.helpers.CommonViews;
import com.yumasoft.ypos.toki.customer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Full-size column with a loading indicator on the window background
final class ComposableSingletons$ShowMessageViewKt$lambda1$1 extends Lambda implements Function3 {
    public static final ComposableSingletons$ShowMessageViewKt$lambda1$1 INSTANCE = new ComposableSingletons$ShowMessageViewKt$lambda1$1();

    ComposableSingletons$ShowMessageViewKt$lambda1$1() {
        super(3);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((AnimatedVisibilityScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(AnimatedVisibilityScope animatedVisibilityScope, Composer composer, int changed) {
        // The AnimatedVisibility receiver must not be null.
        Intrinsics.checkNotNullParameter(animatedVisibilityScope, "$this$AnimatedVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(919286023, changed, -1, "com.mirotra.customer.core.messages.views.ComposableSingletons$ShowMessageViewKt.lambda-1.<anonymous> (ShowMessageView.kt:108)");
        }
        // The background colour comes from resources, and fillMaxSize with fraction 1.0 makes the
        // column take all the space it is offered.
        Modifier modifier = SizeKt.fillMaxSize(BackgroundKt.background(Modifier.Companion, ColorResources_androidKt.colorResource(R.color.window_background, composer, 6), null, 2, null), 0.0f, 1, null);
        Arrangement.HorizontalOrVertical verticalArrangement = Arrangement.INSTANCE.getCenter();
        Alignment.Horizontal horizontalAlignment = Alignment.Companion.getCenterHorizontally();
        // This group stays open until the last endReplaceableGroup below, and the one opened next
        // is closed by the one just before it.
        composer.startReplaceableGroup(-483455358);
        MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 54);
        composer.startReplaceableGroup(-1323940314);
        int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
        ComposeUiNode.Companion node = ComposeUiNode.Companion;
        Function0 nodeFactory = node.getConstructor();
        Function3 materializer = LayoutKt.modifierMaterializerOf(modifier);
        // A composer whose applier is not an Applier is reported as invalid before any node is
        // touched.
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // On first composition a new layout node is created from the constructor; on recomposition
        // the existing node is reused.
        if (composer.getInserting()) {
            composer.createNode(nodeFactory);
        } else {
            composer.useNode();
        }
        Composer updater = Updater.constructor(composer);
        Updater.set(updater, measurePolicy, node.getSetMeasurePolicy());
        Updater.set(updater, localMap, node.getSetResolvedCompositionLocals());
        Function2 setCompositeKeyHash = node.getSetCompositeKeyHash();
        // The key hash is stored as a remembered value and pushed to the node only when inserting
        // or when it differs, which avoids writes on unchanged recompositions.
        if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
            updater.updateRememberedValue(Integer.valueOf(compositeKeyHash));
            updater.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
        }
        // Applies the modifier chain to the node before the children are emitted.
        materializer.invoke(SkippableUpdater.box(SkippableUpdater.constructor(composer)), composer, 0);
        // This group wraps only the column content and is closed right after LoadingView.
        composer.startReplaceableGroup(2058660585);
        ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
        // The "loading" text is resolved from string resources in the current composition, so it
        // follows the device locale.
        CommonViews.INSTANCE.LoadingView(StringResources_androidKt.stringResource(R.string.loading, composer, 6), false, composer, 432);
        composer.endReplaceableGroup();
        // endNode closes the node opened by startReusableNode before the two outer groups are
        // closed.
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
