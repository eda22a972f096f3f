package t;

/** Compose stand-in: ScrollState (the ScrollView that shows the node keeps the position). */
public final class f0_2 {
    f0_2() {}
}
