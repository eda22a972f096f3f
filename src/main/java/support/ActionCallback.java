package support;

/**
 * An action without arguments, run on a tap or when more items are needed.
 */
public interface ActionCallback {

    void call();
}
