/*
 * An immutable text style that TextBuilder applies: create resolves the colour resource once
 * against a context, and apply sets three spans over a range of the text.
 */
package com.mirotra.customer.core.common.helpers.text;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import androidx.core.content.ContextCompat;

/**
 * A text style for TextBuilder: a font family, a typeface style (Typeface.BOLD...) and a colour.
 */
public final class TextStyles {
    private final String fontFamily;
    private final int typefaceStyle;
    private final int color;

    private TextStyles(String fontFamily, int typefaceStyle, int color) {
        this.fontFamily = fontFamily;
        this.typefaceStyle = typefaceStyle;
        this.color = color;
    }

    public static TextStyles create(Context context, String fontFamily, int typefaceStyle, int colorRes) {
        // ContextCompat.getColor turns the resource into a packed ARGB int at creation, so the
        // style keeps that colour even if the context's theme changes later.
        return new TextStyles(fontFamily, typefaceStyle, ContextCompat.getColor(context, colorRes));
    }

    void apply(Spannable text, int start, int end) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range, such as later
        // appends, from taking this style.
        text.setSpan(new TypefaceSpan(fontFamily), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(typefaceStyle), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
