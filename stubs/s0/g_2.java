package s0;

import java.util.ArrayList;

/**
 * Compose stand-in: Modifier, kept as a plain chain of elements (fill, size, padding, weight,
 * background, clip, scroll) that n1.g_2 applies to a node's view. {@code a_5} is the empty
 * Modifier (Modifier.Companion).
 */
public class g_2 {
    public static final a_2 a_5 = new a_2();

    /** Modifier.Companion, the empty modifier. */
    public static final class a_2 extends g_2 {
        a_2() {
            super(null, null, null);
        }
    }

    private final g_2 outer;
    public final String kind;
    public final Object value;

    private g_2(g_2 outer, String kind, Object value) {
        this.outer = outer;
        this.kind = kind;
        this.value = value;
    }

    /** This modifier followed by one more element. */
    public g_2 then(String kind, Object value) {
        return new g_2(this, kind, value);
    }

    /** The elements from the outermost to the innermost. */
    public ArrayList<g_2> elements() {
        ArrayList<g_2> elements = outer == null ? new ArrayList<>() : outer.elements();
        if (kind != null) {
            elements.add(this);
        }
        return elements;
    }
}
