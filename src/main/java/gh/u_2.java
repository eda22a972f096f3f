package gh;

/**
 * Declares no members of its own beyond the kotlin.Function supertype.
 */
public interface u_2 extends kotlin.Function {}
