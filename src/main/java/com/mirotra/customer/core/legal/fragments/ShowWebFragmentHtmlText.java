/*
 * Renders an html string as Compose text. HtmlCompat.fromHtml parses it into spanned text,
 * HtmlConverter turns that into an AnnotatedString, and Text draws it with 16 dp padding in the
 * text_color resource. TextHtml builds this lambda and places it inside DisableSelection.
 */
package com.mirotra.customer.core.legal.fragments;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.unit.Dp;
import androidx.core.text.HtmlCompat;

import com.mirotra.customer.core.common.helpers.HtmlConverter;
import com.yumasoft.ypos.toki.customer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ShowWebFragmentHtmlText extends Lambda implements Function2 {
    /**
     * The raw html captured from TextHtml's text argument.
     */
    final String $html;

    ShowWebFragmentHtmlText(String html) {
        super(2);
        this.$html = html;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips rebuilding when (changed & 11) == 2 and getSkipping() is true.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-634653754, changed, -1, "com.mirotra.customer.core.legal.fragments.ShowLegalInfoFragment.TextHtml.<anonymous> (ShowLegalInfoFragment.kt:83)");
        }
        // Parsing and conversion run on every call that is not skipped, so the document is parsed
        // again each time this lambda recomposes. Mode 0 is HtmlCompat's legacy mode, and the two
        // nulls supply no image getter and no tag handler.
        TextKt.Text(HtmlConverter.INSTANCE.toAnnotatedString(HtmlCompat.fromHtml(this.$html, 0, null, null)), PaddingKt.padding(Modifier.Companion, Dp.constructor(16)), ColorResources_androidKt.colorResource(R.color.text_color, composer, 6), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, null, composer, 48, 0, 262136);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
