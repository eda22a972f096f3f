package androidx.compose.animation;

/** Compose stand-in: AnimatedVisibilityScope (the receiver of AnimatedVisibility's content). */
public final class AnimatedVisibilityScope {
    AnimatedVisibilityScope() {}
}
