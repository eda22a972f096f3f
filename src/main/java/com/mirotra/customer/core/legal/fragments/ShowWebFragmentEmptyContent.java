/*
 * Draws the loading state for ShowWebInfo: a column that fills the available size over the
 * window_background colour and centres a LoadingScreen showing the captured title. The column node
 * is built directly with composer calls. First a measure policy is made from the centred
 * arrangement and alignment. Then the node is created or reused, its policy, composition locals
 * and key hash are set, the modifier is applied, and LoadingScreen is emitted as its only child.
 */
package com.mirotra.customer.core.legal.fragments;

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

import com.mirotra.customer.core.common.helpers.LoadingViews;
import com.yumasoft.ypos.toki.customer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Shown while the page content is still empty.
final class ShowWebFragmentEmptyContent extends Lambda implements Function3 {
    /**
     * The title that ShowWebInfo supplies when it builds this lambda; it stays fixed for the
     * lambda's lifetime.
     */
    final String $title;

    ShowWebFragmentEmptyContent(String title) {
        super(3);
        this.$title = title;
    }

    /**
     * There is no skip branch, so the column and LoadingScreen are emitted on every call that
     * reaches this point.
     */
    public final void invoke(AnimatedVisibilityScope $this$AnimatedVisibility, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-940230195, changed, -1, "com.mirotra.customer.core.legal.fragments.ShowLegalInfoFragment.ShowWebInfo.<anonymous> (ShowLegalInfoFragment.kt:112)");
        }
        // background comes before fillMaxSize in the chain, so the background covers the whole
        // filled area.
        Modifier modifier = SizeKt.fillMaxSize(BackgroundKt.background(Modifier.Companion, ColorResources_androidKt.colorResource(R.color.window_background, composer, 6), null, 2, null), 0.0F, 1, null);
        Arrangement.HorizontalOrVertical verticalArrangement = Arrangement.INSTANCE.getCenter();
        Alignment.Horizontal horizontalAlignment = Alignment.Companion.getCenterHorizontally();
        String title = this.$title;
        // The three startReplaceableGroup calls and the startReusableNode call below are closed by
        // the endReplaceableGroup, endNode, endReplaceableGroup, endReplaceableGroup sequence after
        // LoadingScreen. Keep both sides in step when adding children.
        composer.startReplaceableGroup(-483455358);
        // The centred vertical arrangement and the centred horizontal alignment place
        // LoadingScreen in the middle of the column on both axes.
        MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 54);
        composer.startReplaceableGroup(-1323940314);
        // This hash is written into the node below only on insert, or when it differs from the
        // value remembered last time.
        int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
        ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
        Function0 constructor = nodeFactory.getConstructor();
        Function3 skippableUpdate = LayoutKt.modifierMaterializerOf(modifier);
        // Runs ComposablesKt.invalidApplier() whenever getApplier() is not an Applier, before any
        // node work.
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // A new node is built from the constructor only when getInserting() holds. Otherwise
        // useNode() is called and the existing node is reused.
        if (composer.getInserting()) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }
        Composer updater = Updater.constructor(composer);
        // Updater.set pushes each value into the node when the node is first created or when the
        // value changes.
        Updater.set(updater, measurePolicy, nodeFactory.getSetMeasurePolicy());
        Updater.set(updater, localMap, nodeFactory.getSetResolvedCompositionLocals());
        Function2 setCompositeKeyHash = nodeFactory.getSetCompositeKeyHash();
        if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
            updater.updateRememberedValue(Integer.valueOf(compositeKeyHash));
            updater.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
        }
        // Applies the column modifier (background and size) to the node that was just created or
        // reused.
        skippableUpdate.invoke(SkippableUpdater.box(SkippableUpdater.constructor(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
        // The title is the only caller-supplied value; the other arguments are fixed here.
        LoadingViews.INSTANCE.LoadingScreen(title, true, composer, 432);
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        invoke((AnimatedVisibilityScope) o, (Composer) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }
}
