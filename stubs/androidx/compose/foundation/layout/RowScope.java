package androidx.compose.foundation.layout;

/** Compose stand-in: RowScope (the receiver of a Button's content). */
public interface RowScope {}
