package com.mirotra.customer.core.legal.fragments;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;

import com.mirotra.customer.core.legal.models.LegalViewModel;
import com.yumasoft.ypos.toki.customer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import l1.y_2;

import r.d_2;

import s0.g_2;

import t.e0_2;
import t.f0_2;

import w.a_2;
import w.g0_2;
import w.i_2;
import w.j_2;

// Scrollable page text with the OK button below it.
final class ShowWebFragmentWebContent extends Lambda implements Function3 {
    final f0_2 $scrollState;
    /**
     * The fragment whose TextHtml and ButtonOk produce this layer's content.
     */
    final ShowWebFragment $this_ShowLegalInfoFragment;
    final LegalViewModel $viewModel;

    ShowWebFragmentWebContent(f0_2 scrollState, ShowWebFragment showWebFragment, LegalViewModel legalViewModel) {
        super(3);
        this.$scrollState = scrollState;
        this.$this_ShowLegalInfoFragment = showWebFragment;
        this.$viewModel = legalViewModel;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        invoke((d_2) o, (Composer) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(d_2 $this$AnimatedVisibility, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1290317828, changed, -1, "com.mirotra.customer.core.legal.fragments.ShowLegalInfoFragment.ShowWebInfo.<anonymous> (ShowLegalInfoFragment.kt:123)");
        }
        g_2.a_2 modifierCompanion = g_2.a_5;
        g_2 background = androidx.compose.foundation.c_2.b(modifierCompanion, q1.b_2.a(R.color.window_background, composer, 6), null, 2, null);
        f0_2 scrollState = this.$scrollState;
        ShowWebFragment showWebFragment = this.$this_ShowLegalInfoFragment;
        LegalViewModel legalViewModel = this.$viewModel;
        composer.startReplaceableGroup(-483455358);
        a_2 arrangement = a_2.a;
        a_2.k_2 topArrangement = arrangement.e();
        s0.b_2.a_2 alignment = s0.b_2.a;
        y_2 columnPolicy = i_2.a(topArrangement, alignment.h(), composer, 0);
        composer.startReplaceableGroup(-1323940314);
        int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
        n1.g_2.a_2 nodeFactory = n1.g_2.x0;
        Function0 columnConstructor = nodeFactory.a();
        Function3 columnUpdate = l1.q_2.a(background);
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
        Updater.set(columnUpdater, columnPolicy, nodeFactory.c());
        Updater.set(columnUpdater, columnLocals, nodeFactory.e());
        Function2 columnSetHash = nodeFactory.b();
        // Same rule as the other layouts: the hash is written only on insert or when it changed.
        if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), Integer.valueOf(columnKeyHash))) {
            columnUpdater.updateRememberedValue(Integer.valueOf(columnKeyHash));
            columnUpdater.apply(Integer.valueOf(columnKeyHash), columnSetHash);
        }
        columnUpdate.invoke(SkippableUpdater.box(SkippableUpdater.constructor(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        // Only this inner column gets the scroll state. The button row is added after the column
        // is closed, so it stays in place while the text scrolls.
        g_2 scrollModifier = e0_2.d(j_2.c(w.k_2.a, modifierCompanion, 1.0F, false, 2, null), scrollState, false, null, false, 14, null);
        composer.startReplaceableGroup(-483455358);
        y_2 textPolicy = i_2.a(arrangement.e(), alignment.h(), composer, 0);
        composer.startReplaceableGroup(-1323940314);
        int textKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap textLocals = composer.getCurrentCompositionLocalMap();
        Function0 textConstructor = nodeFactory.a();
        Function3 textUpdate = l1.q_2.a(scrollModifier);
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
        Updater.set(textUpdater, textPolicy, nodeFactory.c());
        Updater.set(textUpdater, textLocals, nodeFactory.e());
        Function2 textSetHash = nodeFactory.b();
        if (textUpdater.getInserting() || !Intrinsics.areEqual(textUpdater.rememberedValue(), Integer.valueOf(textKeyHash))) {
            textUpdater.updateRememberedValue(Integer.valueOf(textKeyHash));
            textUpdater.apply(Integer.valueOf(textKeyHash), textSetHash);
        }
        textUpdate.invoke(SkippableUpdater.box(SkippableUpdater.constructor(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        // Takes the HTML as it is at this render. A later change to the view model reaches here
        // only through a new run.
        showWebFragment.TextHtml(legalViewModel.getHtml(), composer, 64);
        // Closes the scrolling text column. It must finish before the row begins, or the button
        // would be nested inside the scrolled content.
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        g_2 rowModifier = androidx.compose.foundation.layout.i_2.g(modifierCompanion, 0.0F, 1, null);
        s0.b_2.c_2 verticalAlignment = alignment.a();
        composer.startReplaceableGroup(693286680);
        y_2 rowPolicy = w.e0_2.a(arrangement.d(), verticalAlignment, composer, 48);
        composer.startReplaceableGroup(-1323940314);
        int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
        Function0 rowConstructor = nodeFactory.a();
        Function3 rowUpdate = l1.q_2.a(rowModifier);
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
        Updater.set(rowUpdater, rowPolicy, nodeFactory.c());
        Updater.set(rowUpdater, rowLocals, nodeFactory.e());
        Function2 rowSetHash = nodeFactory.b();
        if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), Integer.valueOf(rowKeyHash))) {
            rowUpdater.updateRememberedValue(Integer.valueOf(rowKeyHash));
            rowUpdater.apply(Integer.valueOf(rowKeyHash), rowSetHash);
        }
        rowUpdate.invoke(SkippableUpdater.box(SkippableUpdater.constructor(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        g0_2 rowScope = g0_2.a;
        // The OK button is the row's only child.
        showWebFragment.ButtonOk(composer, 8);
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        // Closes the row and then the outer column, in reverse order of opening.
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
