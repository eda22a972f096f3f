package b0;

import g0.k_2;
import kotlin.jvm.functions.Function2;

/** Compose stand-in: SelectionContainer; it shows its content. */
public final class a_2 {
    private a_2() {}

    public static void a(Function2 content, k_2 composer, int changed) {
        content.invoke(composer, 0);
    }
}
