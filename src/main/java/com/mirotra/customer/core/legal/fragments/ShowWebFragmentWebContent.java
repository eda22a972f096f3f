/*
 * Draws the loaded page for ShowWebInfo as a column over the window_background colour with two
 * children. The first is an inner column that takes the leftover height, scrolls vertically and
 * holds TextHtml with the view model's current html; the second is a full-width row holding
 * ButtonOk. Each of the three layout nodes is built the same way by hand: a measure policy, a pair
 * of replaceable groups, node creation or reuse, policy, locals and key hash set through Updater,
 * the modifier applied, then a content group. The scroll state, fragment and view model come from
 * ShowWebInfo through the constructor.
 */
package com.mirotra.customer.core.legal.fragments;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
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

import com.mirotra.customer.core.legal.models.LegalViewModel;
import com.yumasoft.ypos.toki.customer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Scrollable page text with the OK button below it.
final class ShowWebFragmentWebContent extends Lambda implements Function3 {
    /**
     * Owned by ShowWebInfo, so the scroll position survives when this block leaves the composition
     * and enters it again.
     */
    final ScrollState $scrollState;
    /**
     * Supplies TextHtml and ButtonOk, which are methods of the fragment.
     */
    final ShowWebFragment $fragment;
    /**
     * Read on each composition for the html text.
     */
    final LegalViewModel $viewModel;

