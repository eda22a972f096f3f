package gh;

/**
 * Declares no members of its own beyond the ug.c_2 supertype.
 */
public interface m_2 extends ug.c_2 {}
