package androidx.compose.runtime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;

/**
 * Compose stand-in: MutableState. A read during composition subscribes the reading scope; setting a value that
 * is not equal to the old one invalidates those scopes, which then compose again.
 */
public class MutableState {
    final LinkedHashSet<Composer.Scope> readers = new LinkedHashSet<>();
    private Object value;

    MutableState(Object value) {
        this.value = value;
    }

    public Object getValue() {
        Composer.read(this);
        return value;
    }

    public void setValue(Object value) {
        if (Objects.equals(this.value, value)) {
            return;
        }
        this.value = value;
        ArrayList<Composer.Scope> invalidated = new ArrayList<>(readers);
        readers.clear();
        for (Composer.Scope scope : invalidated) {
            scope.invalidate();
        }
    }
}
