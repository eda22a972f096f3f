/*
 * Shows a legal document inside a fragment using Compose. newInstance stores a LegalDocument as
 * Gson JSON in the fragment arguments, and onCreateView reads it back into webViewParams before it
 * builds a ComposeView. The root content takes the title and url from those params, wraps the url
 * in a WebUrl for a new LegalViewModel, and passes both to ShowWebInfo. ShowWebInfo chooses what
 * to show from the view model's html and error state: a loading screen while the html is empty,
 * the scrollable html with an OK button once it is not, and a network message whenever
 * hasNetworkError() is true. The OK button calls onBackPressed() on the host activity.
 */
package com.mirotra.customer.core.legal.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.material.ButtonDefaults;
import androidx.compose.material.ButtonKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.MessageHelper;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.legal.models.LegalViewModel;
import com.yumasoft.ypos.toki.customer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import web.WebUrl;

import webview.LegalDocument;

public final class ShowWebFragment extends BaseFragment {
    public static final int COMPOSE_FLAGS = 8;

    private final String screenName = "ShowWebFragment";

    /**
     * Static holder for the factory; the static newInstance at the bottom of the class forwards to
     * it, so callers can use either.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        /**
         * The marker is ignored. It only gives this public constructor a signature distinct from
         * the private one, and the static field above passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Creates the fragment with the params serialized into its arguments.
        public final Fragment newInstance(LegalDocument params) {
            // Throws when params is null, before any fragment or bundle is created.
            Intrinsics.checkNotNullParameter(params, "params");
            Fragment fragment = new ShowWebFragment();
            Bundle args = new Bundle();
            // This key must match the one read in onCreateView; if the two differ, the read there
            // falls back to its "{}" default.
            args.putString("extra_auth_web_view_params", JsonUtils.getGson().toJson(params));
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Null until onCreateView parses the arguments, and still null afterwards if Gson returns
     * null; ContentRoot reads it through getWebViewParams and requires it to be non-null.
     */
    private LegalDocument webViewParams;

    @Override
    protected String getFragmentTag() {
        return screenName;
    }

    /**
     * Full-width OK button that hands back navigation to the host activity. horizontalPadding is
     * reused for the RoundedCornerShape below, so changing it changes both the side padding and
     * that shape.
     */
    public final void ButtonOk(Composer composer, int changed) {
        // Opens the restart group that endRestartGroup() closes below, so every path between them
        // must keep the composer's groups balanced. Unlike TextHtml, this method has no skip
        // branch, so the button is emitted on each call.
        Composer $composer = composer.startRestartGroup(208093054);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(208093054, changed, -1, "com.mirotra.customer.core.legal.fragments.ShowLegalInfoFragment.ButtonOk (ShowLegalInfoFragment.kt:92)");
        }
        final class BackAction extends Lambda implements Function0 {
            BackAction() {
                super(0);
            }

            public final void run() {
                // requireActivity() throws if the fragment is no longer attached when the click
                // arrives; otherwise the activity's own back handling decides what closes.
                ShowWebFragment.this.requireActivity().onBackPressed();
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        BackAction backAction = new BackAction();
        Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 0.0F, 1, null);
        float horizontalPadding = 20;
        // The button's total height works out as 8 + 50 + 8 = 66 dp. Padding comes before height
        // in the modifier chain, so the 50 dp sizes the area inside the padding, and the clip
        // rounds that inner area with a 20 dp radius.
        float verticalPadding = 8;
        final class ButtonContent extends Lambda implements Function3 {
            ButtonContent() {
                super(3);
            }

            public final void invoke(RowScope $this$Button, Composer buttonComposer, int flags) {
                Intrinsics.checkNotNullParameter($this$Button, "$this$Button");
                // Of the bits 0x01, 0x10 and 0x40, only exactly 0x10 counts here (0x51 is 81 = 64
                // + 16 + 1). The text is not emitted only when that holds and
                // buttonComposer.getSkipping() is also true.
                if ((flags & 0x51) == 16 && buttonComposer.getSkipping()) {
                    buttonComposer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1657763214, flags, -1, "com.mirotra.customer.core.legal.fragments.ShowLegalInfoFragment.ButtonOk.<anonymous> (ShowLegalInfoFragment.kt:104)");
                    }
                    String text;
                    // getString goes through the fragment's context, so the fragment must be
                    // attached while the button content composes.
                    Intrinsics.checkNotNullExpressionValue(text = ShowWebFragment.this.getString(R.string.ok_button_text), "getString(...)");
                    TextKt.Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, buttonComposer, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }

