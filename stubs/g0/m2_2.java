package g0;

import kotlin.jvm.functions.Function2;

/** Compose stand-in: ScopeUpdateScope; {@code a} gives a restart group the block that runs it again. */
public interface m2_2 {
    void a(Function2 block);
}
