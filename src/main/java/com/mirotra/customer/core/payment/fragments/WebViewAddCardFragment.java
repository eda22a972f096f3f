package com.mirotra.customer.core.payment.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.i_2;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.k4_2;
import androidx.compose.ui.platform.z0_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import c0.b1_2;
import c0.j_2;
import c0.o1_2;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.payment.models.PaymentViewModel;
import com.yumasoft.ypos.toki.customer.R;

import g0.c2_2;
import g0.d3_2;
import g0.e_2;
import g0.f1_2;
import g0.i1_2;
import g0.j0_2;
import g0.m2_2;
import g0.o2_2;
import g0.s3_2;
import g0.t1_2;

import g2.u_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import l1.y_2;

import o0.c_2;

import q1.b_2;

import s0.g_2;

import w.e0_2;
import w.f0_2;
import w.g0_2;
import w.x_2;

/**
 * {@link WebViewAddCardFragment} is a {@link BaseFragment} that shows a web view with the form for adding a payment card.
 */
public final class WebViewAddCardFragment extends BaseFragment {
    public static final int NO_VALUE = 0;

    public static final Companion Companion = new Companion(null);

    private final String logTag = "AddCardFragment";

    public WebViewAddCardFragment() {
        super();
    }

    public WebViewAddCardFragment(String storeId){
        super();
        Bundle args = new Bundle();
        args.putString("storeId", storeId);
        setArguments(args);
    }

