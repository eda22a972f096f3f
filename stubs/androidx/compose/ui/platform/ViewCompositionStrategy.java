package androidx.compose.ui.platform;

/** Compose stand-in: ViewCompositionStrategy (DisposeOnViewTreeLifecycleDestroyed). */
public interface ViewCompositionStrategy {
    /**
     * No installFor method here, which Compose's strategies implement.
     */
    final class DisposeOnViewTreeLifecycleDestroyed implements ViewCompositionStrategy {
        public static final DisposeOnViewTreeLifecycleDestroyed INSTANCE = new DisposeOnViewTreeLifecycleDestroyed();

        private DisposeOnViewTreeLifecycleDestroyed() {}
    }
}