    ShowWebFragmentWebContent(ScrollState scrollState, ShowWebFragment showWebFragment, LegalViewModel legalViewModel) {
        super(3);
        this.$scrollState = scrollState;
        this.$fragment = showWebFragment;
        this.$viewModel = legalViewModel;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        invoke((AnimatedVisibilityScope) o, (Composer) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }

    /**
     * There is no skip branch, so every call rebuilds all three nodes; any skipping is left to
     * TextHtml.
     */
    public final void invoke(AnimatedVisibilityScope $this$AnimatedVisibility, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1290317828, changed, -1, "com.mirotra.customer.core.legal.fragments.ShowLegalInfoFragment.ShowWebInfo.<anonymous> (ShowLegalInfoFragment.kt:123)");
        }
        Modifier.Companion modifierCompanion = Modifier.Companion;
        // The outer column gets only a background; its size comes from the constraints it is
        // given.
        Modifier background = BackgroundKt.background(modifierCompanion, ColorResources_androidKt.colorResource(R.color.window_background, composer, 6), null, 2, null);
        ScrollState scrollState = this.$scrollState;
        ShowWebFragment showWebFragment = this.$fragment;
        LegalViewModel legalViewModel = this.$viewModel;
        // This group, the next replaceable group, the node and the content group are closed by the
        // last four end calls in this method, after the row.
        composer.startReplaceableGroup(-483455358);
        Arrangement arrangement = Arrangement.INSTANCE;
        Arrangement.Vertical topArrangement = arrangement.getTop();
        Alignment.Companion alignment = Alignment.Companion;
        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(topArrangement, alignment.getStart(), composer, 0);
        composer.startReplaceableGroup(-1323940314);
        int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
        ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
        Function0 columnConstructor = nodeFactory.getConstructor();
        Function3 columnUpdate = LayoutKt.modifierMaterializerOf(background);
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(columnConstructor);
        } else {
            composer.useNode();
        }
        Composer columnUpdater = Updater.constructor(composer);
        Updater.set(columnUpdater, columnPolicy, nodeFactory.getSetMeasurePolicy());
        Updater.set(columnUpdater, columnLocals, nodeFactory.getSetResolvedCompositionLocals());
        Function2 columnSetHash = nodeFactory.getSetCompositeKeyHash();
        // The key hash is written into the node only on insert or when it differs from the
        // remembered value; the same check repeats for the other two nodes.
        if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), Integer.valueOf(columnKeyHash))) {
            columnUpdater.updateRememberedValue(Integer.valueOf(columnKeyHash));
            columnUpdater.apply(Integer.valueOf(columnKeyHash), columnSetHash);
        }
        // Applies the background modifier to the outer column node.
        columnUpdate.invoke(SkippableUpdater.box(SkippableUpdater.constructor(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        // weight 1 makes this column take the height left after the unweighted row is measured.
        // For example, with 800 dp available and a 66 dp button row, the text column gets 734 dp
        // and scrolls any html taller than that. verticalScroll comes after weight, so the
        // weighted area is the scroll viewport.
        Modifier scrollModifier = ScrollKt.verticalScroll(ColumnScope.weight(ColumnScopeInstance.INSTANCE, modifierCompanion, 1.0F, false, 2, null), scrollState, false, null, false, 14, null);
        // The inner column's groups open here and are closed by the four end calls right after
        // TextHtml, before the row starts.
        composer.startReplaceableGroup(-483455358);
        MeasurePolicy textPolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignment.getStart(), composer, 0);
        composer.startReplaceableGroup(-1323940314);
        int textKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap textLocals = composer.getCurrentCompositionLocalMap();
        Function0 textConstructor = nodeFactory.getConstructor();
        Function3 textUpdate = LayoutKt.modifierMaterializerOf(scrollModifier);
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(textConstructor);
        } else {
            composer.useNode();
        }
        Composer textUpdater = Updater.constructor(composer);
        Updater.set(textUpdater, textPolicy, nodeFactory.getSetMeasurePolicy());
        Updater.set(textUpdater, textLocals, nodeFactory.getSetResolvedCompositionLocals());
        Function2 textSetHash = nodeFactory.getSetCompositeKeyHash();
        if (textUpdater.getInserting() || !Intrinsics.areEqual(textUpdater.rememberedValue(), Integer.valueOf(textKeyHash))) {
            textUpdater.updateRememberedValue(Integer.valueOf(textKeyHash));
            textUpdater.apply(Integer.valueOf(textKeyHash), textSetHash);
        }
        textUpdate.invoke(SkippableUpdater.box(SkippableUpdater.constructor(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        // changed = 64 leaves the 0xe bits clear, so TextHtml asks the composer whether the html
        // changed and can skip when it has not.
        showWebFragment.TextHtml(legalViewModel.getHtml(), composer, 64);
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        // The row spans the full width with start arrangement and top alignment; its groups open
        // below and close right after ButtonOk.
        Modifier rowModifier = SizeKt.fillMaxWidth(modifierCompanion, 0.0F, 1, null);
        Alignment.Vertical verticalAlignment = alignment.getTop();
        composer.startReplaceableGroup(693286680);
        MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), verticalAlignment, composer, 48);
        composer.startReplaceableGroup(-1323940314);
        int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
        Function0 rowConstructor = nodeFactory.getConstructor();
        Function3 rowUpdate = LayoutKt.modifierMaterializerOf(rowModifier);
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(rowConstructor);
        } else {
            composer.useNode();
        }
        Composer rowUpdater = Updater.constructor(composer);
        Updater.set(rowUpdater, rowPolicy, nodeFactory.getSetMeasurePolicy());
        Updater.set(rowUpdater, rowLocals, nodeFactory.getSetResolvedCompositionLocals());
        Function2 rowSetHash = nodeFactory.getSetCompositeKeyHash();
        if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), Integer.valueOf(rowKeyHash))) {
            rowUpdater.updateRememberedValue(Integer.valueOf(rowKeyHash));
            rowUpdater.apply(Integer.valueOf(rowKeyHash), rowSetHash);
        }
        rowUpdate.invoke(SkippableUpdater.box(SkippableUpdater.constructor(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
        // ButtonOk fills the row's width itself and is emitted on every call, since it has no skip
        // branch.
        showWebFragment.ButtonOk(composer, 8);
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        // These four end calls close the outer column's content group, its node and the two groups
        // opened before the scrolling column.
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
