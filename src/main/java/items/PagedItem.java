package items;

/**
 * An element of a paged result list.
 */
public class PagedItem {
}
