package le;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies a list of strings, so the caller does not share the DTO's list; null stays null.
 */
public class StringListConverter {

    public static List<String> toList(List<String> values) {
        return values != null ? new ArrayList<>(values) : null;
    }
}
