/*
 * Hosts the add-card flow in a Compose view built in onCreateView, driven by a store id kept in
 * the fragment's argument bundle. WebViewContent creates a PaymentViewModel, puts OpenWebView
 * inside a Scaffold and registers a side effect that submits for the store after each composition.
 * OpenWebView chooses between three animated panes by reading the view model: a loading pane while
 * there is no URL and no result, the embedded web page once a URL exists, and a result pane with
 * success or error text, plus cancel and retry buttons after a failure. ButtonForAction draws the
 * shared styled button used by that result pane.
 */
package com.mirotra.customer.core.payment.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.ButtonColors;
import androidx.compose.material.ButtonDefaults;
import androidx.compose.material.ButtonKt;
import androidx.compose.material.ScaffoldKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.payment.models.PaymentViewModel;
import com.yumasoft.ypos.toki.customer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * {@link WebViewAddCardFragment} is a {@link BaseFragment} that shows a web view with the form for adding a payment card.
 */
public final class WebViewAddCardFragment extends BaseFragment {
    public static final int NO_VALUE = 0;

    /**
     * Holds the factory used by newInstance.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Used both as the fragment tag and as the tag for every log line from the web view client.
     */
    private final String logTag = "AddCardFragment";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * store id then comes back from the saved argument bundle.
     */
    public WebViewAddCardFragment() {
        super();
    }

    /**
     * Stores the id in the argument bundle rather than a field so it survives fragment recreation;
     * a null id is stored as null and later makes the content compose nothing.
     */
    public WebViewAddCardFragment(String storeId){
        super();
        Bundle args = new Bundle();
        args.putString("storeId", storeId);
        setArguments(args);
    }

    /**
     * Static accessor that lets the web view client in this package log under the fragment's tag.
     */
    public static final String getLogTag(WebViewAddCardFragment fragment) {
        return fragment.logTag;
    }

    /**
     * requireArguments throws IllegalStateException when no bundle was set, as with the
     * no-argument constructor; when the bundle lacks the key, this returns null.
     */
    public static final String getStoreId(WebViewAddCardFragment fragment) {
        return fragment.requireArguments().getString("storeId");
    }

    public static final Fragment newInstance(String storeId) {
        return Companion.create(storeId);
    }

    @Override
    protected String getFragmentTag() {
        return logTag;
    }

    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    public final void WebViewContent(FragmentActivity activity, String storeId, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(storeId, "storeId");
        Composer $composer2 = $composer.startRestartGroup(-1230169867);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1230169867, $changed, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.WebViewContent (WebViewAddCardFragment.kt:90)");
        }
        // Constructed on every execution of this function and handed to both the scaffold content
        // and the submit effect, so the two always share the same instance.
        PaymentViewModel viewModel = new PaymentViewModel();
        final class ScaffoldContent extends Lambda implements Function3 {
            public final void invoke(PaddingValues padding, Composer $composer3, int $changed3) {
                Intrinsics.checkNotNullParameter(padding, "it");
                // When the change flags show the padding is unchanged and the composer allows
                // skipping, the previous output is kept and OpenWebView is not called again.
                if (($changed3 & 81) == 16 && $composer3.getSkipping()) {
                    $composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-753525709, $changed3, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.WebViewContent.<anonymous> (WebViewAddCardFragment.kt:93)");
                    }
                    // The padding argument is not applied to the content.
                    WebViewAddCardFragment.this.OpenWebView(activity, viewModel, storeId, $composer3, 8);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }

