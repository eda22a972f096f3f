package com.mirotra.customer.core.common.helpers;

/**
 * Text parsed from HTML, as the composables' Text shows it: the styled text itself.
 */
public final class HtmlConverter {
    public static final HtmlConverter INSTANCE = new HtmlConverter();

    private HtmlConverter() {
    }

    public final CharSequence toAnnotatedString(CharSequence spanned) {
        return spanned;
    }
}
