package androidx.compose.foundation.layout;



/** Compose stand-in: ColumnScopeInstance. */
public final class ColumnScopeInstance implements ColumnScope {
    public static final ColumnScopeInstance INSTANCE = new ColumnScopeInstance();

    private ColumnScopeInstance() {}
}
