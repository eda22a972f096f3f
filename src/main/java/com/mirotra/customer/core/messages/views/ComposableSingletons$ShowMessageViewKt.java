/*
 * Holds the message screen's two composable lambdas as static singletons: lambda1 is the loading
 * content, which receives an AnimatedVisibilityScope, and lambda2 is an icon. Each is wrapped by
 * composableLambdaInstance with a fixed key, the same key its body passes to traceEventStart.
 */
package com.mirotra.customer.core.messages.views;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$ShowMessageViewKt {
    public static final ComposableSingletons$ShowMessageViewKt INSTANCE = new ComposableSingletons$ShowMessageViewKt();

    public static Function3 lambda1 = ComposableLambdaKt.composableLambdaInstance(919286023, false, ComposableSingletons$ShowMessageViewKt$lambda1$1.INSTANCE);

    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(-1237441592, false, ComposableSingletons$ShowMessageViewKt$lambda2$1.INSTANCE);

    public final Function3 getLambda1() {
        return lambda1;
    }

    public final Function2 getLambda2() {
        return lambda2;
    }
}
