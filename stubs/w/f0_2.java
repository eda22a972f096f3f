package w;

/** Compose stand-in: RowScope (the receiver of a Button's content). */
public interface f0_2 {}
