package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

/** Compose stand-in: ScopeUpdateScope; updateScope gives a restart group the block that runs it again. */
public interface ScopeUpdateScope {
    void updateScope(Function2 block);
}
