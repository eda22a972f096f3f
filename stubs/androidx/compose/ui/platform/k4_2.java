package androidx.compose.ui.platform;

/** Compose stand-in: ViewCompositionStrategy; {@code c_2.b} is DisposeOnViewTreeLifecycleDestroyed. */
public interface k4_2 {
    final class c_2 implements k4_2 {
        public static final c_2 b = new c_2();

        private c_2() {}
    }
}
