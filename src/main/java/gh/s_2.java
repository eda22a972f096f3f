package gh;

/**
 * Declares no members of its own beyond the kotlin.Function supertype.
 */
public interface s_2 extends kotlin.Function {}
