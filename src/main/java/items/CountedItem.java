package items;

/**
 * An entry of a counted page: an order of the user's history.
 */
public class CountedItem {
    public String id;
}
