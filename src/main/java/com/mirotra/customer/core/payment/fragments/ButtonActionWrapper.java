/*
 * Adapts any no-argument action into a separate function object that forwards each call to it and
 * returns Unit, so a button can hold one remembered click handler per action.
 */
package com.mirotra.customer.core.payment.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ButtonActionWrapper extends Lambda implements Function0 {
    final Function0 action;

    ButtonActionWrapper(final Function0 action) {
        super(0);
        this.action = action;
    }

    public final void invokeAction() {
        this.action.invoke();
    }

    @Override
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }
}
