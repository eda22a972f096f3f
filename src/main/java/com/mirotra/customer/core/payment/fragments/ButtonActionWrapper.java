package com.mirotra.customer.core.payment.fragments;

import hh.p_2;

import ug.s_2;

final class ButtonActionWrapper extends p_2 implements gh.a_2 {
    final gh.a_2 action;

    ButtonActionWrapper(final gh.a_2 function0) {
        super(0);
        this.action = function0;
    }

    public final void invokeAction() {
        this.action.invoke();
    }

    @Override
    public Object invoke() {
        invokeAction();
        return s_2.a;
    }
}
