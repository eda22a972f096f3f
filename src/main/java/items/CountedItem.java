package items;

/**
 * An element of a counted result page.
 */
public class CountedItem {
}