            @Override
            public Object invoke(Object o, Object o1, Object o2) {
                invoke((RowScope) o, (Composer) o1, ((Number) o2).intValue());
                return Unit.INSTANCE;
            }
        }
        // A click runs backAction. The accent resource colours the background and
        // text_primary_inverse colours the content, both looked up on each composition; the
        // content lambda is created under the same key that ButtonContent traces with.
        ButtonKt.Button(backAction, SizeKt.height(ClipKt.clip(PaddingKt.padding(modifier, Dp.constructor(horizontalPadding), Dp.constructor(verticalPadding), Dp.constructor(horizontalPadding), Dp.constructor(verticalPadding)), RoundedCornerShapeKt.RoundedCornerShape(Dp.constructor(horizontalPadding))), Dp.constructor(50)), false, null, null, null, null, ButtonDefaults.INSTANCE.buttonColors(ColorResources_androidKt.colorResource(R.color.accent, $composer, 6), ColorResources_androidKt.colorResource(R.color.text_primary_inverse, $composer, 6), 0L, 0L, $composer, (ButtonDefaults.$stable << 12), 12), null, ComposableLambdaKt.composableLambda($composer, 1657763214, true, new ButtonContent()), $composer, 805306368, 380);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scope = $composer.endRestartGroup();
        // A rerun is registered only when endRestartGroup() returns a scope. A null result means
        // nothing is registered.
        if (scope != null) {
            final class ButtonOkRerun extends Lambda implements Function2 {
                ButtonOkRerun() {
                    super(2);
                }

                public final void invoke(Composer rerunComposer, int flags) {
                    // When the runtime recomposes this scope, ButtonOk is called again with the
                    // caller's changed value, bit 0x1 added and passed through updateChangedFlags.
                    ShowWebFragment.this.ButtonOk(rerunComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new ButtonOkRerun());
        }
    }

    /**
     * Builds the page from the view model's state in three independent AnimatedVisibility blocks.
     * The loading and content blocks use complementary tests on getHtml().length(): for an html of
     * length 0 only the loading block is visible, and for length 5 only the content block is. The
     * error block depends only on hasNetworkError() and can appear alongside either one. Only the
     * content block passes explicit fade-in and fade-out transitions.
     */
    public final void ShowWebInfo(final String title, final LegalViewModel viewModel, Composer composer, final int changed) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Composer $composer = composer.startRestartGroup(-127733515);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-127733515, changed, -1, "com.mirotra.customer.core.legal.fragments.ShowLegalInfoFragment.ShowWebInfo (ShowLegalInfoFragment.kt:108)");
        }
        // Remembered here rather than inside the content block, so the scroll position lasts as
        // long as ShowWebInfo stays in the composition, including while the content block is
        // hidden and then shown again.
        ScrollState scrollState = ScrollKt.rememberScrollState(0, $composer, 0, 1);
        // getHtml() must return non-null here, since length() is called on it directly.
        AnimatedVisibilityKt.AnimatedVisibility(viewModel.getHtml().length() == 0, null, null, null, null, ComposableLambdaKt.composableLambda($composer, -940230195, true, new ShowWebFragmentEmptyContent(title)), $composer, 196608, 30);
        AnimatedVisibilityKt.AnimatedVisibility(viewModel.getHtml().length() > 0, null, EnterExitTransitionKt.fadeIn(null, 0.0F, 3, null), EnterExitTransitionKt.fadeOut(null, 0.0F, 3, null), null, ComposableLambdaKt.composableLambda($composer, 1290317828, true, new ShowWebFragmentWebContent(scrollState, this, viewModel)), $composer, 200064, 18);
        final class NetworkErrorContent extends Lambda implements Function3 {
            NetworkErrorContent() {
                super(3);
            }

            public final void invoke(AnimatedVisibilityScope $this$AnimatedVisibility, Composer errorComposer, int flags) {
                Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(2013608261, flags, -1, "com.mirotra.customer.core.legal.fragments.ShowLegalInfoFragment.ShowWebInfo.<anonymous> (ShowLegalInfoFragment.kt:136)");
                }
                MessageHelper errorMessageHelper = MessageHelper.INSTANCE;
                FragmentActivity activity = ShowWebFragment.this.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                // The message text is resolved from resources in this composition. It is handed,
                // together with the activity, to MessageHelper.showMessage, which also receives
                // the composer and so runs each time this block composes.
                errorMessageHelper.showMessage(activity, StringResources_androidKt.stringResource(R.string.please_check_network_connection, errorComposer, 6), errorComposer, 392);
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
        AnimatedVisibilityKt.AnimatedVisibility(viewModel.hasNetworkError(), null, null, null, null, ComposableLambdaKt.composableLambda($composer, 2013608261, true, new NetworkErrorContent()), $composer, 196608, 30);
        // SideEffect runs its lambda after each successful composition of ShowWebInfo, so retry()
        // is called on every composition, not only when hasNetworkError() is true.
        EffectsKt.SideEffect(new ShowWebFragmentRetry(viewModel), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scope = $composer.endRestartGroup();
        if (scope != null) {
            final class ShowWebInfoRerun extends Lambda implements Function2 {
                ShowWebInfoRerun() {
                    super(2);
                }

                public final void invoke(Composer rerunComposer, int flags) {
                    // Recomposition reruns the method with the same title and view model captured
                    // from this call.
                    ShowWebFragment.this.ShowWebInfo(title, viewModel, rerunComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new ShowWebInfoRerun());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        prepareView();
        // When the key is absent, the "{}" default makes Gson build a LegalDocument from an empty
        // object instead of returning null.
        String jsonParams = requireArguments().getString("extra_auth_web_view_params", "{}");
        this.webViewParams = JsonUtils.getGson().fromJson(jsonParams, LegalDocument.class);
        // A null result comes only from Gson parsing the stored text to null. The host is asked to
        // go back, and the method still goes on to build and return the compose view.
        if (this.webViewParams == null) {
            requireActivity().onBackPressed();
        }
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        ComposeView composeView = new ComposeView(context, null, 0, 6, null);
        // The composition is disposed when the lifecycle owner of the view tree is destroyed; for
        // a fragment's view that owner is the view lifecycle, so the composition ends with the
        // view rather than with the fragment.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        // ContentRoot runs as the root of the composition, and its lambda instance uses the same
        // key that ContentRoot traces with.
        composeView.setContent(ComposableLambdaKt.composableLambdaInstance(-862102512, true, new ContentRoot()));
        return composeView;
    }

    /**
     * Renders the html string through ShowWebFragmentHtmlText inside DisableSelection, so the text
     * can't be selected even when it sits within a selection container. For example,
     * ShowWebFragmentWebContent calls this with changed = 64. Because 64 & 0xe is 0, the
     * composer's own comparison of text decides whether the call skips.
     */
    public final void TextHtml(final String text, Composer composer, final int changed) {
        Intrinsics.checkNotNullParameter(text, "text");
        Composer $composer = composer.startRestartGroup(-1879354185);
        int dirty;
        // The text's change bits (mask 0xe) are filled in only when the caller left them at zero.
        // For example, changed = 0 gives dirty = 4 if changed(text) is true, and dirty = 2 if it
        // is false.
        if ((changed & 0xe) == 0) {
            dirty = ($composer.changed(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // With dirty = 2 and getSkipping() true, nothing is emitted. The existing content stays as it is.
        if ((dirty & 0xb) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1879354185, dirty, -1, "com.mirotra.customer.core.legal.fragments.ShowLegalInfoFragment.TextHtml (ShowLegalInfoFragment.kt:81)");
            }
            SelectionContainerKt.DisableSelection(ComposableLambdaKt.composableLambda($composer, -634653754, true, new ShowWebFragmentHtmlText(text)), $composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = $composer.endRestartGroup();
        if (scope != null) {
            final class TextHtmlRerun extends Lambda implements Function2 {
                TextHtmlRerun() {
                    super(2);
                }

                public final void invoke(Composer rerunComposer, int flags) {
                    ShowWebFragment.this.TextHtml(text, rerunComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new TextHtmlRerun());
        }
    }

    // Root content of the compose view: shows the page described by the fragment arguments.
    private final class ContentRoot extends Lambda implements Function2 {
        ContentRoot() {
            super(2);
        }

        @Override
        public Object invoke(Object o, Object o1) {
            invoke((Composer) o, ((Number) o1).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed) {
            // The same skip rule as TextHtml applies: with (changed & 11) == 2 and getSkipping()
            // true, nothing is rebuilt.
            if ((changed & 11) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-862102512, changed, -1, "com.mirotra.customer.core.legal.fragments.ShowLegalInfoFragment.onCreateView.<anonymous>.<anonymous> (ShowLegalInfoFragment.kt:58)");
            }
            ShowWebFragment showWebFragment = ShowWebFragment.this;
            // The params are read twice, once for the title and once for the url. checkNotNull
            // throws if onCreateView left the field null, and each string must itself be non-null.
            LegalDocument webViewParams = ShowWebFragment.getWebViewParams(showWebFragment);
            Intrinsics.checkNotNull(webViewParams);
            String title = webViewParams.title;
            Intrinsics.checkNotNullExpressionValue(title, "title");
            LegalDocument webViewParams2 = ShowWebFragment.getWebViewParams(ShowWebFragment.this);
            Intrinsics.checkNotNull(webViewParams2);
            String url = webViewParams2.url;
            Intrinsics.checkNotNullExpressionValue(url, "url");
            // Each run of this lambda constructs a new LegalViewModel from the url and passes it
            // straight to ShowWebInfo.
            showWebFragment.ShowWebInfo(title, new LegalViewModel(new WebUrl(url)), composer, 576);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    /**
     * Static accessor that lets the inner lambda classes read the private field; it returns null
     * before onCreateView has parsed the arguments.
     */
    public static final LegalDocument getWebViewParams(ShowWebFragment fragment) {
        return fragment.webViewParams;
    }

    /**
     * Static shortcut to Companion.newInstance, with the same null check on params.
     */
    public static final Fragment newInstance(LegalDocument params) {
        return Companion.newInstance(params);
    }
}
