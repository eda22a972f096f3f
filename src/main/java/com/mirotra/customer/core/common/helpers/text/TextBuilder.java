package com.mirotra.customer.core.common.helpers.text;

import android.text.SpannableStringBuilder;

/**
 * Builds styled text: the text appended after setStyle takes that style until endStyle, the next
 * setStyle or build.
 */
public class TextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private TextStyles style;
    private int styleStart;

    public TextBuilder append(String value) {
        text.append(value);
        return this;
    }

    public TextBuilder setStyle(TextStyles style) {
        endStyle();
        this.style = style;
        styleStart = text.length();
        return this;
    }

    public TextBuilder endStyle() {
        if (style != null) {
            style.apply(text, styleStart, text.length());
            style = null;
        }
        return this;
    }

    public CharSequence build() {
        endStyle();
        return text;
    }
}