            @Override
            public Object invoke(Object padding, Object composer, Object changed) {
                invoke((PaddingValues) padding, (Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }

            ScaffoldContent() {
                super(3);
            }
        }
        // Only the content slot is supplied; every other Scaffold parameter keeps its default.
        ScaffoldKt.Scaffold(null, null, null, null, null, null, 0, false, null, false, null, 0.0F, 0L, 0L, 0L, 0L, 0L, ComposableLambdaKt.composableLambda($composer2, -753525709, true, new ScaffoldContent()), $composer2, 0, 12582912, 131071);
        // Side effect that asks the view model for the card form
        $composer2.startReplaceableGroup(39139681);
        // The storeId part uses its bits in $changed: if they hold no decision, composer.changed
        // is asked, and if they equal 32, it counts as changed. With $changed 8 from onCreateView,
        // ($changed & 112) is 0, 0 ^ 48 is 48, which is greater than 32, so
        // composer.changed(storeId) decides.
        boolean invalidEffect = $composer2.changed(viewModel) | (((($changed & 112) ^ 48) > 32 && $composer2.changed(storeId)) || ($changed & 48) == 32);
        Object effectValue = $composer2.rememberedValue();
        if (invalidEffect || effectValue == Composer.Companion.getEmpty()) {
            // A new SubmitAction is remembered whenever the view model or store id changes, so the
            // effect always submits with the current pair.
            effectValue = new SubmitAction(viewModel, storeId);
            $composer2.updateRememberedValue(effectValue);
        }
        Function0 effect = (Function0) effectValue;
        $composer2.endReplaceableGroup();
        // SideEffect runs after every successful composition of this function, so submit is called
        // again on each recomposition, not just the first.
        EffectsKt.SideEffect(effect, $composer2, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // endRestartGroup returns null when nothing read here can trigger recomposition; otherwise
        // the scope is given a way to rerun this function.
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            final class WebViewContentRestart extends Lambda implements Function2 {
                public final void invoke(Composer $composer3, int $force) {
                    // Setting the lowest bit with updateChangedFlags forces the restarted call to
                    // recompose rather than skip.
                    WebViewAddCardFragment.this.WebViewContent(activity, storeId, $composer3, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                }

                WebViewContentRestart() {
                    super(2);
                }

                @Override
                public Object invoke(Object composer, Object force) {
                    invoke((Composer) composer, ((Number) force).intValue());
                    return Unit.INSTANCE;
                }
            }
            endRestartGroup.updateScope(new WebViewContentRestart());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void OpenWebView(FragmentActivity activity, PaymentViewModel viewModel, String storeId, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(storeId, "storeId");
        Composer $composer2 = $composer.startRestartGroup(-1691652843);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1691652843, $changed, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.OpenWebView (WebViewAddCardFragment.kt:102)");
        }
        // Starts as true, before any page event, and is later written by PaymentWebViewClient.
        $composer2.startReplaceableGroup(1491845939);
        Object visibleValue = $composer2.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        if (visibleValue == companion.getEmpty()) {
            visibleValue = SnapshotStateKt.mutableStateOf(Boolean.TRUE, null, 2, null);
            $composer2.updateRememberedValue(visibleValue);
        }
        MutableState visible = (MutableState) visibleValue;
        $composer2.endReplaceableGroup();
        // Starts at 0 and is updated by ProgressChromeClient as the page loads.
        $composer2.startReplaceableGroup(1491847768);
        Object progressValue = $composer2.rememberedValue();
        if (progressValue == companion.getEmpty()) {
            progressValue = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0F);
            $composer2.updateRememberedValue(progressValue);
        }
        MutableFloatState progress = (MutableFloatState) progressValue;
        $composer2.endReplaceableGroup();
        $composer2.startReplaceableGroup(1491849839);
        Object errorValue = $composer2.rememberedValue();
        if (errorValue == companion.getEmpty()) {
            // This value is computed only when its slot is empty, on the first composition, and
            // later progress changes do not recompute it.
            errorValue = SnapshotStateKt.mutableStateOf((progress.getFloatValue() > 0.0F || progress.getFloatValue() > 100.0F) && viewModel.equals(""), null, 2, null);
            $composer2.updateRememberedValue(errorValue);
        }
        MutableState errorState = (MutableState) errorValue;
        $composer2.endReplaceableGroup();
        // The loading pane shows only when there is no error, the URL is empty and there is no
        // result; with URL "" and hasResult false, it is visible.
        AnimatedVisibilityKt.AnimatedVisibility(!((Boolean) errorState.getValue()).booleanValue() && viewModel.getUrl().isEmpty() && !viewModel.hasResult(), null, EnterExitTransitionKt.v(null, null, 3, null), EnterExitTransitionKt.fadeOut(null, 0.0F, 3, null), null, WebViewAddCardSingletons.INSTANCE.getLoadingContent(), $composer2, 200064, 18);
        // Shown for any non-empty URL, so it never overlaps the loading pane, which needs an empty
        // URL.
        AnimatedVisibilityKt.AnimatedVisibility(viewModel.getUrl().length() > 0, null, EnterExitTransitionKt.v(null, null, 3, null), EnterExitTransitionKt.fadeOut(null, 0.0F, 3, null), null, ComposableLambdaKt.composableLambda($composer2, 1464995492, true, new OpenWebViewContent(viewModel, this, storeId, visible, progress, activity)), $composer2, 200064, 18);
        final class ResultContent extends Lambda implements Function3 {
            public final void invoke(AnimatedVisibilityScope $this$AnimatedVisibility, Composer $composer3, int $changed3) {
                Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-358191771, $changed3, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.OpenWebView.<anonymous> (WebViewAddCardFragment.kt:247)");
                }
                Modifier.Companion modifier = Modifier.Companion;
                // Fills the whole pane over the window background so the web view is hidden behind
                // the result.
                Modifier columnModifier = SizeKt.fillMaxSize(BackgroundKt.background(modifier, ColorResources_androidKt.colorResource(R.color.window_background, $composer3, 6), null, 2, null), 0.0F, 1, null);
                Arrangement arrangement = Arrangement.INSTANCE;
                Arrangement.HorizontalOrVertical verticalArrangement = arrangement.getCenter();
                Alignment.Companion alignment = Alignment.Companion;
                Alignment.Horizontal horizontalAlignment = alignment.getCenterHorizontally();
                WebViewAddCardFragment fragment = WebViewAddCardFragment.this;
                PaymentViewModel model = viewModel;
                String id = storeId;
                // Column layout node
                $composer3.startReplaceableGroup(-483455358);
                // Centers the column's children both vertically and horizontally.
                MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, $composer3, 54);
                $composer3.startReplaceableGroup(-1323940314);
                int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer3, 0);
                CompositionLocalMap columnLocals = $composer3.getCurrentCompositionLocalMap();
                ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
                Function0 columnConstructor = nodeFactory.getConstructor();
                Function3 columnContent = LayoutKt.modifierMaterializerOf(columnModifier);
                // The layout node can only be emitted into a UI applier; any other applier fails
                // here.
                if (!($composer3.getApplier() instanceof Applier)) {
                    ComposablesKt.invalidApplier();
                }
                $composer3.startReusableNode();
                // A new layout node is created on first insertion; on later compositions the
                // existing node is reused in place.
                if ($composer3.getInserting()) {
                    $composer3.createNode(columnConstructor);
                } else {
                    $composer3.useNode();
                }
                Composer columnUpdater = Updater.constructor($composer3);
                Updater.set(columnUpdater, columnPolicy, nodeFactory.getSetMeasurePolicy());
                Updater.set(columnUpdater, columnLocals, nodeFactory.getSetResolvedCompositionLocals());
                Function2 columnSetKeyHash = nodeFactory.getSetCompositeKeyHash();
                // The composite key hash is written to the node only on insertion or when it
                // differs from the remembered value, which avoids redundant updates.
                if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), columnKeyHash)) {
                    columnUpdater.updateRememberedValue(columnKeyHash);
                    columnUpdater.apply(columnKeyHash, columnSetKeyHash);
                }
                // Applies the column modifier to the node before its children are emitted.
                columnContent.invoke(SkippableUpdater.box(SkippableUpdater.constructor($composer3)), $composer3, 0);
                $composer3.startReplaceableGroup(2058660585);
                ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
                // Defaults to the success text and check mark; the branch below replaces both for
                // a failed or rejected result.
                String message = fragment.getString(R.string.complete_card_add);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                Painter icon = PainterResources_androidKt.painterResource(R.drawable.check_mark, $composer3, 6);
                $composer3.startReplaceableGroup(62877215);
                // Both failure and rejection use the error text and void icon; only failure also
                // gets the buttons further down.
                if (model.isFailed() || model.isRejected()) {
                    message = fragment.getString(R.string.complete_with_error_card_add);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    icon = PainterResources_androidKt.painterResource(R.drawable.ic_order_status_void_colored, $composer3, 6);
                }
                $composer3.endReplaceableGroup();
                // The icon is drawn in a fixed 125 dp square.
                ImageKt.Image(icon, null, SizeKt.size(modifier, Dp.constructor(125)), null, null, 0.0F, null, $composer3, 440, 120);
                float topPadding = 40;
                // Only the top side gets the 40 dp padding, which separates the text from the
                // icon; the other sides are passed 0.
                TextKt.Text(message, PaddingKt.padding(modifier, 0.0F, Dp.constructor(topPadding), 0.0F, 0.0F, 13, null), ColorResources_androidKt.colorResource(R.color.text_color, $composer3, 6), TextUnitKt.getSp(18), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer3, 3120, 0, 131056);
                // The cancel and retry row is only emitted for a failed result.
                if (model.isFailed()) {
                    Alignment.Vertical verticalAlignment = alignment.getCenterVertically();
                    Modifier rowModifier = PaddingKt.padding(modifier, 0.0F, Dp.constructor(topPadding), 0.0F, 0.0F, 13, null);
                    // Row layout node with the cancel and retry buttons
                    $composer3.startReplaceableGroup(693286680);
                    // Buttons are laid out from the start edge and centered vertically in the row.
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), verticalAlignment, $composer3, 48);
                    $composer3.startReplaceableGroup(-1323940314);
                    int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer3, 0);
                    CompositionLocalMap rowLocals = $composer3.getCurrentCompositionLocalMap();
                    Function0 rowConstructor = nodeFactory.getConstructor();
                    Function3 rowContent = LayoutKt.modifierMaterializerOf(rowModifier);
                    if (!($composer3.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                    }
                    $composer3.startReusableNode();
                    if ($composer3.getInserting()) {
                        $composer3.createNode(rowConstructor);
                    } else {
                        $composer3.useNode();
                    }
                    Composer rowUpdater = Updater.constructor($composer3);
                    Updater.set(rowUpdater, rowPolicy, nodeFactory.getSetMeasurePolicy());
                    Updater.set(rowUpdater, rowLocals, nodeFactory.getSetResolvedCompositionLocals());
                    Function2 rowSetKeyHash = nodeFactory.getSetCompositeKeyHash();
                    if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowKeyHash)) {
                        rowUpdater.updateRememberedValue(rowKeyHash);
                        rowUpdater.apply(rowKeyHash, rowSetKeyHash);
                    }
                    rowContent.invoke(SkippableUpdater.box(SkippableUpdater.constructor($composer3)), $composer3, 0);
                    $composer3.startReplaceableGroup(2058660585);
                    RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                    $composer3.startReplaceableGroup(-641368972);
                    // The cancel handler is rebuilt only when the fragment changes.
                    boolean invalidCancel = $composer3.changed(fragment);
                    Object cancelValue = $composer3.rememberedValue();
                    if (invalidCancel || cancelValue == Composer.Companion.getEmpty()) {
                        cancelValue = new BackPressAction(fragment);
                        $composer3.updateRememberedValue(cancelValue);
                    }
                    Function0 onCancel = (Function0) cancelValue;
                    $composer3.endReplaceableGroup();
                    // Cancel runs a back press on the activity, leaving this screen.
                    fragment.ButtonForAction(R.string.cancel, onCancel, $composer3, 6);
                    $composer3.startReplaceableGroup(-641365961);
                    // Retry depends on both the view model and store id, so a change to either one
                    // rebuilds it.
                    boolean invalidRetry = $composer3.changed(model) | $composer3.changed(id);
                    Object retryValue = $composer3.rememberedValue();
                    if (invalidRetry || retryValue == Composer.Companion.getEmpty()) {
                        retryValue = new RetryAction(model, id);
                        $composer3.updateRememberedValue(retryValue);
                    }
                    Function0 onRetry = (Function0) retryValue;
                    $composer3.endReplaceableGroup();
                    // Retry asks the view model to retry for the same store id.
                    fragment.ButtonForAction(R.string.retry, onRetry, $composer3, 6);
                    $composer3.endReplaceableGroup();
                    // These end calls close the row node and its groups in the reverse of the
                    // order they were opened; the counts must match or the composer's group
                    // structure breaks.
                    $composer3.endNode();
                    $composer3.endReplaceableGroup();
                    $composer3.endReplaceableGroup();
                }
                // Closes the failure-branch group, then the column node and its groups, mirroring
                // the start calls above.
                $composer3.endReplaceableGroup();
                $composer3.endNode();
                $composer3.endReplaceableGroup();
                $composer3.endReplaceableGroup();
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object composer, Object changed) {
                invoke((AnimatedVisibilityScope) scope, (Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }

            ResultContent() {
                super(3);
            }
        }
        // The result pane needs a result that is not rejected.
        AnimatedVisibilityKt.AnimatedVisibility(viewModel.hasResult() && !viewModel.isRejected(), null, EnterExitTransitionKt.v(null, null, 3, null), EnterExitTransitionKt.fadeOut(null, 0.0F, 3, null), null, ComposableLambdaKt.composableLambda($composer2, -358191771, true, new ResultContent()), $composer2, 200064, 18);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            final class OpenWebViewRestart extends Lambda implements Function2 {
                public final void invoke(Composer $composer3, int $force) {
                    // Reruns OpenWebView with the same activity, view model and store id, with the
                    // force bit set.
                    WebViewAddCardFragment.this.OpenWebView(activity, viewModel, storeId, $composer3, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                }

                OpenWebViewRestart() {
                    super(2);
                }

                @Override
                public Object invoke(Object composer, Object force) {
                    invoke((Composer) composer, ((Number) force).intValue());
                    return Unit.INSTANCE;
                }
            }
            endRestartGroup.updateScope(new OpenWebViewRestart());
        }
    }

    /**
     * Draws one themed button with a localized label; used for both cancel and retry.
     */
    public final void ButtonForAction(int text, Function0 onClickAction, Composer $composer, int $changed) {
        int $dirty = $changed;
        Intrinsics.checkNotNullParameter(onClickAction, "onClickAction");
        Composer $composer2 = $composer.startRestartGroup(1861012391);
        // When the caller's flags hold no decision about text, the composer is asked: 4 marks it
        // changed, 2 unchanged.
        if ((14 & $changed) == 0) {
            $dirty = ($composer2.changed(text) ? 4 : 2) | $changed;
        }
        // The same check for the click action, using 32 for changed and 16 for unchanged.
        if ((112 & $changed) == 0) {
            $dirty |= $composer2.changedInstance(onClickAction) ? 32 : 16;
        }
        // And for the fragment itself, using 256 for changed and 128 for unchanged.
        int $dirty2 = (896 & $changed) == 0 ? $dirty | ($composer2.changed(this) ? 256 : 128) : $dirty;
        // 146 is 2 + 16 + 128, the unchanged marks for text, onClickAction and this; when all
        // three hold and the composer may skip, the previous button is kept.
        if (($dirty2 & 731) == 146 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1861012391, $dirty2, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.ButtonForAction (WebViewAddCardFragment.kt:282)");
            }
            // Width is 45% of the screen width in dp, so a 400 dp screen gives 180 dp. The 8 dp
            // padding sits inside that width, so the clipped face with 20 dp rounded corners is
            // 164 dp wide and 50 dp tall.
            Modifier modifier = SizeKt.height(ClipKt.clip(PaddingKt.padding(SizeKt.width(Modifier.Companion, Dp.constructor(((Configuration) $composer2.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).screenWidthDp * 0.45F)), Dp.constructor(8)), RoundedCornerShapeKt.RoundedCornerShape(Dp.constructor(20))), Dp.constructor(50));
            long accentColor = ColorResources_androidKt.colorResource(R.color.accent, $composer2, 6);
            long contentColor = ColorResources_androidKt.colorResource(R.color.text_primary_inverse, $composer2, 6);
            // Accent color for the background and inverse primary text color for the content;
            // disabled colors keep their defaults.
            ButtonColors colors = ButtonDefaults.INSTANCE.buttonColors(accentColor, contentColor, 0L, 0L, $composer2, ButtonDefaults.$stable << 12, 12);
            $composer2.startReplaceableGroup(-165389878);
            // The wrapper is rebuilt only when the flags mark onClickAction as changed, so a new
            // action object always replaces the remembered one.
            boolean invalidClick = ($dirty2 & 112) == 32;
            Object clickValue = $composer2.rememberedValue();
            if (invalidClick || clickValue == Composer.Companion.getEmpty()) {
                clickValue = new ButtonActionWrapper(onClickAction);
                $composer2.updateRememberedValue(clickValue);
            }
            Function0 onClick = (Function0) clickValue;
            $composer2.endReplaceableGroup();
            final class ButtonLabel extends Lambda implements Function3 {
                public final void invoke(RowScope $this$Button, Composer $composer3, int $changed3) {
                    Intrinsics.checkNotNullParameter($this$Button, "$this$Button");
                    // The label is skipped when the row scope is unchanged and the composer may
                    // skip.
                    if (($changed3 & 81) == 16 && $composer3.getSkipping()) {
                        $composer3.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-2137534025, $changed3, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.ButtonForAction.<anonymous> (WebViewAddCardFragment.kt:294)");
                        }
                        // The resource id is resolved through the fragment each time the label
                        // composes, so it follows the current locale.
                        String label = WebViewAddCardFragment.this.getString(text);
                        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                        TextKt.Text(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer3, 0, 0, 131070);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                }

                @Override
                public Object invoke(Object scope, Object composer, Object changed) {
                    invoke((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
                    return Unit.INSTANCE;
                }

                ButtonLabel() {
                    super(3);
                }
            }
            ButtonKt.Button(onClick, modifier, false, null, null, null, null, colors, null, ComposableLambdaKt.composableLambda($composer2, -2137534025, true, new ButtonLabel()), $composer2, 805306368, 380);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            final class ButtonForActionRestart extends Lambda implements Function2 {
                ButtonForActionRestart() {
                    super(2);
                }

                public final void invoke(Composer $composer3, int $force) {
                    // Reruns with the same text and action, with the force bit set.
                    WebViewAddCardFragment.this.ButtonForAction(text, onClickAction, $composer3, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                }

                @Override
                public Object invoke(Object composer, Object force) {
                    invoke((Composer) composer, ((Number) force).intValue());
                    return Unit.INSTANCE;
                }
            }
            endRestartGroup.updateScope(new ButtonForActionRestart());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Runs before the compose view is built.
        initView();
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        ComposeView composeView = new ComposeView(context, null, 0, 6, null);
        // The composition is disposed when the fragment's view lifecycle is destroyed, not when
        // the ComposeView detaches, so it lasts as long as the fragment view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        final class FragmentContent extends Lambda implements Function2 {
            public final void invoke(Composer $composer, int $changed) {
                // Skips when the composer reports that nothing read here has changed.
                if (($changed & 11) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(920510783, $changed, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.onCreateView.<anonymous>.<anonymous> (WebViewAddCardFragment.kt:72)");
                    }
                    String id = WebViewAddCardFragment.getStoreId(WebViewAddCardFragment.this);
                    // Without a store id, nothing is composed and the fragment shows an empty
                    // view.
                    if (id != null) {
                        WebViewAddCardFragment fragment = WebViewAddCardFragment.this;
                        // getActivity can return null here; WebViewContent accepts that and only
                        // the error overlay uses it.
                        fragment.WebViewContent(fragment.getActivity(), id, $composer, 8);
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }

            @Override
            public Object invoke(Object composer, Object changed) {
                invoke((Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }

            FragmentContent() {
                super(2);
            }
        }
        composeView.setContent(ComposableLambdaKt.composableLambdaInstance(920510783, true, new FragmentContent()));
        return composeView;
    }

    /**
     * Holds the store-id factory behind newInstance.
     */
    public static final class Companion {
        /**
         * Extra constructor whose marker argument is ignored; it delegates to the private one,
         * which is how the Companion field is built.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a fragment whose argument bundle already contains the store id.
         */
        public final Fragment create(String storeId) {
            return new WebViewAddCardFragment(storeId);
        }

        private Companion() {
        }
    }
}