    public static final String getLogTag(WebViewAddCardFragment fragment) {
        return fragment.logTag;
    }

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
    public final void WebViewContent(FragmentActivity activity, String storeId, g0.k_2 $composer, int $changed) {
        Intrinsics.checkNotNullParameter(storeId, "storeId");
        g0.k_2 $composer2 = $composer.p(-1230169867);
        if (g0.n_2.G()) {
            g0.n_2.S(-1230169867, $changed, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.WebViewContent (WebViewAddCardFragment.kt:90)");
        }
        PaymentViewModel viewModel = new PaymentViewModel();
        final class ScaffoldContent extends Lambda implements Function3 {
            public final void invoke(x_2 it, g0.k_2 $composer3, int $changed3) {
                Intrinsics.checkNotNullParameter(it, "it");
                if (($changed3 & 81) == 16 && $composer3.s()) {
                    $composer3.y();
                } else {
                    if (g0.n_2.G()) {
                        g0.n_2.S(-753525709, $changed3, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.WebViewContent.<anonymous> (WebViewAddCardFragment.kt:93)");
                    }
                    WebViewAddCardFragment.this.OpenWebView(activity, viewModel, storeId, $composer3, 8);
                    if (g0.n_2.G()) {
                        g0.n_2.R();
                    }
                }
            }

            @Override
            public Object invoke(Object o, Object o1, Object o2) {
                invoke((x_2) o, (g0.k_2) o1, ((Number) o2).intValue());
                return Unit.INSTANCE;
            }

            ScaffoldContent() {
                super(3);
            }
        }
        b1_2.b(null, null, null, null, null, null, 0, false, null, false, null, 0.0F, 0L, 0L, 0L, 0L, 0L, c_2.b($composer2, -753525709, true, new ScaffoldContent()), $composer2, 0, 12582912, 131071);
        // Side effect that asks the view model for the card form
        $composer2.f(39139681);
        boolean invalid$iv = $composer2.Q(viewModel) | (((($changed & 112) ^ 48) > 32 && $composer2.Q(storeId)) || ($changed & 48) == 32);
        Object it$iv = $composer2.g();
        if (invalid$iv || it$iv == g0.k_2.a.a()) {
            it$iv = new SubmitAction(viewModel, storeId);
            $composer2.G(it$iv);
        }
        Function0 effect = (Function0) it$iv;
        $composer2.N();
        j0_2.d(effect, $composer2, 0);
        if (g0.n_2.G()) {
            g0.n_2.R();
        }
        m2_2 endRestartGroup = $composer2.v();
        if (endRestartGroup != null) {
            final class WebViewContentRestart extends Lambda implements Function2 {
                public final void invoke(g0.k_2 $composer3, int $force) {
                    WebViewAddCardFragment.this.WebViewContent(activity, storeId, $composer3, c2_2.a($changed | 1));
                }

                WebViewContentRestart() {
                    super(2);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((g0.k_2) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            endRestartGroup.a(new WebViewContentRestart());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void OpenWebView(FragmentActivity activity, PaymentViewModel viewModel, String storeId, g0.k_2 $composer, int $changed) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(storeId, "storeId");
        g0.k_2 $composer2 = $composer.p(-1691652843);
        if (g0.n_2.G()) {
            g0.n_2.S(-1691652843, $changed, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.OpenWebView (WebViewAddCardFragment.kt:102)");
        }
        $composer2.f(1491845939);
        Object it$iv$iv = $composer2.g();
        g0.k_2.a_2 this_$iv$iv = g0.k_2.a;
        if (it$iv$iv == this_$iv$iv.a()) {
            it$iv$iv = d3_2.g(Boolean.TRUE, null, 2, null);
            $composer2.G(it$iv$iv);
        }
        i1_2 visible = (i1_2) it$iv$iv;
        $composer2.N();
        $composer2.f(1491847768);
        Object progressValue = $composer2.g();
        if (progressValue == this_$iv$iv.a()) {
            progressValue = t1_2.a(0.0F);
            $composer2.G(progressValue);
        }
        f1_2 progress = (f1_2) progressValue;
        $composer2.N();
        $composer2.f(1491849839);
        Object errorValue = $composer2.g();
        if (errorValue == this_$iv$iv.a()) {
            errorValue = d3_2.g((progress.b() > 0.0F || progress.b() > 100.0F) && viewModel.equals(""), null, 2, null);
            $composer2.G(errorValue);
        }
        i1_2 errorState = (i1_2) errorValue;
        $composer2.N();
        r.c_2.e(!((Boolean) errorState.getValue()).booleanValue() && viewModel.getUrl().isEmpty() && !viewModel.hasError(), null, androidx.compose.animation.a_2.v(null, null, 3, null), androidx.compose.animation.a_2.o(null, 0.0F, 3, null), null, WebViewAddCardSingletons.INSTANCE.getLoadingContent(), $composer2, 200064, 18);
        r.c_2.e(viewModel.getUrl().length() > 0, null, androidx.compose.animation.a_2.v(null, null, 3, null), androidx.compose.animation.a_2.o(null, 0.0F, 3, null), null, c_2.b($composer2, 1464995492, true, new OpenWebViewContent(viewModel, this, storeId, visible, progress, activity)), $composer2, 200064, 18);
        final class ResultContent extends Lambda implements Function3 {
            public final void invoke(r.d_2 $this$AnimatedVisibility, g0.k_2 $composer3, int $changed3) {
                Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
                if (g0.n_2.G()) {
                    g0.n_2.S(-358191771, $changed3, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.OpenWebView.<anonymous> (WebViewAddCardFragment.kt:247)");
                }
                g_2.a_2 modifier = g_2.a_5;
                g_2 columnModifier = i_2.e(androidx.compose.foundation.c_2.b(modifier, b_2.a(R.color.window_background, $composer3, 6), null, 2, null), 0.0F, 1, null);
                w.a_2 arrangement = w.a_2.a;
                w.a_2.e_2 verticalArrangement = arrangement.b();
                s0.b_2.a_2 alignment = s0.b_2.a;
                s0.b_2.b_3 horizontalAlignment = alignment.e();
                WebViewAddCardFragment fragment = WebViewAddCardFragment.this;
                PaymentViewModel model = viewModel;
                String id = storeId;
                // Column layout node
                $composer3.f(-483455358);
                y_2 columnPolicy = w.i_2.a(verticalArrangement, horizontalAlignment, $composer3, 54);
                $composer3.f(-1323940314);
                int columnKeyHash = g0.i_2.a($composer3, 0);
                g0.v_2 columnLocals = $composer3.C();
                n1.g_2.a_2 nodeFactory = n1.g_2.x0;
                Function0 columnConstructor = nodeFactory.a();
                Function3 columnContent = l1.q_2.a(columnModifier);
                if (!($composer3.t() instanceof e_2)) {
                    g0.i_2.c();
                }
                $composer3.r();
                if ($composer3.m()) {
                    $composer3.c(columnConstructor);
                } else {
                    $composer3.F();
                }
                g0.k_2 columnUpdater = s3_2.a($composer3);
                s3_2.b(columnUpdater, columnPolicy, nodeFactory.c());
                s3_2.b(columnUpdater, columnLocals, nodeFactory.e());
                Function2 columnSetKeyHash = nodeFactory.b();
                if (columnUpdater.m() || !Intrinsics.areEqual(columnUpdater.g(), columnKeyHash)) {
                    columnUpdater.G(columnKeyHash);
                    columnUpdater.D(columnKeyHash, columnSetKeyHash);
                }
                columnContent.invoke(o2_2.a(o2_2.b($composer3)), $composer3, 0);
                $composer3.f(2058660585);
                w.k_2 columnScope = w.k_2.a;
                String message = fragment.getString(R.string.complete_card_add);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                b1.b_2 icon = q1.e_2.d(R.drawable.check_mark, $composer3, 6);
                $composer3.f(62877215);
                if (model.isFailed() || model.isRejected()) {
                    message = fragment.getString(R.string.complete_with_error_card_add);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    icon = q1.e_2.d(R.drawable.ic_order_status_void_colored, $composer3, 6);
                }
                $composer3.N();
                t.p_2.a(icon, null, i_2.i(modifier, g2.h_2.j(125)), null, null, 0.0F, null, $composer3, 440, 120);
                float topPadding = 40;
                o1_2.b(message, f_2.l(modifier, 0.0F, g2.h_2.j(topPadding), 0.0F, 0.0F, 13, null), b_2.a(R.color.text_color, $composer3, 6), u_2.d(18), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer3, 3120, 0, 131056);
                if (model.isFailed()) {
                    s0.b_2.c_2 verticalAlignment = alignment.f();
                    g_2 rowModifier = f_2.l(modifier, 0.0F, g2.h_2.j(topPadding), 0.0F, 0.0F, 13, null);
                    // Row layout node with the cancel and retry buttons
                    $composer3.f(693286680);
                    y_2 rowPolicy = e0_2.a(arrangement.d(), verticalAlignment, $composer3, 48);
                    $composer3.f(-1323940314);
                    int rowKeyHash = g0.i_2.a($composer3, 0);
                    g0.v_2 rowLocals = $composer3.C();
                    Function0 rowConstructor = nodeFactory.a();
                    Function3 rowContent = l1.q_2.a(rowModifier);
                    if (!($composer3.t() instanceof e_2)) {
                        g0.i_2.c();
                    }
                    $composer3.r();
                    if ($composer3.m()) {
                        $composer3.c(rowConstructor);
                    } else {
                        $composer3.F();
                    }
                    g0.k_2 rowUpdater = s3_2.a($composer3);
                    s3_2.b(rowUpdater, rowPolicy, nodeFactory.c());
                    s3_2.b(rowUpdater, rowLocals, nodeFactory.e());
                    Function2 rowSetKeyHash = nodeFactory.b();
                    if (rowUpdater.m() || !Intrinsics.areEqual(rowUpdater.g(), rowKeyHash)) {
                        rowUpdater.G(rowKeyHash);
                        rowUpdater.D(rowKeyHash, rowSetKeyHash);
                    }
                    rowContent.invoke(o2_2.a(o2_2.b($composer3)), $composer3, 0);
                    $composer3.f(2058660585);
                    g0_2 rowScope = g0_2.a;
                    $composer3.f(-641368972);
                    boolean invalidCancel = $composer3.Q(fragment);
                    Object cancelValue = $composer3.g();
                    if (invalidCancel || cancelValue == g0.k_2.a.a()) {
                        cancelValue = new BackPressAction(fragment);
                        $composer3.G(cancelValue);
                    }
                    Function0 onCancel = (Function0) cancelValue;
                    $composer3.N();
                    fragment.ButtonForAction(R.string.cancel, onCancel, $composer3, 6);
                    $composer3.f(-641365961);
                    boolean invalidRetry = $composer3.Q(model) | $composer3.Q(id);
                    Object retryValue = $composer3.g();
                    if (invalidRetry || retryValue == g0.k_2.a.a()) {
                        retryValue = new RetryAction(model, id);
                        $composer3.G(retryValue);
                    }
                    Function0 onRetry = (Function0) retryValue;
                    $composer3.N();
                    fragment.ButtonForAction(R.string.retry, onRetry, $composer3, 6);
                    $composer3.N();
                    $composer3.O();
                    $composer3.N();
                    $composer3.N();
                }
                $composer3.N();
                $composer3.O();
                $composer3.N();
                $composer3.N();
                if (g0.n_2.G()) {
                    g0.n_2.R();
                }
            }

            @Override
            public Object invoke(Object o, Object o1, Object o2) {
                invoke((r.d_2) o, (g0.k_2) o1, ((Number) o2).intValue());
                return Unit.INSTANCE;
            }

            ResultContent() {
                super(3);
            }
        }
        r.c_2.e(viewModel.hasError() && !viewModel.isRejected(), null, androidx.compose.animation.a_2.v(null, null, 3, null), androidx.compose.animation.a_2.o(null, 0.0F, 3, null), null, c_2.b($composer2, -358191771, true, new ResultContent()), $composer2, 200064, 18);
        if (g0.n_2.G()) {
            g0.n_2.R();
        }
        m2_2 endRestartGroup = $composer2.v();
        if (endRestartGroup != null) {
            final class OpenWebViewRestart extends Lambda implements Function2 {
                public final void invoke(g0.k_2 $composer3, int $force) {
                    WebViewAddCardFragment.this.OpenWebView(activity, viewModel, storeId, $composer3, c2_2.a($changed | 1));
                }

                OpenWebViewRestart() {
                    super(2);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((g0.k_2) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            endRestartGroup.a(new OpenWebViewRestart());
        }
    }

    public final void ButtonForAction(int text, Function0 onClickAction, g0.k_2 $composer, int $changed) {
        int $dirty = $changed;
        Intrinsics.checkNotNullParameter(onClickAction, "onClickAction");
        g0.k_2 $composer2 = $composer.p(1861012391);
        if ((14 & $changed) == 0) {
            $dirty = ($composer2.i(text) ? 4 : 2) | $changed;
        }
        if ((112 & $changed) == 0) {
            $dirty |= $composer2.l(onClickAction) ? 32 : 16;
        }
        int $dirty2 = (896 & $changed) == 0 ? $dirty | ($composer2.Q(this) ? 256 : 128) : $dirty;
        if (($dirty2 & 731) == 146 && $composer2.s()) {
            $composer2.y();
        } else {
            if (g0.n_2.G()) {
                g0.n_2.S(1861012391, $dirty2, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.ButtonForAction (WebViewAddCardFragment.kt:282)");
            }
            g_2 modifier = i_2.h(v0.a_2.a(f_2.h(i_2.l(g_2.a_5, g2.h_2.j(((Configuration) $composer2.H(z0_2.f())).screenWidthDp * 0.45F)), g2.h_2.j(8)), y.g_2.c(g2.h_2.j(20))), g2.h_2.j(50));
            long accentColor = b_2.a(R.color.accent, $composer2, 6);
            long contentColor = b_2.a(R.color.text_primary_inverse, $composer2, 6);
            c0.i_2 colors = j_2.a.a(accentColor, contentColor, 0L, 0L, $composer2, j_2.l << 12, 12);
            $composer2.f(-165389878);
            boolean invalid$iv = ($dirty2 & 112) == 32;
            Object it$iv = $composer2.g();
            if (invalid$iv || it$iv == g0.k_2.a.a()) {
                it$iv = new ButtonActionWrapper(onClickAction);
                $composer2.G(it$iv);
            }
            Function0 onClick = (Function0) it$iv;
            $composer2.N();
            final class ButtonLabel extends Lambda implements Function3 {
                public final void invoke(f0_2 $this$Button, g0.k_2 $composer3, int $changed3) {
                    Intrinsics.checkNotNullParameter($this$Button, "$this$Button");
                    if (($changed3 & 81) == 16 && $composer3.s()) {
                        $composer3.y();
                    } else {
                        if (g0.n_2.G()) {
                            g0.n_2.S(-2137534025, $changed3, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.ButtonForAction.<anonymous> (WebViewAddCardFragment.kt:294)");
                        }
                        String label = WebViewAddCardFragment.this.getString(text);
                        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                        o1_2.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer3, 0, 0, 131070);
                        if (g0.n_2.G()) {
                            g0.n_2.R();
                        }
                    }
                }

                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    invoke((f0_2) o, (g0.k_2) o1, ((Number) o2).intValue());
                    return Unit.INSTANCE;
                }

                ButtonLabel() {
                    super(3);
                }
            }
            c0.l_2.a(onClick, modifier, false, null, null, null, null, colors, null, c_2.b($composer2, -2137534025, true, new ButtonLabel()), $composer2, 805306368, 380);
            if (g0.n_2.G()) {
                g0.n_2.R();
            }
        }
        m2_2 endRestartGroup = $composer2.v();
        if (endRestartGroup != null) {
            final class ButtonForActionRestart extends Lambda implements Function2 {
                ButtonForActionRestart() {
                    super(2);
                }

                public final void invoke(g0.k_2 $composer3, int $force) {
                    WebViewAddCardFragment.this.ButtonForAction(text, onClickAction, $composer3, c2_2.a($changed | 1));
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((g0.k_2) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            endRestartGroup.a(new ButtonForActionRestart());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        initView();
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        ComposeView composeView = new ComposeView(context, null, 0, 6, null);
        composeView.setViewCompositionStrategy(k4_2.c_2.b);
        final class FragmentContent extends Lambda implements Function2 {
            public final void invoke(g0.k_2 $composer, int $changed) {
                if (($changed & 11) == 2 && $composer.s()) {
                    $composer.y();
                } else {
                    if (g0.n_2.G()) {
                        g0.n_2.S(920510783, $changed, -1, "com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment.onCreateView.<anonymous>.<anonymous> (WebViewAddCardFragment.kt:72)");
                    }
                    String id = WebViewAddCardFragment.getStoreId(WebViewAddCardFragment.this);
                    if (id != null) {
                        WebViewAddCardFragment fragment = WebViewAddCardFragment.this;
                        fragment.WebViewContent(fragment.getActivity(), id, $composer, 8);
                    }
                    if (g0.n_2.G()) {
                        g0.n_2.R();
                    }
                }
            }

            @Override
            public Object invoke(Object o, Object o1) {
                invoke((g0.k_2) o, ((Number) o1).intValue());
                return Unit.INSTANCE;
            }

            FragmentContent() {
                super(2);
            }
        }
        composeView.setContent(c_2.c(920510783, true, new FragmentContent()));
        return composeView;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Fragment create(String storeId) {
            return new WebViewAddCardFragment(storeId);
        }

        private Companion() {
        }
    }
}
