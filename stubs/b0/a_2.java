package b0;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/** Compose stand-in: SelectionContainer; it shows its content. */
public final class a_2 {
    private a_2() {}

    public static void a(Function2 content, Composer composer, int changed) {
        content.invoke(composer, 0);
    }
}
