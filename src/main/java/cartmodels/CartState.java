package cartmodels;

/**
 * What the menu's cart button shows: the number of items, and whether it is shown at all.
 */
public class CartState {

    public final int itemCount;
    public final boolean visible;

    public CartState(int itemCount, boolean visible) {
        this.itemCount = itemCount;
        this.visible = visible;
    }
}
