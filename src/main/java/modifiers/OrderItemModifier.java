package modifiers;

/**
 * A modifier chosen for an order item, as a modifier list row holds it.
 */
public class OrderItemModifier {
}
