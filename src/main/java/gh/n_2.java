package gh;

/**
 * Declares no members of its own beyond the ug.c_2 supertype.
 */
public interface n_2 extends ug.c_2 {}
