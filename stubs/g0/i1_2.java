package g0;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;

/**
 * Compose stand-in: MutableState. A read during composition subscribes the reading scope; setting a value that
 * is not equal to the old one invalidates those scopes, which then compose again.
 */
public class i1_2 {
    final LinkedHashSet<k_2.Scope> readers = new LinkedHashSet<>();
    private Object value;

    i1_2(Object value) {
        this.value = value;
    }

    public Object getValue() {
        k_2.read(this);
        return value;
    }

    public void setValue(Object value) {
        if (Objects.equals(this.value, value)) {
            return;
        }
        this.value = value;
        ArrayList<k_2.Scope> invalidated = new ArrayList<>(readers);
        readers.clear();
        for (k_2.Scope scope : invalidated) {
            scope.invalidate();
        }
    }
}
