package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/** Compose stand-in: SelectionContainerKt; DisableSelection shows its content. */
public final class SelectionContainerKt {
    private SelectionContainerKt() {}

    /**
     * Only runs the content; no selection is turned off.
     */
    public static void DisableSelection(Function2 content, Composer composer, int changed) {
        content.invoke(composer, 0);
    }
}
