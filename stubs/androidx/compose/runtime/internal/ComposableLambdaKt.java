package androidx.compose.runtime.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Compose stand-in: ComposableLambdaKt (composableLambda, remembered at the call site;
 * composableLambdaInstance). A composable lambda is a restart group of its own that
 * skips when it and its block are unchanged and nothing it read has changed.
 */
public final class ComposableLambdaKt {
    private ComposableLambdaKt() {}

    /**
     * The tracked argument is ignored here, while Compose uses it to decide whether reads and
     * block changes of this lambda are tracked for invalidation.
     */
    public static ComposableLambda composableLambda(Composer composer, int key, boolean tracked, Object block) {
        composer.startReplaceableGroup(key);
        Object remembered = composer.rememberedValue();
        ComposableLambda lambda;
        if (remembered == Composer.Companion.getEmpty()) {
            lambda = new ComposableLambda(key);
            composer.updateRememberedValue(lambda);
        } else {
            lambda = (ComposableLambda) remembered;
        }
        lambda.update(block);
        composer.endReplaceableGroup();
        return lambda;
    }

    public static ComposableLambda composableLambdaInstance(int key, boolean tracked, Object block) {
        ComposableLambda lambda = new ComposableLambda(key);
        lambda.update(block);
        return lambda;
    }

    /** A composable lambda with no or one parameter besides the composer and changed flags. */
    public static final class ComposableLambda implements Function2, Function3 {
        private final int key;
        private Object block;
        private boolean blockChanged;

        ComposableLambda(int key) {
            this.key = key;
        }

        void update(Object block) {
            if (this.block != block) {
                this.block = block;
                blockChanged = true;
            }
        }

        private boolean changed(Composer composer) {
            // Counting a new block as a change stands in for the scope invalidation that Compose
            // performs when the block is replaced.
            boolean changed = composer.changed(this) | blockChanged;
            blockChanged = false;
            return changed;
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            int flags = (Integer) changed;
            Composer c = ((Composer) composer).startRestartGroup(key);
            Object result = ((Function2) block).invoke(c, flags | (changed(c) ? 4 : 2));
            ScopeUpdateScope scope = c.endRestartGroup();
            if (scope != null) {
                scope.updateScope((nc, n) -> invoke(nc, flags | 1));
            }
            return result;
        }

        @Override
        public Object invoke(Object p1, Object composer, Object changed) {
            int flags = (Integer) changed;
            Composer c = ((Composer) composer).startRestartGroup(key);
            Object result = ((Function3) block).invoke(p1, c, flags | (changed(c) ? 32 : 16));
            ScopeUpdateScope scope = c.endRestartGroup();
            if (scope != null) {
                scope.updateScope((nc, n) -> invoke(p1, nc, flags | 1));
            }
            return result;
        }
    }
}
