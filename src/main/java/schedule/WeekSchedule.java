package schedule;

import java.util.Map;
import java.util.TreeMap;

/**
 * Values (opening periods, their texts, or a nested WeekSchedule) keyed by an int: a day of the
 * week or a service type id. Iterated in key order by index, like a SparseArray.
 */
public class WeekSchedule {
    private final TreeMap<Integer, Object> entries = new TreeMap<>();

    public Object get(int key) {
        return entries.get(key);
    }

    public void put(int key, Object value) {
        entries.put(key, value);
    }

    public int size() {
        return entries.size();
    }

    public int keyAt(int index) {
        return entryAt(index).getKey();
    }

    public Object valueAt(int index) {
        return entryAt(index).getValue();
    }

    private Map.Entry<Integer, Object> entryAt(int index) {
        int i = 0;
        for (Map.Entry<Integer, Object> entry : entries.entrySet()) {
            if (i++ == index) {
                return entry;
            }
        }
        throw new IndexOutOfBoundsException("index " + index + ", size " + entries.size());
    }
}
