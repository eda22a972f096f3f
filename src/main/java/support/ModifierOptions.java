package support;

/**
 * The modifier choices of a menu item, handed to the modifier screen.
 */
public class ModifierOptions {
}
