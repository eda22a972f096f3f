package o0;

import g0.k_2;
import g0.m2_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Compose stand-in: ComposableLambdaKt ({@code b} composableLambda, remembered at the call site;
 * {@code c} composableLambdaInstance). A composable lambda is a restart group of its own that
 * skips when it and its block are unchanged and nothing it read has changed.
 */
public final class c_2 {
    private c_2() {}

    public static ComposableLambda b(k_2 composer, int key, boolean tracked, Object block) {
        composer.f(key);
        Object remembered = composer.g();
        ComposableLambda lambda;
        if (remembered == k_2.a.a()) {
            lambda = new ComposableLambda(key);
            composer.G(lambda);
        } else {
            lambda = (ComposableLambda) remembered;
        }
        lambda.update(block);
        composer.N();
        return lambda;
    }

    public static ComposableLambda c(int key, boolean tracked, Object block) {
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

        private boolean changed(k_2 composer) {
            boolean changed = composer.Q(this) | blockChanged;
            blockChanged = false;
            return changed;
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            int flags = (Integer) changed;
            k_2 c = ((k_2) composer).p(key);
            Object result = ((Function2) block).invoke(c, flags | (changed(c) ? 4 : 2));
            m2_2 scope = c.v();
            if (scope != null) {
                scope.a((nc, n) -> invoke(nc, flags | 1));
            }
            return result;
        }

        @Override
        public Object invoke(Object p1, Object composer, Object changed) {
            int flags = (Integer) changed;
            k_2 c = ((k_2) composer).p(key);
            Object result = ((Function3) block).invoke(p1, c, flags | (changed(c) ? 32 : 16));
            m2_2 scope = c.v();
            if (scope != null) {
                scope.a((nc, n) -> invoke(p1, nc, flags | 1));
            }
            return result;
        }
    }
}
