package androidx.compose.foundation;

/** Compose stand-in: ScrollState (the ScrollView that shows the node keeps the position). */
public final class ScrollState {
    ScrollState() {}
}
