package androidx.compose.ui;

import java.util.ArrayList;

/**
 * Compose stand-in: Modifier, kept as a plain chain of elements (fill, size, padding, weight,
 * background, clip, scroll) that ComposeUiNode applies to a node's view.
 */
public class Modifier {
    public static final Companion Companion = new Companion();

    /** Modifier.Companion, the empty modifier. */
    public static final class Companion extends Modifier {
        Companion() {
            super(null, null, null);
        }
    }

    private final Modifier outer;
    public final String kind;
    public final Object value;

    private Modifier(Modifier outer, String kind, Object value) {
        this.outer = outer;
        this.kind = kind;
        this.value = value;
    }

    /** This modifier followed by one more element. */
    public Modifier then(String kind, Object value) {
        return new Modifier(this, kind, value);
    }

    /** The elements from the outermost to the innermost. */
    public ArrayList<Modifier> elements() {
        ArrayList<Modifier> elements = outer == null ? new ArrayList<>() : outer.elements();
        if (kind != null) {
            elements.add(this);
        }
        return elements;
    }
}
